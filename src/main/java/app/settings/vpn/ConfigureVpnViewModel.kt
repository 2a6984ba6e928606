/*
 * Holds what the VPN dialog needs across configuration changes: the repository for server lists,
 * the app settings where the choice is saved, and the exception handler for loads. The initial
 * empty state clears both inputs and leaves the server field untouched.
 */
package app.settings.vpn

import androidx.lifecycle.ViewModel
import app.repository.RemoteRepository
import app.ui.AppSettings
import com.welbera.dataprovider.models.VpnServer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class ConfigureVpnViewModel @Inject constructor(
    val repository: RemoteRepository,
    val settings: AppSettings,
    val handler: CoroutineExceptionHandler
) : ViewModel() {

    // Server, username and password shown in the dialog
    val state = MutableStateFlow<Triple<VpnServer?, String, String>>(
        Triple(null, "", "")
    )

}
