package app.options

import com.welbera.dataprovider.models.Menu

/** An entry of an options (context-menu) dialog. */
typealias OptionItem = Menu
