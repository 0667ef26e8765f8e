/*
 * Holds the preview's pager state, seeded from the args at page 0, and exposes it read-only; only
 * onPageNavigated changes it, and only its page. factory builds the model with its args through
 * viewModelFactory.
 */
package io.intercom.android.sdk.ui.preview.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import io.intercom.android.sdk.ui.preview.data.IntercomPreviewArgs
import io.intercom.android.sdk.ui.preview.model.PreviewUiState
import kotlinx.coroutines.flow.*

internal class PreviewViewModel(args: IntercomPreviewArgs) : ViewModel() {
    private val mutableState =
        MutableStateFlow(PreviewUiState(args.uris, 0, args.showDeleteAction, args.confirmationText))
    val state: StateFlow<PreviewUiState> = mutableState.asStateFlow()

    fun onPageNavigated(page: Int) = mutableState.update { it.copy(currentPage = page) }

    companion object {
        fun factory(args: IntercomPreviewArgs) = viewModelFactory { initializer { PreviewViewModel(args) } }
    }
}
