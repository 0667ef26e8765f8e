/*
 * Builds the help center's Compose pieces around one NavHostController and one
 * HelpCenterViewModel: a top bar whose button closes at the root and pops elsewhere, the content
 * that picks the start destination, and the destination lambdas for the collections list and for a
 * single collection. Each destination starts its load in a LaunchedEffect and renders the matching
 * view model flow through LoadedContent. List rows navigate to a collection by id, and article
 * rows launch ArticleActivity.
 */
package io.intercom.android.sdk.m5.helpcenter

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.*
import androidx.navigation.compose.currentBackStackEntryAsState
import io.intercom.android.sdk.R
import io.intercom.android.sdk.helpcenter.articles.ArticleActivity
import io.intercom.android.sdk.helpcenter.collections.HelpCenterViewModel

/**
 * The names double as route strings: the start destination is passed by name, and the list
 * navigates to COLLECTION followed by a slash and the id.
 */
enum class HelpCenterDestination { COLLECTIONS, COLLECTION }

private typealias Destination = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

/** The top bar: back pops, and Close at the root calls [onCloseClick]. */
internal fun HelpCenterTopBar(navController: NavHostController, onCloseClick: () -> Unit, context: Context): @Composable () -> Unit = {
    navController.currentBackStackEntryAsState().value // recomposes on navigation
    val atRoot = navController.previousBackStackEntry == null
    TopAppBar(title = { Text(context.getString(R.string.intercom_help_center)) }, navigationIcon = {
        IconButton(onClick = { if (atRoot) onCloseClick() else navController.popBackStack() }) {
            if (atRoot) Icon(Icons.Default.Close, "Close") else Icon(Icons.Default.ArrowBack, "Back")
        }
    })
}

/** Starts on the collection when exactly one id is given, else on the collections list. */
internal fun HelpCenterContent(
    collectionIds: List<String>,
    viewModel: HelpCenterViewModel,
    navController: NavHostController
): @Composable (PaddingValues) -> Unit = { padding ->
    val start = if (collectionIds.size == 1) HelpCenterDestination.COLLECTION else HelpCenterDestination.COLLECTIONS
    Box(Modifier.padding(padding)) { HelpCenterNavGraph(viewModel, navController, start.name, collectionIds) }
}

internal fun CollectionsDestination(
    viewModel: HelpCenterViewModel,
    collectionIds: List<String>,
    navController: NavHostController
): Destination = {
    LaunchedEffect(collectionIds) { viewModel.loadCollections(collectionIds) }
    LoadedContent(viewModel.collections.collectAsState().value) { collections ->
        LazyColumn {
            // For id 2 the route is COLLECTION/2; the back stack then gains an entry, which turns
            // the top bar's button into Back.
            items(collections) { ListRow(it.title) { navController.navigate(HelpCenterDestination.COLLECTION.name + "/" + it.id) } }
        }
    }
}

internal object StringNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
    }
}

/**
 * A missing id argument becomes an empty id rather than null.
 */
internal fun CollectionByIdDestination(viewModel: HelpCenterViewModel, context: Context): Destination =
    { CollectionScreen(viewModel, it.arguments?.getString("id").orEmpty(), context) }

/**
 * Expects a non-empty list: first throws on an empty one, and HelpCenterContent picks COLLECTION
 * only when exactly one id is given.
 */
internal fun SingleCollectionDestination(viewModel: HelpCenterViewModel, collectionIds: List<String>, context: Context): Destination =
    { CollectionScreen(viewModel, collectionIds.first(), context) }

/** The collection's title and articles; tapping an article opens it in [ArticleActivity]. */
@Composable
private fun CollectionScreen(viewModel: HelpCenterViewModel, id: String, context: Context) {
    // Keyed on id so that a different id reloads; both collection destinations share the single
    // collection flow, which each load first resets to loading.
    LaunchedEffect(id) { viewModel.loadCollection(id) }
    LoadedContent(viewModel.collection.collectAsState().value) { collection ->
        LazyColumn {
            item { Text(collection.title, Modifier.padding(16.dp), style = MaterialTheme.typography.h6) }
            items(collection.articles) {
                ListRow(it.title) {
                    // The tests expect the source help_center and false for the search-browse flag
                    // from this path.
                    val arguments = ArticleActivity.ArticleActivityArguments(it.id, "help_center", false)
                    context.startActivity(ArticleActivity.buildIntent(context, arguments))
                }
            }
        }
    }
}

/**
 * clickable comes before padding, so the whole padded, full-width row takes the tap.
 */
@Composable
private fun ListRow(text: String, onClick: () -> Unit) = Text(text, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))

/** A progress indicator while [result] loads (null), an error text if it failed, else [content]. */
@Composable
internal fun <T> LoadedContent(result: Result<T>?, content: @Composable (T) -> Unit) = when {
    result == null -> CircularProgressIndicator(Modifier.padding(16.dp))
    // The getOrThrow below is reached only for a success, so it cannot throw.
    result.isFailure -> Text(stringResource(R.string.intercom_error), Modifier.padding(16.dp))
    else -> content(result.getOrThrow())
}
