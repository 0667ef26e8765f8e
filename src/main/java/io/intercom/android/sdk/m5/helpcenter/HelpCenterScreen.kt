/*
 * Builds the help center UI. HelpCenterScreen swaps in a localized context from the view model,
 * then lays out a top bar and content in a Scaffold. HelpCenterNavGraph maps three routes (the
 * collections list, a collection by id and a single collection) to destination composables.
 */
package io.intercom.android.sdk.m5.helpcenter

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import io.intercom.android.sdk.helpcenter.collections.HelpCenterViewModel

@Composable
fun HelpCenterScreen(viewModel: HelpCenterViewModel, collectionIds: List<String>, onCloseClick: () -> Unit) {
    // The outer LocalContext is read before the provider below overrides it, so the view model
    // localizes the original context.
    val context = viewModel.localizedContext(LocalContext.current)
    CompositionLocalProvider(LocalContext provides context) {
        // One controller is remembered per screen and shared by the top bar and content, so both
        // act on the same back stack.
        val navController = rememberNavController()
        val currentContext = LocalContext.current

        Scaffold(
            topBar = HelpCenterTopBar(navController, onCloseClick, currentContext),
            content = HelpCenterContent(collectionIds, viewModel, navController)
        )
    }
}

@Composable
internal fun HelpCenterNavGraph(
    viewModel: HelpCenterViewModel,
    navController: NavHostController,
    startDestination: String,
    collectionIds: List<String>
) {
    // Read here in composable scope because the destination objects are built with a plain context
    // argument.
    val context = LocalContext.current

    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        composable(
            HelpCenterDestination.COLLECTIONS.name,
            content = CollectionsDestination(viewModel, collectionIds, navController)
        )
        // Pattern COLLECTION/{id} declares one path argument named id; the plain COLLECTION route
        // below is a separate destination without it.
        composable(
            route = HelpCenterDestination.COLLECTION.name + "/{id}",
            arguments = listOf(navArgument("id", StringNavArgument)),
            content = CollectionByIdDestination(viewModel, context)
        )
        composable(
            HelpCenterDestination.COLLECTION.name,
            content = SingleCollectionDestination(viewModel, collectionIds, context)
        )
    }
}
