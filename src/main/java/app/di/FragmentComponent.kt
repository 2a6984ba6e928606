package app.di

import androidx.fragment.app.Fragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.multiscreen.MultiscreenFragment
import dev.cydalor.onplayer.core.Player
import javax.inject.Provider
import player.PlayerFragment
import settings.SettingsFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/** One per fragment instance: the fragments take their view models from the activity's factory data. */
class FragmentComponent(@JvmField val appComponent: AppComponent, @JvmField val activityComponent: ActivityComponent, @JvmField val fragment: Any?) :
    DefaultViewModelFactories.FragmentEntryPoint, ViewModelFactories.EntryPoint,
    app.fragment3.FragmentInjector, dagger.hilt.internal.GeneratedComponent {
    /**
     * Both calls go to the activity's component, so every fragment of one activity shares its
     * view-model factories.
     */
    override fun getHiltInternalFactoryFactory() = activityComponent.getHiltInternalFactoryFactory()
    override fun factoryData() = activityComponent.factoryData()
    override fun inject(homeMenuFragment: app.fragment3.HomeMenuFragment) { homeMenuFragment.connector = appComponent.syncManager.get() }

    /** Fills a fragment's @Inject fields on attach, as Hilt's generated fragment bases do: a new player each. */
    fun inject(fragment: Fragment) {
        // Each call builds new players, so a second injection replaces the earlier ones.
        // PlayerFragment's provider builds a fresh player on every get(). Fragments of other types
        // are left as they are.
        when (fragment) {
            is LivePlayerFragment -> fragment.mediaPlayer = Player()
            is MultiscreenFragment -> { fragment.player1 = Player(); fragment.player2 = Player() }
            is PlayerFragment -> fragment.playerProvider = Provider { Player() }
            is SettingsFragment -> fragment.connector = appComponent.syncManager.get()
            is app.navigation.NavigationFragment -> fragment.connector = appComponent.syncManager.get()
        }
    }
}
