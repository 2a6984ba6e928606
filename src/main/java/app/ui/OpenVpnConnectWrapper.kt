/*
 * Starts or stops an OpenVPN tunnel from the app's stored VPN settings and exposes
 * connection-level changes as a flow. connect() acts as a toggle: it calls connectToVpn when
 * VpnStatus reports not connected or auth failed, and stops the VPN otherwise. connectToVpn
 * fetches the server's config text through AppApi on the IO dispatcher and parses it into a
 * profile. It then applies the stored credentials and server name, stores the profile and launches
 * it. Missing config, parse errors and validation errors surface as RemoteException.
 */
package app.ui

import com.welbera.androidiptv.R
import android.content.Context
import android.content.Intent
import android.os.RemoteException
import android.text.TextUtils
import com.welbera.dataprovider.models.AppApi
import com.welbera.dataprovider.models.getServerConfig
import com.welbera.dataprovider.models.name
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import de.blinkt.openvpn.core.ConnectionLevel
import de.blinkt.openvpn.core.VpnLauncher as VpnController
import de.blinkt.openvpn.core.VpnLauncher
import de.blinkt.openvpn.core.VpnProfileStore

class OpenVpnConnectWrapper(private val context: Context, private val appApi: AppApi, private val settings: AppSettings) {
    suspend fun connect() {
        val settings = settings.vpnConfig
        // Fails before touching VPN state unless a config with a non-blank username and password
        // exists.
        if (settings == null || settings.username.isNullOrBlank() || settings.password.isNullOrBlank()) {
            // we cannot connect without a configured server and credentials
            throw Exception("VPN server not configured")
        }

        val state = VpnStatus.level
        // Every other level counts as active, so a call while connected or connecting stops the
        // VPN instead.
        if (state == ConnectionLevel.LEVEL_AUTH_FAILED || state == ConnectionLevel.LEVEL_NOTCONNECTED) {
            connectToVpn()
        } else {
            VpnController.stop()
        }
    }

    suspend fun connectToVpn() {
        // With no config this returns silently, unlike connect(), which throws.
        val settings = settings.vpnConfig ?: return
        
        // Step 1: Fetch OVPN config from server using AppApi
        val ovpnConfigResponse = withContext(Dispatchers.IO) {
            appApi.getServerConfig(settings.server.id)
        }
        
        // Extract the actual OVPN config string from the response
        val finalConfig = if (ovpnConfigResponse?.isStatus == true) {
            ovpnConfigResponse.data as String?
        } else {
            null
        }

        // Step 2: Build the profile from the config and start the VPN
        val username = settings.username
        val password = settings.password
        val profileName = settings.server.name

        // TextUtils.isEmpty treats null and zero length alike, which is why the !! below cannot
        // fail.
        if (TextUtils.isEmpty(finalConfig)) {
            throw RemoteException("config is empty")
        }
        val cp = ConfigParser()
        try {
            cp.parseConfig(java.io.StringReader(finalConfig!!))
            val profile = cp.convertProfile()
            android.util.Log.d("OpenVpnApi", "startVpnInternal: ==============$cp\n$profile")
            profile.name = profileName

            // Only the no_error_found resource passes validation; any other resource's text
            // becomes the exception message.
            if (profile.checkErrorResId(context) == R.string.no_error_found) {
                profile.packageName = context.packageName

                profile.username = username
                profile.password = password

                // The profile is stored before startVpn is called with it.
                VpnProfileStore.addProfile(profile, context)  // Add config to list

                android.util.Log.d("OpenVpnApi", "startVpnInternal: ==============${profile}")
                VpnLauncher.startVpn(profile, context)

            } else {
                throw RemoteException(context.getString(profile.checkErrorResId(context)))
            }
        } catch (e: java.io.IOException) {
            e.printStackTrace()

            throw RemoteException(e.message)

        } catch (e: ConfigParser.ConfigParseError) {
            e.printStackTrace()

            throw RemoteException(e.message)
        }
    }

    /**
     * Each collector registers its own VpnStatus listener; a null level is sent as UNKNOWN_LEVEL.
     * Sends run in launched coroutines because the callback itself cannot suspend.
     */
    val stateFlow: Flow<ConnectionLevel> = channelFlow {
        val listener = object : VpnStatus.StateListener {
            override fun updateState(state: String?, resId: Int, level: ConnectionLevel?, intent: Intent?) {
                launch { send(level ?: ConnectionLevel.UNKNOWN_LEVEL) }
            }
        }

        VpnStatus.addStateListener(listener)
        // Keeps the flow open until the collector cancels, then unregisters that collector's
        // listener.
        awaitClose {
            VpnStatus.removeStateListener(listener)
        }
    }
}
