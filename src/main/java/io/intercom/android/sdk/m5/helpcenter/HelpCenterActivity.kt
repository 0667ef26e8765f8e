/*
 * Hosts the help center: buildIntent packs the wanted collection ids into the intent, and onCreate
 * reads them back and hands them, with the activity's view model, to HelpCenterScreen, whose close
 * callback finishes the activity.
 */
package io.intercom.android.sdk.m5.helpcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import io.intercom.android.sdk.helpcenter.collections.HelpCenterViewModel

/** The help center: the given collections, or all when no ids are given. */
class HelpCenterActivity : AppCompatActivity() {
    private val viewModel: HelpCenterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val collectionIds = intent.getStringArrayListExtra(COLLECTION_IDS).orEmpty()
        setContent { HelpCenterScreen(viewModel, collectionIds) { finish() } }
    }

    companion object {
        private const val COLLECTION_IDS = "collection_ids"

        /**
         * putStringArrayListExtra takes only an ArrayList, hence the copy of the list.
         */
        fun buildIntent(context: Context, collectionIds: List<String>): Intent =
            Intent(context, HelpCenterActivity::class.java).putStringArrayListExtra(COLLECTION_IDS, ArrayList(collectionIds))
    }
}
