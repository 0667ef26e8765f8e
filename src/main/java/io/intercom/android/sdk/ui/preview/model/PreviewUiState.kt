/*
 * Preview pager state: its uris, shown page index and bar options.
 */
package io.intercom.android.sdk.ui.preview.model

import android.net.Uri

data class PreviewUiState(
    val uris: List<Uri>,
    val currentPage: Int,
    val showDeleteAction: Boolean,
    val confirmationText: String?,
)
