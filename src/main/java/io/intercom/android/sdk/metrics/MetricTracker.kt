package io.intercom.android.sdk.metrics

import android.util.Log

/**
 * Stand-in for the metrics service, which is not part of this library: events are only logged.
 */
class MetricTracker {
    /**
     * Logged under the tag MetricTracker with the id in the message.
     */
    fun clickedArticleSuggestion(articleId: String) {
        Log.i("MetricTracker", "clicked article suggestion $articleId")
    }
}
