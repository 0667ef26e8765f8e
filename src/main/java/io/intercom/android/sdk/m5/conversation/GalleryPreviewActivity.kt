package io.intercom.android.sdk.m5.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import io.intercom.android.sdk.m5.conversation.ui.components.composer.GalleryPreviewScreen
import io.intercom.android.sdk.m5.conversation.ui.components.composer.MediaData
import io.intercom.android.sdk.m5.conversation.utils.getParcelableExtraCompat

/**
 * An activity that opens up a full-screen image gallery UI using the [GalleryPreviewScreen] composable.
 * It takes [MediaData] as a parameter, and can return a [MediaData] instance as its result.
 *
 * @see [createIntent] to prepare this activity with the necessary data as extra.
 * @see [MEDIA_DATA] is the key used to pass the [MediaData] instance as extra. Use [getGalleryItem] to retrieve the [MediaData] instance from the incoming intent.
 */
internal class GalleryPreviewActivity : AppCompatActivity() {

    companion object {
        const val MEDIA_DATA = "media_data"
        fun createIntent(
            context: Context,
            mediaData: MediaData
        ): Intent = Intent(context, GalleryPreviewActivity::class.java).apply {
            // MediaData is passed as a Parcelable extra; getGalleryItem must read it back with the
            // same key and class.
            putExtra(MEDIA_DATA, mediaData)
        }

        fun getGalleryItem(intent: Intent): MediaData? =
            intent.getParcelableExtraCompat(MEDIA_DATA, MediaData::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // A missing or unreadable extra falls back to an empty media item rather than
            // crashing, so the screen always has something to render.
            val galleryData = getGalleryItem(intent) ?: MediaData.Media.empty()
            // The close callback is remembered against the activity so recomposition reuses one
            // instance instead of allocating a new lambda each time.
            GalleryPreviewScreen(mediaData = galleryData,
                closeGallery = remember(this) { CloseGalleryAction(this) },
                sendMedia = SendMediaAction(this, galleryData)
            )
        }
    }

    /**
     * Returns the chosen media under the same MEDIA_DATA key used for input, so callers read the
     * result with getGalleryItem as well.
     */
    internal fun finishWithResult(data: MediaData) {
        val returningIntent = Intent()
        returningIntent.putExtra(MEDIA_DATA, data)
        setResult(RESULT_OK, returningIntent)
        finish()
    }
}
