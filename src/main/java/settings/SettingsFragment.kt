/*
 * Settings screen that shows eight headed sections in a SettingsAdapter and fills them from the
 * view model's app settings. onViewCreated wires the click and switch listeners, submits the
 * section headers, then calls refreshPreferences to fill every section. After that, each
 * connection state emission rebuilds only the VPN section. Callback objects such as ActionFunction
 * and OverlayPermissionClick call back into members like clearCacheJob and permissionLauncher.
 */
package settings

import adapter.SettingsAdapter
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.callbacks.ClickHandler
import app.callbacks2.MenuActionHandler
import app.callbacks2.SwitchProvider
import app.converters.formatDate
import app.filepicker.CallbackDispatcher
import app.main.callbacks.DispatchLambda
import app.settings.models.DecoderChoice
import app.settings.models.MenuItem
import app.settings.models.Row
import app.settings.models.SettingItem
import app.settings.models.TextSize
import app.ui.OpenVpnConnectWrapper
import app.ui.callbacks.BindingFactory
import app.ui.collectInOwnerScope
import app.ui.dialog3.ContextMenuDialog
import com.bugsnag.android.Bugsnag
import com.welbera.androidiptv.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import results.ResultHandler
import app.ui.dialog3.EventHandler
import ui.main.SettingsActions

class SettingsFragment : ContentFragment() {
    override val viewModel: MenuViewModel by viewModels()

    /**
     * Built on first access, which is in onViewCreated; the cast throws ClassCastException if the
     * factory returns anything other than a SettingsAdapter.
     */
    private val adapter by lazy { BindingFactory(7).invoke() as SettingsAdapter }
    private val itemClickListener = DispatchLambda(5, this)
    private val switchListener = SettingsActions(2, this)
    private val stateHolder = EventHandler(2)

    /**
     * Replaces only the VPN section (key 6), so a connection change leaves the other seven
     * sections as they are.
     */
    private fun refreshListJob() {
        adapter.setSectionItems(6, viewModel.vpnItems())
    }

    @Inject
    lateinit var connector: OpenVpnConnectWrapper

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val onGranted = SwitchProvider(10, this)
        if (requestCode == 100) {
            var allGranted = grantResults.isNotEmpty()
            for (result in grantResults) {
                if (result != 0) {
                    allGranted = false
                    break
                }
            }
            if (allGranted) {
                onGranted.invoke()
            } else {
                Toast.makeText(this.requireContext(), "You can not use this feature without these permissions", 0).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.apply {
            itemClickListener = this@SettingsFragment.itemClickListener
            switchListener = this@SettingsFragment.switchListener
        }
        recyclerView.adapter = adapter
        // The first Row value is the section key that setSectionItems fills later, so the display
        // order (1, 8, 2, 4, 6, 7, 3, 5) differs from key order. The headers are submitted before
        // any section has items.
        adapter.submitList(arrayListOf(Row(1, "General"), Row(8, "Epg"), Row(2, "Account"), Row(4, "Parental Control"), Row(6, "VPN"), Row(7, "Categories Order"), Row(3, "Player"), Row(5, "Recording")))

        // Rebuild the VPN section whenever the connection state changes
        connector.stateFlow.collectInOwnerScope(this.lifecycleScope, this.viewLifecycleOwner) {
            // The adapter is updated on the main dispatcher whatever context the collector runs
            // in; the emitted state is not read, because vpnItems supplies the rows.
            withContext(Dispatchers.Main) {
                refreshListJob()
            }
        }
        // Both observers are bound to viewLifecycleOwner, so they follow the view's lifecycle
        // rather than the fragment's.
        viewModel.statusEvents.observe(this.viewLifecycleOwner) { ClickHandler(12, this).invoke(it) }
        viewModel.resultEvents.observe(this.viewLifecycleOwner, Observer(CallbackDispatcher(11, this)))

        // Fills all sections once the headers and listeners are in place.
        refreshPreferences()
    }

    /**
     * Rebuilds every section from scratch on each call; settings1, settings and settings2 are all
     * read from the same appSettings property. The second SettingItem argument is the item id, as
     * the named call in the EPG section shows.
     */
    internal fun refreshPreferences() {
        val settings1 = viewModel.appSettings
        adapter.setSectionItems(1, arrayListOf(
            SettingItem("Time Format", 3, settings1.timeFormat().label, R.string.time_format, R.drawable.ic_time_svg),
            SettingItem("Reset Theme", 13, "", R.string.reset_theme, R.drawable.ic_reset_settings_svg),
            SettingItem("App Info", 21, "", R.string.app_info, R.drawable.ic_apps_svg),
            SettingItem("Auto Start", 28, (if (settings1.isAutoStartEnabled()) { "Enabled" } else { "Disabled" }), R.string.auto_start, R.drawable.ic_play_fill_svg),
        ))


        val settings = viewModel.appSettings
        // With no stored epg_update time, 0L is formatted; the pattern joins a fixed
        // day-month-year part with the pattern of the current time format. The stored
        // guide_text_size must be the name of a TextSize constant, otherwise valueOf throws
        // IllegalArgumentException; when nothing is stored, the value falls back to Normal.
        adapter.setSectionItems(8, arrayListOf(
                SettingItem(title = if (settings.epgSource().isNotEmpty()) "Custom Source Added" else "Add EPG Source", id = 27, subtitle = "", description = R.string.epg_source, icon = R.drawable.ic_library_svg),
                SettingItem(title = "Update EPG", id = 5, subtitle = formatDate(settings.preferences.entry("epg_update").get(Long::class) ?: 0L,
                        "dd-MM-YYYY ${settings.timeFormat().pattern}"), description = R.string.update_epg, icon = R.drawable.ic_epg_svg),
                SettingItem(title = "EPG Font Size", id = 18, subtitle = TextSize.valueOf(settings.preferences.entry("guide_text_size").get(String::class) ?: "Normal").label, description = R.string.epg_font_size, icon = R.drawable.ic_aspect_ratio_svg)))

        adapter.setSectionItems(2, arrayListOf(
            SettingItem("Account Info", 4, "", R.string.acc_info, R.drawable.ic_account_svg),
        ))

        // The decoder subtitle goes through DecoderChoice.valueOf, so an unknown stored name
        // throws; a missing value defaults to HARDWARE, and the constant's name is shown.
        adapter.setSectionItems(3, arrayListOf(
            SettingItem("Live TV", 1, settings1.livePlayer().name, R.string.live_player, R.drawable.ic_live_svg),
            SettingItem("Movies", 14, settings1.moviePlayer().name, R.string.movie_player, R.drawable.ic_movies_svg),
            SettingItem("TV Shows", 15, settings1.seriesPlayer().name, R.string.default_series_player, R.drawable.ic_series_svg),
            SettingItem("Catchup", 16, settings1.catchupPlayer().name, R.string.default_player_catchup, R.drawable.ic_catchup_svg),
            SettingItem("Recordings", 17, settings1.recordingPlayer().name, R.string.default_player_recordings, R.drawable.ic_rec_item_svg),
            SettingItem("Default Decoder", 2, (DecoderChoice.valueOf(settings1.preferences.entry("default_decoder").get(String::class) ?: "HARDWARE")).name, R.string.default_decoder, R.drawable.ic_decoder_svg)))

        val settings2 = viewModel.appSettings
        // A blank PIN, including one of only spaces, means parental control is off: PIN "1234"
        // gives four items in section 4, while "" or "  " gives only the toggle.
        val pcState = if (settings2.parentalPin().isBlank()) "Deactivated" else "Activated"
        val menuItemList = arrayListOf(SettingItem("Turn On/Off", 6, pcState, R.string.parental_control, R.drawable.ic_security_svg))
        if (!settings2.parentalPin().isBlank()) {
            menuItemList.add(SettingItem("Change PIN", 7, "", R.string.change_pin, R.drawable.ic_pin_svg))
            menuItemList.add(SettingItem("Live Categories", 8, "", R.string.parental_categories, R.drawable.ic_list_svg))
            menuItemList.add(SettingItem("Movie Categories", 9, "", R.string.parental_categories, R.drawable.ic_list_svg))
        }

        adapter.setSectionItems(4, menuItemList)
        adapter.setSectionItems(7, arrayListOf(
            SettingItem("Live TV", 22, "", R.string.livetv_category_reorder, R.drawable.ic_live_svg),
            SettingItem("Movies", 23, "", R.string.movie_category_reorder, R.drawable.ic_movies_svg),
            SettingItem("TV Shows", 24, "", R.string.series_category_reorder, R.drawable.ic_series_svg)
        ))
        adapter.setSectionItems(5, arrayListOf(
            SettingItem("Recording Directory", 10, viewModel.appSettings.recordingDirectory(), R.string.default_directory, R.drawable.ic_rec_folder_svg)
        ))
        // The same VPN refill that refreshListJob performs.
        adapter.setSectionItems(6, viewModel.vpnItems())
    }

    /** Rebuilds the list after a player or a font size was saved. */
    fun refreshPlayers() = refreshPreferences()
    /**
     * The same full rebuild as refreshPlayers, under another name.
     */
    fun applySettings() = refreshPreferences()

    /**
     * Opens a menu of the view model's players for one content type. The when covers all five
     * ContentType values, and the selection is handed to MenuActionHandler together with the type
     * and the dialog.
     */
    fun showDefaultPlayerDialog(type: MenuViewModel.ContentType) {
        val dialog = ContextMenuDialog()
        val typeName = when (type) {
            MenuViewModel.ContentType.LIVE -> "Live TV"
            MenuViewModel.ContentType.MOVIE -> "Movies"
            MenuViewModel.ContentType.SERIES -> "TV Shows"
            MenuViewModel.ContentType.CATCHUP -> "Catchup"
            MenuViewModel.ContentType.RECORDING -> "Live TV Recordings"
        }

        val title = "Default Player for $typeName"
        dialog.title = title

        val menus = arrayListOf<MenuItem>()
        viewModel.playerItems().forEach { playerItem -> menus.add(MenuItem(playerItem.id, playerItem.name)) }
        // setMenus receives a fresh copy of the built list.
        dialog.setMenus(ArrayList(menus))

        dialog.menuSelectListener = MenuActionHandler(this, type, dialog, 1)
        dialog.show(this.childFragmentManager, null)
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, before it reaches STARTED, as registerForActivityResult requires.
     * OverlayPermissionClick launches the overlay-permission screen through it.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultHandler(5, this))

    /**
     * Suspends for the repository clear on the caller's context, then switches to Main, because a
     * Toast must be shown from the main thread.
     */
    internal suspend fun clearCacheJob() {
        viewModel.repository.clearCache()
        withContext(Dispatchers.Main) {
            forceSyncToast()
        }
    }

    private fun forceSyncToast() {
        Toast.makeText(requireContext(), "Data cleared successfully!!", Toast.LENGTH_SHORT).show()

        // After the toast, it leaves a Bugsnag breadcrumb and then calls syncPlaylist and
        // forcePushEpg on mainViewModel.
        mainViewModel.run {
            Bugsnag.leaveBreadcrumb("Using Force Sync to update playlist")
            syncPlaylist()
            forcePushEpg("")
        }
    }
}
