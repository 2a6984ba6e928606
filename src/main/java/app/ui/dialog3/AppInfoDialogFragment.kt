/*
 * Fills an app-info dialog with the package name, a version label, the Android release and SDK
 * level, storage usage and the last update time. loadAppInfo chooses a storage source by API
 * level. From API 26 it queries StorageStatsManager synchronously. Below that it calls
 * getPackageSizeInfo by reflection, and PackageStatsObserver writes the sizes when its callback
 * fires; if the reflective call throws, it measures the cache and data directories instead. The
 * date is written last, whichever branch ran.
 */
package app.ui.dialog3

import android.annotation.SuppressLint
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageManager
import android.content.pm.PackageStats
import android.os.Build
import android.os.Bundle
import android.os.storage.StorageManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.AppInfoDialogBinding
import app.converters.formatDate
import app.converters.formatFileSize
import app.converters.getDirectorySize
import app.filepicker.NavClickListener
import app.filepicker.SettingsClickListener
import app.ui.viewBinding
import com.welbera.androidiptv.R
import java.io.File

class AppInfoDialogFragment : FullscreenDialogFragment() {
    private val binding by viewBinding(AppInfoDialogBinding::bind)

    var onPrimaryAction: () -> Unit = { }
    var onSecondaryAction: () -> Unit = { }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.app_info_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        requireContext().packageName.let {packageName->
            Log.d("AppInfo", File("/data/data/$packageName/").walkTopDown().joinToString { "${it.path}\n" })
            binding.apply {
                packageNameText.text = packageName
                versionText.text = "1.2.4.546 (1727603533)"
                androidVersionText.text = "Android ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"

                // Runs inside binding.apply, but loadAppInfo reads binding on its own, so the
                // receiver does not matter.
                loadAppInfo()
            }
            binding.settingsButton.setOnClickListener(SettingsClickListener(this,1))
            binding.navButton.setOnClickListener(NavClickListener(1,this))

        }
    }

    @SuppressLint("SetTextI18n")
    fun loadAppInfo() {
        val packageManager: PackageManager = requireContext().packageManager
        val packageName = requireContext().packageName

        // Get package info
        val packageInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and later take flags as PackageInfoFlags; older levels use the int
                // overload. 0 requests no optional fields, which is enough for lastUpdateTime.
                packageManager.getPackageInfo(packageName,
                    PackageManager.PackageInfoFlags.of(0))
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
        // Retrieve storage information
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val storageStatsManager =
                requireContext().getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            // Queries the default internal storage volume for this package as the calling user;
            // the returned values are byte counts.
            val storageStats = storageStatsManager.queryStatsForPackage(
                StorageManager.UUID_DEFAULT,
                packageName,
                android.os.Process.myUserHandle()
            )

            binding.cacheSizeText.text = formatFileSize(storageStats.cacheBytes)
            binding.dataSizeText.text = formatFileSize(storageStats.dataBytes)
        } else {
            // Fallback method for APIs below 26
            var cacheSize: Long? = null
            // Nullable so that the fallback can leave a size unset when the context is gone.
            var dataSize: Long? = null
            // Any exception from the method lookup or the invoke goes to onFailure. On success,
            // nothing is written here: the sizes arrive only through the observer, because
            // invoke's return value is ignored.
            runCatching {
                // The method is looked up on and invoked on packageManager.
                val getPackageSizeInfoMethod = packageManager.javaClass.getMethod(
                    "getPackageSizeInfo",
                    String::class.java,
                    IPackageStatsObserver::class.java
                )
                // Invoked on packageManager itself, with this package name and a new observer
                // bound to the current binding.
                getPackageSizeInfoMethod.invoke(
                    packageManager,
                    packageName,
                    PackageStatsObserver(binding)
                )
            }.onFailure {
                // Measure the directories directly when the reflective call fails
                cacheSize = context?.cacheDir?.let { getDirectorySize(it) }
                // The context?. calls yield null when the fragment has no context, and then both
                // sizes stay null.
                dataSize = context?.dataDir?.let { getDirectorySize(it) }

                // A null size sets the text to null, which clears the field rather than showing a
                // number.
                binding.cacheSizeText.text = cacheSize?.let {  formatFileSize(it) }
                binding.dataSizeText.text = dataSize?.let {  formatFileSize(it) }
            }
        }

        // Set last updated time
        binding.lastUpdatedText.text = formatDate(packageInfo.lastUpdateTime, "dd-MM-yyyy HH:mm")

    }

    /**
     * A Binder stub that receives the size result from the reflective call and writes it straight
     * into the dialog's views.
     */
    class PackageStatsObserver(val binding: AppInfoDialogBinding) :
        IPackageStatsObserver.Stub() {
        init {
            // Registers this object under the interface descriptor, so queryLocalInterface for
            // that descriptor returns it in-process.
            attachInterface(this, "android.content.pm.IPackageStatsObserver")
        }

        /**
         * Reads cacheSize and dataSize from PackageStats; the succeeded flag is not consulted.
         */
        override fun onGetStatsCompleted(pStats: PackageStats, succeeded: Boolean) {
            binding.cacheSizeText.text = formatFileSize(pStats.cacheSize)
            binding.dataSizeText.text = formatFileSize(pStats.dataSize)
        }
    }
}
