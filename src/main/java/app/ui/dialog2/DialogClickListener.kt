/*
 * Runs one of four click actions chosen by kind, casting first and second to the types that branch
 * expects, so a mismatched pairing fails with a ClassCastException at click time rather than at
 * construction. Kind 0 checks and stores a PIN from a dialog, 1 passes an episode to its adapter,
 * 2 sends chat input text, and any other kind reports a menu item click.
 */
package app.ui.dialog2

import android.view.View
import android.widget.Toast
import app.binding.DialogSetPinBinding
import app.binding.SearchListBinding
import app.menu.MenuAdapter
import app.prefs.savePreference
import app.ui.dialog3.SeriesInfoDialog
import chat.ChatFragment
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Menu

class DialogClickListener(private val first: Any?, private val kind: Int, private val second: Any?) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {

            0 -> (first as DialogSetPinBinding).run {
                val fragment = (second as SetPinFragment)
                val pin = passwordInput.text.toString()
                val pin2 = confirmInput.text.toString()

                // Checks run in order and only the first failure is shown; for example "12" and
                // "13" pass both blank checks and reach the mismatch toast.
                if (pin.isBlank()) {
                    passwordInput.error = "Please enter password"
                } else if (pin2.isBlank()) {
                    confirmInput.error = "Please confirm password"
                } else if (pin != pin2) {
                    Toast.makeText(fragment.requireContext(), "Password doesn't match", 0).show()
                } else {
                    savePreference(fragment.pinViewModel.settings.store.preference(" parental_pin"), pin)
                    // The flag lives in the parent-scoped view model, so it is raised before
                    // dismissing and outlives the dialog.
                    fragment.settingsViewModel.pinSet.value = true
                    fragment.dismiss()
                }
            }

            1 -> (first as SeriesInfoDialog.EpisodeAdapter).onEpisodeClick(second as Episode)

            2 -> (first as ChatFragment).sendMessage((second as SearchListBinding).searchInput.text.toString())

            else -> (first as MenuAdapter).run {
                val viewHolder = (second as MenuAdapter.MenuViewHolder)
                // The position is read at click time so the item matches where the holder
                // currently sits, and the callback is skipped when no listener is set.
                onItemClickListener?.invoke(viewHolder.bindingAdapterPosition, getItem(viewHolder.bindingAdapterPosition) as Menu)
            }
        }
    }
}
