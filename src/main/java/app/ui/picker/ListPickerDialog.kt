/*
 * Shows a setting's picked value with OK and Cancel buttons; the click listeners are given this
 * dialog, so the callbacks set on it before it opens decide what a press does.
 */
package app.ui.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.binding.AlertDialogBinding
import app.ui.dialog3.ActionClickListener
import app.ui.dialog3.FullscreenDialogFragment
import app.ui.dialog3.SecondaryClickListener
import app.ui.viewBinding
import com.welbera.androidiptv.R

/** Confirms a picked setting: OK runs [onConfirm] (by default [onSelected], then closes), Cancel closes. */
class ListPickerDialog : FullscreenDialogFragment() {
    private val binding by viewBinding(AlertDialogBinding::bind)

    var manager: FragmentManager? = null
    var selection: Any? = null
    var onSelected: (() -> Any?)? = null
    /**
     * Replacing this default drops both the onSelected call and the dismiss, so a custom handler
     * must close the dialog itself.
     */
    var onConfirm: (() -> Any?)? = { onSelected?.invoke(); dismiss() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.alert_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null selection shows an empty name.
        binding.nameText.text = selection?.toString().orEmpty()
        binding.button2.text = "OK"
        binding.button2.setOnClickListener(ActionClickListener(1, this))
        binding.button1.text = "Cancel"
        binding.button1.setOnClickListener(SecondaryClickListener(1, this))
        // Only two buttons are used; the third is hidden.
        binding.button3.visibility = View.GONE
    }
}
