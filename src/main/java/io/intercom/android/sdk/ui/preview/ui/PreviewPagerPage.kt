/*
 * Renders one pager page as a PreviewUri showing the state's URI at the given page index.
 */
package io.intercom.android.sdk.ui.preview.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import com.google.accompanist.pager.PagerScope
import io.intercom.android.sdk.ui.preview.model.PreviewUiState

internal class PreviewPagerPage(
    private val state: PreviewUiState,
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // The page index must lie within uris, or the list lookup throws.
        return PreviewUri(uri = state.uris[page])
    }
}
