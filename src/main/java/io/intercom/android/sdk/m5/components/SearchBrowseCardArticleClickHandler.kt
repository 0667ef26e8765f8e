package io.intercom.android.sdk.m5.components

import android.content.Context
import io.intercom.android.sdk.helpcenter.articles.ArticleActivity
import io.intercom.android.sdk.m5.home.data.SuggestedArticle
import io.intercom.android.sdk.metrics.MetricTracker

/**
 * Handles click on article suggestion.
 * - Tracks the click event.
 * - Launches the article activity to show the article content.
 */
internal class SearchBrowseCardArticleClickHandler(
    private val metricTracker: MetricTracker,
    private val article: SuggestedArticle,
    private val context: Context
) : () -> Unit {
    /**
     * Tracks the click before launching, so the metric is recorded even if starting the activity
     * throws. The source tag "search_browse_card" identifies this entry point to the article
     * screen.
     */
    override operator fun invoke() {
        metricTracker.clickedArticleSuggestion(article.id)
        // Source "search_browse_card" with true marks this entry point. The help-center list
        // passes "help_center" with false. Starting from a non-Activity context without a new-task
        // flag throws.
        context.startActivity(
            ArticleActivity.buildIntent(
                context,
                ArticleActivity.ArticleActivityArguments(
                    article.id,
                    "search_browse_card",
                    true
                )
            )
        )
    }
}
