/*
 * A URI click handler that accepts any URI and does nothing.
 */
package io.intercom.android.sdk.ui.preview.ui

import android.net.Uri

internal object NoOpUriClickHandler : (Uri) -> Unit {
    override fun invoke(it: Uri) {
        /* no-op */
    }
}
