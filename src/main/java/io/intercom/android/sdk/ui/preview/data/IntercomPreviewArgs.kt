package io.intercom.android.sdk.ui.preview.data

import android.net.Uri

/** No send bar when [confirmationText] is null. */
data class IntercomPreviewArgs(
    val uris: List<Uri>,
    val confirmationText: String? = null,
    val showDeleteAction: Boolean = false,
)
