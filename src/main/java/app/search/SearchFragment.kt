package app.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.VerticalGridView
import app.binding.DetailsSearchBinding
import app.callbacks.ActionCallback
import app.callbacks.EventCallback
import app.callbacks.ResultHandler
import app.callbacks2.ActionHandler
import app.details2.DetailsFragment
import app.details2.DetailsState
import app.themes.ThemeFocusListener
import app.ui.actions.MaintenanceActionHandler
import app.ui.viewBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.views.DetailsView
import com.welbera.androidiptv.views.OldKeyboardView
import player.preview.LivePlayerViewModel

/**
 * Search: typing three or more characters lists matching movies, series and channels; a focused
 * result shows its details, a click opens it (a channel plays in the preview, a second click
 * plays it full screen).
 */
class SearchFragment : DetailsFragment() {
    override val viewModel: SearchViewModel by viewModels()
    val searchViewModel get() = viewModel
    /** The main screen's preview player. */
    val playerViewModel: LivePlayerViewModel by activityViewModels()
    val binding by viewBinding(DetailsSearchBinding::bind)
    val adapter = SearchResultAdapter()
    override lateinit var details: DetailsView

    override fun getDetailsState(): DetailsState = viewModel

    override fun getDetailsView(): DetailsView = details

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set first: the base class can reach it through getDetailsView, and an unset lateinit
        // throws.
        details = binding.detailsView
        super.onViewCreated(view, savedInstanceState)
        val results = view.findViewById<VerticalGridView>(R.id.customize)
        results.setNumColumns(5)
        results.adapter = adapter
        results.onFocusChangeListener = ThemeFocusListener(results, 1, binding)
        adapter.onResultClick = { ResultHandler(8, this).invoke(it) }
        adapter.onResultFocused = {
            when (it.type) {
                "movie" -> viewModel.select(DetailsState.Selection(DetailsState.Type.MOVIE, it.id))
                "series" -> viewModel.select(DetailsState.Selection(DetailsState.Type.SERIES, it.id))
            }
        }
        // Every text change goes to ActionHandler 11, which replaces the results.
        binding.searchView.onTextChanged = { ActionHandler(11, this).invoke(it) }
        // The on-screen keyboard shows while the search box is in use and types into it.
        val keyboard = view.findViewById<OldKeyboardView>(R.id.keyboard)
        // The keyboard follows the search box's focus: it shows while the box has focus and hides
        // when focus leaves.
        binding.searchView.focusListener = { keyboard.isVisible = it; MaintenanceActionHandler(binding, 2, this).invoke(it) }
        // Hidden until the search box first gains focus.
        keyboard.isVisible = false
        keyboard.onKeyListener = { type(view.findViewById(R.id.txtSearch), it) }
        viewModel.channel.observe(viewLifecycleOwner) { ActionCallback(10, this).invoke(it) }
        viewModel.movie.observe(viewLifecycleOwner) { EventCallback(5, this).invoke(it) }
        // series is a single event, so coming back to the screen does not reopen the last series.
        viewModel.series.observe(viewLifecycleOwner) { openSeries(it.seriesId) }
    }

    /** A key of the on-screen keyboard: CLEAR empties the box, ENTER/SEARCH end the input, other keys type as a hardware key does. */
    private fun type(field: EditText, code: Int) = when (code) {
        // If field.text is null, CLEAR does nothing.
        KeyEvent.KEYCODE_CLEAR -> field.text?.clear()
        // Fires the same editor action as a soft keyboard's search key. Other keys send a down and
        // an up event, the pair a physical key press makes.
        KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_SEARCH -> field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        else -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { field.dispatchKeyEvent(KeyEvent(it, code)) }
    }
}
