/*
 * Wraps a delete callback as a no-argument action that passes it the URI at the state's current
 * page.
 */
package io.intercom.android.sdk.ui.preview.ui

import android.net.Uri
import io.intercom.android.sdk.ui.preview.model.PreviewUiState

internal class DeleteCurrentUriAction(
    private val onDeleteClick: (Uri) -> Unit,
    private val state: PreviewUiState,
) : () -> Unit {
    override fun invoke() {
        onDeleteClick(state.uris[state.currentPage])
    }
}
