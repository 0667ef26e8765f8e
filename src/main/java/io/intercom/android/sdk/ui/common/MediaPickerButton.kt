package io.intercom.android.sdk.ui.common

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.foundation.gestures.*
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/** Opens the system photo picker for up to [maxNumber] items when [content] is tapped; [onResult] gets the picked uris. */
@Composable
fun MediaPickerButton(maxNumber: Int, onResult: (List<Uri>) -> Unit, content: @Composable () -> Unit) {
    // Images and videos alike. Either launcher uses this request.
    val request = PickVisualMediaRequest(PickVisualMedia.ImageAndVideo)
    // PickMultipleVisualMedia needs more than one item, so 1 must take this branch. Its null on
    // cancel becomes an empty list.
    val pick: () -> Unit = if (maxNumber == 1) {
        val launcher = rememberLauncherForActivityResult(PickVisualMedia()) { onResult(listOfNotNull(it)) }
        ({ launcher.launch(request) })
    } else {
        val launcher = rememberLauncherForActivityResult(PickMultipleVisualMedia(maxNumber), onResult)
        ({ launcher.launch(request) })
    }
    // The tap is seen in the initial pass, before the content (a button, say) takes it for itself.
    Box(Modifier.pointerInput(maxNumber) {
        awaitEachGesture {
            awaitFirstDown(pass = PointerEventPass.Initial)
            // Null means the gesture was cancelled, so the picker does not open. Nothing is
            // consumed, so the content still gets its own click.
            if (waitForUpOrCancellation(PointerEventPass.Initial) != null) pick()
        }
    }) { content() }
}
