package app.filepicker

import app.themes.ThemeAdapter
import app.ui.callbacks.CategoryAdapter
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.Category

// The list calls CallbackDispatcher makes, in the adapters' own terms.
fun CategoryAdapter.submit(list: List<Category>?) = submitList(list)
fun ThemeAdapter.submit(list: List<AppTheme>?) = submitList(list)
/**
 * Read on each access, so it gives onThemeClick's current listener.
 */
val ThemeAdapter.onItemClick get() = onThemeClick
