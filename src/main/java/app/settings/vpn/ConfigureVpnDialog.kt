/*
 * Lets the user pick a VPN server and enter a username and password, then saves them as the app's
 * VPN configuration. The view model's state flow drives the form, and it is seeded from any saved
 * configuration once the collector is running. Tapping the server field fetches the server list
 * and opens a context menu to choose one. The chosen server is kept in the field's tag, which the
 * save button reads back.
 */
package app.settings.vpn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.DialogConfigureVpnBinding
import app.callbacks2.MenuActionHandler
import app.settings.models.ContextMenu
import app.settings.models.ConfiguredVpn as VpnConfigs
import app.repository.vpnServers
import app.ui.dialog3.ContextMenuDialog
import app.ui.launchInLifecycle
import app.ui.viewBinding
import com.welbera.dataprovider.models.VpnServer
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class ConfigureVpnDialog : BaseVpnDialog() {

    private val binding by viewBinding(DialogConfigureVpnBinding::bind)
    val viewModel by viewModels<ConfigureVpnViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_configure_vpn, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.loader.isGone = true
        // A null server leaves the current server text and tag as they are, while both inputs are
        // always overwritten.
        viewModel.state.launchInLifecycle(lifecycleScope) { pair ->
            pair.first?.let { server ->
                binding.serverView.setText(server.location)
                // The save button reads the server back from this tag, not from the displayed
                // text.
                binding.serverView.tag = server
            }
            binding.usernameInput.setText(pair.second)
            binding.passwordInput.setText(pair.third)
        }
        binding.layout.setOnClickListener {
            // Errors from the repository call go to the view model's exception handler.
            lifecycleScope.launch(viewModel.handler) { loadServers(binding) }
        }
        binding.button.setOnClickListener {
            // The cast gives null if no server has been chosen yet.
            val server = binding.serverView.tag as? VpnServer?
            val username = binding.usernameInput.text.toString().takeIf { it.isNotBlank() }
            val password = binding.passwordInput.text.toString().takeIf { it.isNotBlank() }
            // Whitespace-only input became null above, so it is rejected here too.
            if (server == null || username == null || password == null) {
                Toast.makeText(requireContext(), "Invalid values", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            viewModel.settings.vpnConfigs = VpnConfigs(server, username, password)
            dismiss()
        }
        // The collector above is already registered, so this saved configuration is shown in the
        // form at once.
        viewModel.settings.vpnConfigs?.let {
            viewModel.state.value = Triple(it.server, it.username, it.password)
        }
    }

    private suspend fun loadServers(binding: DialogConfigureVpnBinding) {
        binding.loader.isVisible = true
        val servers = viewModel.repository.vpnServers()
        // The menu and the loader are view work, so they run on the main dispatcher.
        withContext(Dispatchers.Main) {
            ContextMenuDialog().apply {
                title = "Choose VPN Server"
                submitItems(
                    ArrayList(servers.map {
                        ContextMenu(
                            id = it.id,
                            title = it.location,
                            clickAction = MenuActionHandler(this@ConfigureVpnDialog, it, this, 2)
                        )
                    })
                )
            }.show(childFragmentManager, null)
            binding.loader.isGone = true
        }
    }

    /** The server list's loader, as the server field's click handler starts it. */
    val serverLoader get() = this
    /**
     * Runs the same load as the field click, but in the caller's coroutine, without the view
     * model's handler.
     */
    suspend fun enqueue() = loadServers(binding)
}
