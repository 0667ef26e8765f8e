/*
 * Builds a lazy row with one thumbnail per URI in the state, tied to the pager through the shared
 * PagerState. Each thumbnail reads the pager's current page to choose its border. A click launches
 * a coroutine in the given scope that animates the pager to that thumbnail's index.
 */
package io.intercom.android.sdk.ui.preview.ui

import android.net.Uri
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.PagerState
import io.intercom.android.sdk.ui.preview.model.PreviewUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ThumbnailRowContent(
    private val state: PreviewUiState,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
) : (LazyListScope) -> Unit {
    override operator fun invoke(lazyRow: LazyListScope): Unit = with(lazyRow) {
        // With a null key, items are tracked by position, and every item has the same null content
        // type.
        items(state.uris.size, key = null, contentType = { null }) { index ->
            val uri: Uri = state.uris[index]
            // Reading currentPage here makes the border follow the pager. For example, on page 2
            // only the third thumbnail gets the primary color, and all others get a transparent
            // border.
            val borderColor = if (pagerState.currentPage == index) {
                MaterialTheme.colors.primary
            } else {
                Color.Transparent
            }
            Box(
                modifier = Modifier
                    .border(1.dp, borderColor, RoundedCornerShape(10))
                    .padding(4.dp)
                    .clickable(onClick = {
                        scope.launch {
                            pagerState.animateScrollToPage(index)
                        }
                    }),
            ) {
                Thumbnail(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(10)),
                    model = uri,
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}
