/*
 * Shows one help-center article in its own activity: onCreate reads the ArticleActivityArguments
 * that buildIntent parcelled into the launching intent, asks the HelpCenterViewModel to load that
 * id, and renders the view model's article flow through LoadedContent, which shows a spinner, an
 * error text or the title and body. The arguments travel under one private extra key, so
 * buildIntent and getArguments must be used as a pair.
 */
package io.intercom.android.sdk.helpcenter.articles

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.helpcenter.collections.HelpCenterViewModel
import io.intercom.android.sdk.m5.conversation.utils.getParcelableExtraCompat
import io.intercom.android.sdk.m5.helpcenter.LoadedContent
import kotlinx.parcelize.Parcelize

/** Shows one help-center article, loaded from the help-center server. */
class ArticleActivity : AppCompatActivity() {
    private val viewModel: HelpCenterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra makes getArguments return null, so the load runs with an empty id
        // instead of crashing; it also runs again on every recreation, resetting the article to
        // loading first.
        viewModel.loadArticle(getArguments(intent)?.articleId.orEmpty())
        setContent {
            LoadedContent(viewModel.article.collectAsState().value) { article ->
                Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                    Text(article.title, style = MaterialTheme.typography.h5)
                    Text(article.body)
                }
            }
        }
    }

    @Parcelize
    data class ArticleActivityArguments(val articleId: String, val source: String, val isFromSearchBrowse: Boolean) : Parcelable

    companion object {
        private const val ARGUMENTS = "article_arguments"

        fun buildIntent(context: Context, arguments: ArticleActivityArguments): Intent =
            Intent(context, ArticleActivity::class.java).putExtra(ARGUMENTS, arguments)

        fun getArguments(intent: Intent) = intent.getParcelableExtraCompat(ARGUMENTS, ArticleActivityArguments::class.java)
    }
}
