package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.ui.components.composer.MediaData

/** Closes the gallery with no result. */
internal class GalleryPreviewActivityOnCreateClosure1x1x1(private val activity: GalleryPreviewActivity) : () -> Unit {
    override operator fun invoke() = activity.finish()
}

/** Sends the shown media back as the gallery's result. */
internal class GalleryPreviewActivityOnCreateClosure1x2(
    private val activity: GalleryPreviewActivity,
    private val data: MediaData
) : () -> Unit {
    override operator fun invoke() = activity.finishWithResult(data)
}
