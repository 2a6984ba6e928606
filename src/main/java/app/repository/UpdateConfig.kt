/*
 * Fetches the app config from the API and reconciles it with the cached user config. When the
 * response has data and a true status, the server info is attached to the config. On first run, or
 * when any compared field differs, the theme is reloaded or cleared as needed. The new config is
 * then delivered on the config signal and saved to the store. After a successful response the
 * settings' userConfig is returned, and null otherwise.
 */
package app.repository

import app.converters.deliverResult
import app.converters.loadTheme
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.UserConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Theme id of a config that has no theme */
private const val THEME_NOT_SET = -1

class UpdateConfig(private val repository: AppRepository) {
    suspend operator fun invoke(): UserConfig? {
        val preferences = repository.settings
        val response = withContext(Dispatchers.IO) {
            repository.api.appConfig()
        }
        response.data?.let { data ->
            if (response.status) {
                val cachedConfig = preferences.userConfig
                // apply changes the received userConfig in place, so the delivered and saved
                // object carries serverInfo.
                val config = data.config.userConfig.apply {
                    this.serverInfo = data.info
                }
                val dir = repository.cacheDir
                when {
                    /**
                     * Save user config as we do not have one already
                     */
                    cachedConfig === null -> {
                        // On first run a config without a theme sends no theme signal at all.
                        if (config.themeId != THEME_NOT_SET) {
                            // e.g. themeId 7 gives the URL themeUrl followed by "7.zip" and the
                            // cache directory named 7.
                            val theme = AppTheme(config.themeId, config.themeName, url = "${config.themeUrl}${config.themeId}.zip")
                            val file = File(dir, "${config.themeId}/")
                            val themeConfig = withContext(Dispatchers.IO) { loadTheme(theme, file) }
                            // The theme is delivered before the config signal, in both the
                            // first-run and the changed branch.
                            deliverResult(preferences.signals.signal("theme"), themeConfig)
                        }
                        deliverResult(preferences.signals.signal("config"), config)
                        preferences.store.save(config)
                    }
                    /**
                     * If there is any change in config, or no theme was set before
                     */
                    cachedConfig.version != config.version || cachedConfig.themeId != config.themeId
                            || cachedConfig.themeId == THEME_NOT_SET || cachedConfig.appName != config.appName
                            || cachedConfig.logoUrl != config.logoUrl || cachedConfig.backgroundUrl != config.backgroundUrl
                            || cachedConfig.announcement != config.announcement
                            || cachedConfig.themeName != config.themeName -> {
                        /**
                         * Check the theme config first
                         */
                        when {
                            // Same id as an already set theme: the theme is not reloaded even when
                            // other fields changed.
                            config.themeId == cachedConfig.themeId && cachedConfig.themeId != THEME_NOT_SET -> {
                                // Theme did not change
                            }
                            // The config now has no theme, so subscribers receive a null theme.
                            config.themeId == THEME_NOT_SET       -> {
                                // Set theme config to null
                                deliverResult(preferences.signals.signal("theme"), null)
                            }
                            else -> {
                                // Theme changed, or was not set before and is configured now
                                val theme = AppTheme(config.themeId, config.themeName, url = "${config.themeUrl}${config.themeId}.zip")
                                val file = File(dir, "${config.themeId}/")
                                val themeConfig = withContext(Dispatchers.IO) { loadTheme(theme, file) }
                                deliverResult(preferences.signals.signal("theme"), themeConfig)
                            }
                        }
                        /**
                         * Update general config now
                         */
                        deliverResult(preferences.signals.signal("config"), config)
                        // Saved only on first run or when a compared field changed; identical
                        // configs leave the store untouched.
                        preferences.store.save(config)
                    }
                    else -> {
                        // Do nothing if the configs are the same
                    }
                }
                // Read back from settings rather than returning config, so the unchanged branch
                // yields the cached value.
                return repository.settings.userConfig
            }
        }
        // Reached when data is null or status is false; exceptions thrown by appConfig are not
        // caught here.
        return null
    }
}
