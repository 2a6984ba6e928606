/*
 * Shows the catch-up days of one channel as a menu. When the view is created it sends the
 * "channel" argument to the view model's actor, which fills menuLiveData. Clicking a row posts
 * that row's menuId and the channel index to the main view model's dayChannelLiveData.
 */
package catchup.navigation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.catchup2.CatchupViewModel
import app.menu.MenuAdapter

class CatchupDateNavigationFragment : BaseFragment() {

    private val binding by lazy { MenuAdapter() }

    private val navigationViewModel by viewModels<CatchupDateNavigationViewModel>()

    /**
     * -1 marks a missing "channel" argument or missing arguments.
     */
    private val index by lazy {
        arguments?.getInt("channel", -1) ?: -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Without a channel argument no request is sent, so the list keeps whatever the view model
        // last published.
        if (index != -1) {
            navigationViewModel.programActor.trySend(index)
        }
    }


    override fun getViewBinding() = binding
    override fun getViewModel() = navigationViewModel

    override fun onItemClicked(position: Int) {
        // Returns silently when the list is not loaded yet or the position is out of range.
        navigationViewModel.menuLiveData
            .value
            ?.getOrNull(position)
            ?.let { menu ->

                val dayChannel = CatchupViewModel.DayAndChannel(
                    menu.menuId, index
                )

                mainViewModel()
                    .dayChannelLiveData.setValue(dayChannel)

            }
    }

    override fun onItemSelected(position: Int) = Unit

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
