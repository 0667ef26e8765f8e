/*
 * Defines the parcelable media to send, and a composable that shows it in the preview screen as a
 * one-uri list with a send label.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.composer

import android.net.Uri
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.intercom.android.sdk.R
import io.intercom.android.sdk.ui.preview.data.IntercomPreviewArgs
import io.intercom.android.sdk.ui.preview.ui.NoOpUriClickHandler
import io.intercom.android.sdk.ui.preview.ui.PreviewRootScreen
import kotlinx.parcelize.Parcelize

sealed class MediaData : Parcelable {
    @Parcelize
    data class Media(val uri: Uri) : MediaData() {
        companion object {
            fun empty() = Media(Uri.EMPTY)
        }
    }
}

/** Shows the media full screen, with back closing the gallery and send sending the media. */
@Composable
internal fun GalleryPreviewScreen(mediaData: MediaData, closeGallery: () -> Unit, sendMedia: () -> Unit) {
    // The when has no else, so adding a MediaData subtype stops this compiling until it is handled
    // here.
    val uri = when (mediaData) { is MediaData.Media -> mediaData.uri }
    // Delete does nothing here, and the uri list given to the send callback is dropped in favour
    // of sendMedia.
    PreviewRootScreen(
        previewArgs = IntercomPreviewArgs(listOf(uri), stringResource(R.string.intercom_send)),
        onBackClick = closeGallery,
        onDeleteClick = NoOpUriClickHandler,
        onSendClick = { sendMedia() }
    )
}
