/*
 * Singleton `() -> Unit` callback whose invoke deliberately does nothing.
 */
package io.intercom.android.sdk.m5.conversation.ui

internal object NoOpCallback : () -> Unit {
    override operator fun invoke() {
        // no op
    }
}
