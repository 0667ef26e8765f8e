/*
 * Shows a full-screen, black-background preview of a list of media URIs, with a swipeable pager, a
 * top bar for back and delete, an optional thumbnail strip and an optional send bar. The view
 * model's state supplies the URIs, the starting page, whether delete is shown and the confirmation
 * text. The pager's current page is reported back to the view model, so the delete action targets
 * the item on screen. A thumbnail tap scrolls the pager, which then reports the new page in the
 * same way.
 */
package io.intercom.android.sdk.ui.preview.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.preview.data.IntercomPreviewArgs
import io.intercom.android.sdk.ui.preview.viewmodel.PreviewViewModel
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * By default the view model comes from the factory built with previewArgs, under a randomly
 * generated key string.
 */
@Composable
internal fun PreviewRootScreen(
    modifier: Modifier = Modifier,
    previewArgs: IntercomPreviewArgs,
    model: PreviewViewModel = viewModel(
        factory = PreviewViewModel.factory(previewArgs),
        key = UUID.randomUUID().toString()
    ),
    onBackClick: () -> Unit,
    onDeleteClick: (imageUri: Uri) -> Unit,
    onSendClick: (uris: List<Uri>) -> Unit,
) {
    // collectAsState recomposes this screen each time the view model emits a new state.
    val uiState = model.state.collectAsState().value
    val coroutineScope = rememberCoroutineScope()
    // Because the pager state is remembered, uiState.currentPage only sets the starting page.
    // After that the pager leads and the view model follows through the effect below.
    val pagerState = rememberPagerState(uiState.currentPage)
    // Report pages selected in the pager back to the view model
    LaunchedEffect(key1 = "Page Navigation") {
        // The constant key starts this collector once when the screen enters composition.
        // snapshotFlow emits the current page first and then each later change, skipping repeats
        // of the same page.
        snapshotFlow { pagerState.currentPage }
            .collect { page -> model.onPageNavigated(page) }
    }
    Scaffold(
        modifier = modifier,
        backgroundColor = Color.Black,
        contentColor = Color.White,
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .padding(
                        start = innerPadding.calculateStartPadding(LocalLayoutDirection.current),
                        end = innerPadding.calculateEndPadding(LocalLayoutDirection.current)
                    )
                    .fillMaxSize()
            ) {
                // Delete reads uiState.currentPage, so it is only as fresh as the last
                // onPageNavigated report. For example, after a swipe from page 0 to page 2, it
                // targets uris[2] only once the view model has received 2.
                PreviewTopBar(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .zIndex(1f),
                    isDeleteVisible = uiState.showDeleteAction,
                    onBackClicked = onBackClick,
                    onDeleteClicked = { onDeleteClick(uiState.uris[uiState.currentPage]) }
                )
                // There is one page per URI, and each page renders the URI at its own index.
                HorizontalPager(
                    count = uiState.uris.size,
                    modifier = Modifier.fillMaxSize(),
                    state = pagerState,
                    content = { page ->
                        PreviewUri(
                            modifier = Modifier.fillMaxSize(),
                            uri = uiState.uris[page]
                        )
                    }
                )
                // zIndex draws this column above the full-size pager. It stacks the thumbnail
                // strip above the send bar at the bottom edge.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .zIndex(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The strip is shown only for two or more items, since a single item leaves
                    // nothing to switch to.
                    if (uiState.uris.size > 1) {
                        LazyRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .align(alignment = Alignment.CenterHorizontally)
                                .background(Color.Black.copy(alpha = 0.3f)),
                            contentPadding = PaddingValues(
                                horizontal = 8.dp,
                                vertical = 4.dp
                            ),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                                itemsIndexed(uiState.uris) { index, uri ->
                                    PreviewThumbnail(
                                        uri = uri,
                                        isSelected = index == pagerState.currentPage,
                                        onClick = {
                                            coroutineScope.launch {
                                                // onClick is not a composable context, so the
                                                // animated scroll runs in the remembered coroutine
                                                // scope. Once the page changes, snapshotFlow
                                                // forwards it to the view model. The selected
                                                // highlight reads the pager directly.
                                                pagerState.animateScrollToPage(index)
                                            }
                                        }
                                    )
                                }
                            }
                        )
                    }
                    // A null confirmation text hides the send bar. Send hands over the whole URI
                    // list, not just the visible item.
                    if (uiState.confirmationText != null) {
                        PreviewBottomBar(
                            sendingText = uiState.confirmationText,
                            onSendClicked = { onSendClick(uiState.uris) }
                        )
                    }
                }
            }
        })
}

/**
 * This design-time preview uses an empty list and builds the view model directly instead of
 * through the factory.
 */
@IntercomPreviews
@Composable
private fun PreviewRootScreenPreview() {
    PreviewRootScreen(
        previewArgs = IntercomPreviewArgs(emptyList()),
        model = PreviewViewModel(IntercomPreviewArgs(emptyList())),
        onBackClick = {},
        onDeleteClick = {},
        onSendClick = {}
    )
}
