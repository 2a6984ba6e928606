package themes

import android.os.Bundle
import androidx.navigation.NavDirections
import com.google.gson.Gson
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.AppTheme

/** The theme store's navigation actions, in Safe Args' form; the theme travels as JSON under "theme". */
class ThemesFragmentDirections private constructor() {
    /**
     * Private, so it is built only through themeOptions.
     */
    private data class ThemeOptions(val theme: AppTheme) : NavDirections {
        override fun getActionId(): Int = R.id.themeOptions
        /**
         * The theme goes as a Gson JSON string, which the receiving screen must parse.
         */
        override fun getArguments(): Bundle = Bundle().apply { putString("theme", Gson().toJson(theme)) }
    }

    companion object {
        fun themeOptions(theme: AppTheme): NavDirections = ThemeOptions(theme)
    }
}
