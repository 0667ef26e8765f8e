/*
 * Wraps a send callback as a no-argument action that passes it the state's whole URI list.
 */
package io.intercom.android.sdk.ui.preview.ui

import android.net.Uri
import io.intercom.android.sdk.ui.preview.model.PreviewUiState

internal class SendAllAction(
    private val onSendClick: (List<Uri>) -> Unit,
    private val state: PreviewUiState,
) : () -> Unit {
    override fun invoke() {
        onSendClick(state.uris)
    }
}
