package results

import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.converters.deliverResult
import settings.SettingsFragment

/** Result of the "draw over other apps" screen opened to enable auto start (kind 5, owner the settings screen). */
class ResultHandler(private val kind: Int, private val target: Any) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // The target must be the settings screen, or this cast throws.
        val fragment = target as SettingsFragment
        // The system screen answers no result code (back is CANCELED): the permission itself decides.
        // canDrawOverlays exists only from API 23; earlier releases count the permission as granted.
        val canDrawOverlays = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(fragment.requireContext())
        if (canDrawOverlays) {
            // Saves auto start as on, then redraws the list so its switch shows the change.
            deliverResult(fragment.viewModel.appSettings.preferences.get("auto_start"), true)
            Toast.makeText(fragment.requireContext(), "Auto Start Enabled", Toast.LENGTH_SHORT).show()
            fragment.refreshPreferences()
        } else {
            // Denied: auto start stays off and the stored setting is left unchanged.
            Toast.makeText(fragment.requireContext(), "This permission is required to enable auto boot", Toast.LENGTH_SHORT).show()
        }
    }
}
