/*
 * Holds one AppConfig as a ViewModel, exposing it as configSelector.
 */
package app.ui.actions

import androidx.lifecycle.ViewModel
import app.converters.AppConfig

class ConfigSelectorHolder(
    val configSelector: AppConfig
) : ViewModel()
