/*
 * Wrap a GalleryPreviewActivity as plain () -> Unit callbacks: one finishes it, the other finishes
 * it with the given MediaData.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.ui.components.composer.MediaData

internal class CloseGalleryAction(private val activity: GalleryPreviewActivity) : () -> Unit {
    override operator fun invoke() = activity.finish()
}

internal class SendMediaAction(
    private val activity: GalleryPreviewActivity,
    private val data: MediaData
) : () -> Unit {
    override operator fun invoke() = activity.finishWithResult(data)
}
