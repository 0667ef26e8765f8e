/*
 * Turns an (index, URI) key function into an index-only one by looking up items[index].
 */
package io.intercom.android.sdk.ui.preview.ui

import android.net.Uri

internal class ItemKeyProvider(
    private val key: (Int, Uri) -> Any, private val items: List<Uri>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(index, items[index])
}
