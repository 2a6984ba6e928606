package player

import androidx.lifecycle.viewModelScope
import app.repository.saveHistory
import com.welbera.dataprovider.models.History
import kotlinx.coroutines.launch

/**
 * Saves the history through the repository, if there is one.
 */
internal fun PlayerViewModel.saveHistory(history: History) {
    // Runs in viewModelScope, so the save is cancelled once the ViewModel is cleared.
    viewModelScope.launch {
        repository?.saveHistory(history)
    }
}
