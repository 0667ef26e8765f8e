/*
 * Carries an article id; the suggestion tests open that article.
 */
package io.intercom.android.sdk.m5.home.data

data class SuggestedArticle(val id: String)
