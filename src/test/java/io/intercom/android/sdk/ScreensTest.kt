/*
 * Robolectric Compose tests of the preview, gallery, help-center and media-picker screens.
 * ComposeTest supplies an empty compose rule, since each test launches its own activity through
 * start, plus an outer rule that idles the main looper after every test. HelpCenterTest runs a
 * local Python HTTP server over the stubs/help-center directory on the port of the base URL
 * setting. The real HelpCenterApi code therefore fetches and parses real JSON.
 */
package io.intercom.android.sdk

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import io.intercom.android.sdk.helpcenter.articles.ArticleActivity
import io.intercom.android.sdk.helpcenter.articles.ArticleActivity.ArticleActivityArguments
import io.intercom.android.sdk.helpcenter.collections.HelpCenterViewModel
import io.intercom.android.sdk.m5.components.SearchBrowseCardArticleClickHandler
import io.intercom.android.sdk.m5.conversation.GalleryPreviewActivity
import io.intercom.android.sdk.m5.conversation.ui.components.composer.MediaData
import io.intercom.android.sdk.m5.helpcenter.HelpCenterActivity
import io.intercom.android.sdk.m5.home.data.SuggestedArticle
import io.intercom.android.sdk.metrics.MetricTracker
import io.intercom.android.sdk.ui.common.*
import io.intercom.android.sdk.ui.preview.data.IntercomPreviewArgs
import io.intercom.android.sdk.ui.preview.ui.PreviewRootScreen
import io.intercom.android.sdk.ui.preview.viewmodel.PreviewViewModel
import java.io.File
import java.net.*
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Runs the main looper on after each test: a Compose dispatch lost in Robolectric's looper reset stalls later tests. */
@RunWith(RobolectricTestRunner::class)
abstract class ComposeTest {
    val compose = createEmptyComposeRule()
    /**
     * As the outer rule, this finally block runs after the compose rule's own teardown, once per
     * test, pass or fail.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            override fun evaluate() = try { base.evaluate() } finally { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        }
    }.around(compose)
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * setup() moves the activity through create, start, resume and visible, so its content is
     * composed before start returns.
     */
    inline fun <reified T : Activity> start(intent: Intent? = null): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

    fun click(text: String) = compose.onNodeWithText(text).performClick()
}

class PreviewTest : ComposeTest() {
    private val media = MediaData.Media(Uri.fromFile(File("photo.png")))

    @Test fun gallerySendReturnsTheMedia() {
        val activity = start<GalleryPreviewActivity>(GalleryPreviewActivity.createIntent(app, media))
        compose.onAllNodes(isSelectable()).assertCountEquals(0) // one uri: no thumbnail row
        click("Send")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result intent must carry back an equal MediaData, compared as a data class.
        assertEquals(media, GalleryPreviewActivity.getGalleryItem(shadowOf(activity).resultIntent))
    }

    @Test fun galleryWithoutExtraShowsAndBackFinishesWithNoResult() {
        val activity = start<GalleryPreviewActivity>(Intent(app, GalleryPreviewActivity::class.java))
        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(activity.isFinishing)
        // Back must finish without an OK result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test fun thumbnailMovesPagerAndActionsReportUris() {
        val uris = listOf("a", "b", "c").map { Uri.fromFile(File("$it.png")) }
        val args = IntercomPreviewArgs(uris, "Send", showDeleteAction = true)
        // The model is passed in so the test can read the page that the thumbnail click sets.
        val model = PreviewViewModel(args)
        var deleted: Uri? = null
        var sent: List<Uri>? = null
        start<ComponentActivity>().setContent {
            PreviewRootScreen(previewArgs = args, model = model, onBackClick = {}, onDeleteClick = { deleted = it }, onSendClick = { sent = it })
        }
        val thumbnails = compose.onAllNodes(isSelectable())
        thumbnails.assertCountEquals(3)
        // The third thumbnail becomes selected, and the pager moves to index 2.
        thumbnails[2].performClick().assertIsSelected()
        assertEquals(2, model.state.value.currentPage)
        compose.onNodeWithContentDescription("Delete").performClick()
        // Delete reports the shown page's uri, and Send below reports all three.
        assertEquals(uris[2], deleted)
        click("Send")
        assertEquals(uris, sent)
    }
}

/** Runs against the help-center stand-in (stubs/help-center) served at the base URL setting. */
class HelpCenterTest : ComposeTest() {
    private lateinit var server: Process

    @Before fun startServer() {
        // URL.port is -1 when the setting names no port, so the setting must include one.
        val port = URL(app.getString(R.string.intercom_help_center_url)).port
        server = ProcessBuilder("python3", "-m", "http.server", "$port", "--directory", "stubs/help-center").inheritIO().start()
        // Polls up to 100 times, 100 ms apart (about 10 s), returning as soon as a connection
        // succeeds; the return leaves startServer because repeat is inline.
        repeat(100) { if (runCatching { Socket("localhost", port).close() }.isSuccess) return else Thread.sleep(100) }
    }

    @After fun stopServer() {
        server.destroy()
        // Waiting for exit frees the port before the next test binds it; a second call finds the
        // process already ended.
        server.waitFor()
    }

    private fun helpCenter(vararg ids: String) = start<HelpCenterActivity>(HelpCenterActivity.buildIntent(app, ids.toList()))

    private fun article(id: String) = start<ArticleActivity>(ArticleActivity.buildIntent(app, ArticleActivityArguments(id, "test", false)))
    /**
     * Waits up to 10 s, since loads run on the IO dispatcher against the local server.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun browsesCollectionsAndOpensAnArticle() {
        val activity = helpCenter()
        waitFor("Billing")
        compose.onNodeWithText("Help").assertExists()
        click("Getting started")
        waitFor("Invite your team")
        click("Invite your team")
        // Robolectric records the article launch instead of starting it; its arguments must name
        // article 102.
        assertEquals("102", ArticleActivity.getArguments(shadowOf(activity).nextStartedActivity)?.articleId)
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("Billing")
        // Back at the root, the same button shows Close, which finishes the activity.
        compose.onNodeWithContentDescription("Close").performClick()
        assertTrue(activity.isFinishing)
    }

    @Test fun oneIdOpensThatCollection() {
        helpCenter("2")
        // Exactly one id skips the list and loads that collection's articles.
        waitFor("Change your plan")
    }

    @Test fun idsLimitTheCollections() {
        helpCenter("1", "3")
        waitFor("Troubleshooting")
        // The id filter keeps only collections 1 and 3, so Billing must not appear.
        compose.onNodeWithText("Billing").assertDoesNotExist()
    }

    @Test fun serverDownShowsError() {
        // Stopping the server first makes the fetch fail; load stores this as a failure, and
        // LoadedContent shows it as the error text.
        stopServer()
        helpCenter()
        waitFor("Something went wrong")
    }

    @Test fun localizedContextUsesTheHelpCenterLocale() {
        // The explicit fr tag makes the wrapped context resolve the French string resources.
        assertEquals("Aide", HelpCenterViewModel(app, "fr").localizedContext(app).getString(R.string.intercom_help_center))
    }

    @Test fun articleShowsTitleAndBodyOrErrorForUnknownId() {
        article("201")
        waitFor("Change your plan")
        compose.onNodeWithText("Go to Settings, then Billing, and pick a new plan.").assertExists()
        // An id the server has no file for makes the fetch throw, so this second activity shows
        // the error text.
        article("999")
        waitFor("Something went wrong")
    }

    @Test fun suggestionClickLogsAndOpensArticle() {
        val activity = start<ComponentActivity>()
        SearchBrowseCardArticleClickHandler(MetricTracker(), SuggestedArticle("101"), activity).invoke()
        // The handler must log the article id under the MetricTracker tag and open ArticleActivity
        // with the search-browse source and flag.
        assertTrue(ShadowLog.getLogsForTag("MetricTracker").any { "101" in it.msg })
        val arguments = ArticleActivity.getArguments(shadowOf(activity).nextStartedActivity)
        assertEquals(ArticleActivityArguments("101", "search_browse_card", true), arguments)
    }
}

class MediaPickerButtonTest : ComposeTest() {
    private val activity = start<ComponentActivity>()

    /**
     * Clicks the button and returns the intent that the picker launcher started for a result.
     */
    private fun pick(text: String) = click(text).let { shadowOf(activity).nextStartedActivityForResult.intent }

    @Test fun tappingTheSampleButtonOpensThePicker() {
        activity.setContent { MediaPickerButtonSample() }
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick("Open Picker").action)
    }

    @Test fun pickedUrisReachOnResultAndCancelGivesEmptyList() {
        val results = mutableListOf<List<Uri>>()
        activity.setContent {
            Column {
                MediaPickerButton(2, { results += it }) { Text("Pick two") }
                MediaPickerButton(1, { results += it }) { Text("Pick one") }
            }
        }
        val uris = listOf(Uri.parse("content://media/1"), Uri.parse("content://media/2"))
        // A multi-pick result returns its uris in clip data, one item per uri.
        val picked = Intent().apply { clipData = ClipData.newRawUri(null, uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        val request = pick("Pick two")
        // A maximum of 2 selects the multiple-pick contract, which passes the limit as an extra.
        assertEquals(2, request.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0))
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked)
        // A cancel yields a null uri, and listOfNotNull turns it into an empty list.
        shadowOf(activity).receiveResult(pick("Pick one"), Activity.RESULT_CANCELED, null)
        assertEquals(listOf(uris, emptyList<Uri>()), results)
    }
}
