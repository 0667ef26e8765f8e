/*
 * Annotating a composable with this gives it a Compose preview with a background.
 */
package io.intercom.android.sdk.ui

import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
internal annotation class IntercomPreviews
