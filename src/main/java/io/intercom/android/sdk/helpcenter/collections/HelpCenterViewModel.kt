/*
 * Fetches help-center collections and articles over HTTP and exposes each as a StateFlow of Result
 * for the Compose screens. Every load goes through load, which sets the flow to null (loading) and
 * then, on the IO dispatcher, stores either the parsed value or any exception thrown by
 * HelpCenterApi's blocking fetch or JSON parsing. HelpCenterApi builds each request by appending a
 * relative path to the base URL setting. It parses collections with article titles only, while a
 * single article also carries its body.
 */
package io.intercom.android.sdk.helpcenter.collections

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import io.intercom.android.sdk.R
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class HelpCenterViewModel @JvmOverloads constructor(
    application: Application,
    private val localeTag: String = application.getString(R.string.intercom_help_center_locale),
) : AndroidViewModel(application) {
    private val api = HelpCenterApi(application)

    // Each holds null while loading, then the loaded value or the failure.
    internal val collections = MutableStateFlow<Result<List<HelpCenterCollection>>?>(null)
    internal val collection = MutableStateFlow<Result<HelpCenterCollection>?>(null)
    internal val article = MutableStateFlow<Result<HelpCenterArticle>?>(null)

    /** Loads all collections, or only those of [ids] when there are any. */
    internal fun loadCollections(ids: List<String>) =
        load(collections) { api.collections().filter { ids.isEmpty() || it.id in ids } }

    /**
     * Refetches the whole collections list and keeps the entry with this id; an unknown id makes
     * first throw, which load stores as a failure.
     */
    internal fun loadCollection(id: String) = load(collection) { api.collections().first { it.id == id } }

    internal fun loadArticle(id: String) = load(article) { api.article(id) }

    private fun <T> load(state: MutableStateFlow<Result<T>?>, fetch: () -> T) {
        state.value = null
        viewModelScope.launch(Dispatchers.IO) { state.value = runCatching(fetch) }
    }

    /** Wraps [context] so that its resources are those of the help center's locale. */
    fun localizedContext(context: Context): Context = ContextThemeWrapper(context, 0).apply {
        applyOverrideConfiguration(Configuration().apply { setLocale(Locale.forLanguageTag(localeTag)) })
    }
}

internal data class HelpCenterArticle(val id: String, val title: String, val body: String = "")

internal data class HelpCenterCollection(val id: String, val title: String, val articles: List<HelpCenterArticle>)

/** Reads the help center's server at the base URL setting. Blocking. */
internal class HelpCenterApi(context: Context) {
    private val baseUrl = context.getString(R.string.intercom_help_center_url)

    fun collections(): List<HelpCenterCollection> = JSONArray(get("collections.json")).objects().map { collection ->
        val articles = collection.getJSONArray("articles").objects().map { HelpCenterArticle(it.getString("id"), it.getString("title")) }
        HelpCenterCollection(collection.getString("id"), collection.getString("title"), articles)
    }

    fun article(id: String) = JSONObject(get("articles/$id.json")).let { HelpCenterArticle(id, it.getString("title"), it.getString("body")) }

    private fun get(path: String) = URL(baseUrl + path).readText()

    private fun JSONArray.objects() = List(length()) { getJSONObject(it) }
}
