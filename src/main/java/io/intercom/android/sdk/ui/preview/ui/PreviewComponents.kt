/*
 * Supplies the parts of a media preview screen: a top bar with Back and an optional Delete, a
 * full-size image, selectable thumbnails that mark the pager's page, and a full-width send button.
 * Every image goes through Thumbnail, which loads with Coil and shows dark grey until the image
 * arrives, or when it fails.
 */
package io.intercom.android.sdk.ui.preview.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
internal fun PreviewTopBar(modifier: Modifier = Modifier, isDeleteVisible: Boolean, onBackClicked: () -> Unit, onDeleteClicked: () -> Unit) {
    // The 30% black backing keeps the icons visible over an image; SpaceBetween pins Back to the
    // start and Delete to the end.
    Row(modifier.fillMaxWidth().background(Color.Black.copy(alpha = 0.3f)), Arrangement.SpaceBetween) {
        IconButton(onClick = onBackClicked) { Icon(Icons.Default.ArrowBack, "Back") }
        if (isDeleteVisible) IconButton(onClick = onDeleteClicked) { Icon(Icons.Default.Delete, "Delete") }
    }
}

/**
 * Fit shows the whole image, letterboxed, whereas thumbnails crop to fill their square.
 */
@Composable
internal fun PreviewUri(modifier: Modifier = Modifier, uri: Uri) = Thumbnail(modifier, uri, ContentScale.Fit)

/** A thumbnail in the row under the pager; the selected one, the pager's page, has a border. */
@Composable
internal fun PreviewThumbnail(uri: Uri, isSelected: Boolean, onClick: () -> Unit) {
    // Ten percent of the shorter side: about 5.6 dp on the 56 dp bordered box and 4.8 dp on the 48
    // dp clipped image.
    val shape = RoundedCornerShape(10)
    // selectable gives the node Selected semantics, which the tests use to count and check
    // thumbnails.
    Thumbnail(
        Modifier.border(1.dp, if (isSelected) MaterialTheme.colors.primary else Color.Transparent, shape)
            .padding(4.dp).selectable(isSelected, onClick = onClick).size(48.dp).clip(shape),
        uri,
        ContentScale.Crop
    )
}

@Composable
internal fun PreviewBottomBar(sendingText: String, onSendClicked: () -> Unit) {
    Button(onClick = onSendClicked, modifier = Modifier.fillMaxWidth().padding(16.dp)) { Text(sendingText) }
}

/** Loads the image at [model]; a plain grey shows while it loads and where it can't be read. */
@Composable
internal fun Thumbnail(modifier: Modifier = Modifier, model: Uri, contentScale: ContentScale) {
    val placeholder = ColorPainter(Color.DarkGray)
    AsyncImage(model, null, modifier, placeholder = placeholder, error = placeholder, contentScale = contentScale)
}
