/*
 * Dispatches user and data events to one of eleven handlers, picked by the integer `kind` given at
 * construction. As with the sibling callback, the value and `owner` are cast to the handler's
 * expected types, so a mismatched kind and owner throws at the cast. Handlers open dialogs,
 * navigate, refresh details text, change episodes or check the app version. Kinds outside 0 to 9
 * go to the version check on the activity.
 */
package app.callbacks

import android.content.DialogInterface
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.catchup.CatchupDialog
import app.catchup2.ProgramsFragment
import chat.ChatFragment
import app.details2.DetailsFragment
import app.extensions.indexIn
import app.ui.callbacks.ParentalCategoriesDialog
import app.ui.dialog3.ContextMenuDialog
import app.ui.dialog3.MessageDialog
import app.utils.formatDate
import app.utils.formatProgramDuration
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.auth.AuthFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import com.welbera.androidiptv.views.MovieController
import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.Message
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.UserConfig

class EventCallback(
    val kind: Int,
    val owner: Any
) : (Any?) -> Any? {

    /**
     * Every handler here returns Unit.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> invokeAuth(value as DialogInterface)
            1 -> invokeCategoryChange(value as Category)
            2 -> invokeCatchupDialog(value as Program)
            3 -> invokeProgram(value as Program)
            4 -> invokeChat(value as Message)
            5 -> invokeFavorites(value as MovieResult?)
            6 -> invokeEpisodeChange(value as Episode?)
            7 -> invokeController(value as View)
            8 -> invokeLivePlayerStart(value as Boolean)
            9 -> invokeMenu(value as Menu)
            else -> invokeVersion(value as UserConfig?)
        }
    }

    private fun invokeVersion(userConfig: UserConfig?) {
        (owner as MainActivity).apply {
            userConfig?.also { userConfig ->
                if ((userConfig.minVersion.toIntOrNull() ?: 1) > 1727603533) {
                    // The dialog opens only when the config also carries a URL.
                    userConfig.url?.also { url -> showUpdateDialog(url, null) }
                }
            }
        }
    }

    private fun invokeMenu(menu: Menu) {
        (owner as ContextMenuDialog).apply {
            // The dialog is dismissed whichever menu entry arrives.
            dismiss()
        }
    }

    private fun invokeLivePlayerStart(obj: Boolean) {
        (owner as LivePlayerFragment).apply {
            startPlaybackIfReady()
        }
    }

    private fun invokeController(view: View?) {
        (owner as MovieController).apply {
            onSubtitle.invoke()
        }
    }

    private fun invokeEpisodeChange(episode: Episode?) {
        (owner as SeriesPlayerFragment).apply {
            // The episode's position in the current list is sent back together with that same
            // list.
            viewModel.setEpisodes(
                episode.indexIn(viewModel.playerData.value.episodes),
                viewModel.playerData.value.episodes
            )
        }
    }

    private fun invokeFavorites(item: MovieResult?) {
        (owner as DetailsFragment).apply {
            item?.run { showMovieMenu(this, false) }
        }
    }

    private fun invokeChat(it: Message) {
        (owner as ChatFragment).apply {
            // A fresh dialog is created for each message and shown through the child fragment
            // manager, tying it to this fragment.
            val messagePopup = MessageDialog()
            messagePopup.message = it
            messagePopup.show(childFragmentManager, null)
        }
    }

    private fun invokeProgram(it: Program) {
        (owner as ProgramsFragment).apply {
            detailsView.setLine1(it.title)
            // The server must be set or `!!` throws; the line reads "Started At : ", then the
            // formatted start, " | " and the duration.
            detailsView.setLine2("Started At : " + it.startTimestamp.formatDate(sharedViewModel.settings.server!!.timezone) + " | " + it.formatProgramDuration())
            detailsView.setLine3(it.description)
        }
    }

    private fun invokeCatchupDialog(value: Program) {
        (owner as CatchupDialog).apply {
            // The dialog passes itself along with the chosen program.
            onProgramSelected(this, value)
        }
    }


    private fun invokeCategoryChange(category: Category) {
        (owner as ParentalCategoriesDialog).apply {
            // `indexOf` gives -1 when the category is not in the list.
            viewModel.reorderPosition.value = categories.indexOf(category)
        }
    }

    private fun invokeAuth(value: DialogInterface) {
        (owner as AuthFragment).apply {
            // Opens the config dialog whatever dialog raised the event.
            findNavController().navigate(ActionOnlyNavDirections(R.id.action_authFragment_to_configDialog))
        }
    }
}
