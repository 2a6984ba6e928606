/*
 * Routes every click through one listener whose integer code decides how target and payload are
 * cast and which callback runs. Code 0 checks the PIN typed into the removal dialog. Codes 1 to 4
 * forward the clicked item to a callback on the movie, recording, series or episode adapter, and
 * any other code goes to the settings adapter. Callers must pair each code with the matching
 * target and payload types, because a mismatch throws ClassCastException only when the view is
 * clicked.
 */
package app.ui.screens

import android.view.View
import app.prefs.save
import adapters.EpisodesAdapter as EpisodeAdapter
import app.ui.movies.MovieAdapter
import app.ui.settings.SettingsAdapter
import app.recording.adapter.RecordingAdapter
import app.series.SeriesAdapter
import com.welbera.androidiptv.databinding.DialogRemovePinBinding
import com.welbera.dataprovider.models.Episode
import com.welbera.recording.db.Recording

class ClickListener(
    val target: Any,
    val type: Int,
    val payload: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // These bare casts smart-cast payload and target for the rest of the branch.
                payload as DialogRemovePinBinding
                target as PinRemoveDialog
                val typedPin = payload.pinInput.text.toString()
                // On a mismatch the field is cleared and shows an error, and the dialog stays open
                // for another try.
                if (target.pinViewModel.settings.getPin() != typedPin) {
                    payload.pinInput.setText("")
                    payload.pinInput.error = "Please enter valid PIN"
                } else {
                    // On a match an empty string is stored under that entry, the shared menu state
                    // is set to true, and only then is the dialog dismissed.
                    target.pinViewModel.settings.preferences.entry(" parental_pin").save("")
                    target.sharedViewModel.menuState.value =
                        true
                    target.dismiss()
                }
            }
            // The position is read from the holder at click time, and when peek returns null no
            // callback fires.
            1 -> {
                (target as MovieAdapter).peek(
                    (payload as MovieAdapter.MovieViewHolder).bindingAdapterPosition
                )?.let {
                    target.onItemClick?.invoke(it)
                }

            }
            2 -> (target as RecordingAdapter).onAction?.invoke(payload as Recording)
            // Here the roles are swapped: target is the view holder and payload is the adapter.
            // The position check skips clicks from a holder with no adapter position (-1).
            3 -> {
                (target as SeriesAdapter.SeriesViewHolder).let {
                    if (it.bindingAdapterPosition >= 0) {
                        (payload as SeriesAdapter)
                            .peek(it.bindingAdapterPosition)?.let { series ->
                            payload.itemClickListener?.invoke(series)
                        }
                    }
                }
            }
            4 -> (target as EpisodeAdapter).onClick?.invoke(payload as Episode)
            else -> (target as SettingsAdapter).onItemClick?.invoke(
                (payload as SettingsAdapter.SettingViewHolder).bindingAdapterPosition
                , (target as SettingsAdapter).getItem((payload).bindingAdapterPosition)
            )
        }
    }
}
