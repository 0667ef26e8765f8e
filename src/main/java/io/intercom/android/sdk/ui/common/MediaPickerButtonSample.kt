/*
 * Compose sample that calls MediaPickerButton with maxNumber 1 and a result callback that ignores
 * the returned URI list.
 */
package io.intercom.android.sdk.ui.common

import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun MediaPickerButtonSample(){
    MediaPickerButton(
        maxNumber = 1,
        onResult = { uriList ->
            // picked media is ignored here
        }
    ) {
        // This Button is MediaPickerButton's trailing content lambda, and its own onClick does
        // nothing.
        Button(onClick = { }) {
            Text("Open Picker")
        }
    }
}
