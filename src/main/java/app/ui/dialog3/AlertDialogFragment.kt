/*
 * Shows a fullscreen alert whose title, message, up to three buttons and their callbacks are set
 * as fields before it is shown, either one by one or all at once through createAlert. showDialog
 * needs manager to be set. When the view is created, onViewCreated copies the fields into the
 * layout. Each visible button gets a listener with action 0, which calls onButton1Click,
 * onButton2Click or onButton3Click with the dialog and index 0, 1 or 2. After the view exists,
 * only setMessage updates what is on screen.
 */
package app.ui.dialog3

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.binding.AlertDialogBinding
import app.ui.viewBinding
import com.welbera.androidiptv.R

class AlertDialogFragment : FullscreenDialogFragment() {
    private val binding by viewBinding(AlertDialogBinding::bind)

    var manager: FragmentManager? = null

    var title: String = ""
    var message: String = ""
    var button1Text: String = ""
    var button2Text: String = ""
    var button3Text: String = ""

    var onButton1Click: ((DialogInterface?, Int) -> Any?)? = null
    var onButton2Click: ((DialogInterface?, Int) -> Any?)? = null
    var onButton3Click: ((DialogInterface?, Int) -> Any?)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without being attached to container; the binding used later comes
        // from the binding delegate, not from this local bind call.
        return AlertDialogBinding.bind(inflater.inflate(R.layout.alert_dialog, container, false)).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            descriptionText.text = title
            nameText.text = message
            button1.apply {
                // Every text defaults to "", so any button never given a label stays hidden; for
                // example, createAlert with only button2Text = "OK" shows just button2.
                if (button1Text.isEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = button1Text
                    // The listener only invokes the callback; nothing here dismisses the dialog,
                    // so the callback must do that itself.
                    setOnClickListener(ActionClickListener(0,this@AlertDialogFragment))
                }
            }
            button2.apply {
                if (button2Text.isEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = button2Text
                    setOnClickListener(SecondaryClickListener(0,this@AlertDialogFragment))
                }
            }
            button3.apply {
                if (button3Text.isEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = button3Text
                    setOnClickListener(PreviewClickListener(0,this@AlertDialogFragment))
                }
            }
        }
    }

    /**
     * The property message already generates a JVM setter setMessage(String), so this function
     * needs a different JVM name to avoid a signature clash.
     */
    @JvmName("setMessage1")
    fun setMessage(message: String) {
        // The field is assigned before the view is touched, so if the view update throws, the
        // exception is printed and swallowed, and a later onViewCreated still shows the new text.
        try {
            this.message = message
            binding.nameText.text = this.message
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showDialog() {
        // Throws IllegalStateException with this message when no manager was set.
        val fm = manager ?: error("No FragmentManager Provided")
        // The base show adds the fragment in a transaction with a null tag and commits it allowing
        // state loss.
        super.show(fm, null)
    }

    // The same fields under the names other callers give them: positive is button 2, negative
    // button 1, neutral button 3.
    @get:JvmName("hostManager") @set:JvmName("hostManager")
    var fragmentManager: FragmentManager?
        get() = manager
        set(value) { manager = value }
    /**
     * Each alias delegates to the property reference, so reading or writing either name reaches
     * the same backing field.
     */
    var hostFragmentManager by ::fragmentManager
    var positiveText by ::button2Text
    var positiveButtonText by ::button2Text
    var negativeText by ::button1Text
    var negativeButtonText by ::button1Text
    var neutralText by ::button3Text
    var positiveAction by ::onButton2Click
    var positiveListener by ::onButton2Click
    var positiveButtonListener by ::onButton2Click
    var negativeAction by ::onButton1Click
    var negativeListener by ::onButton1Click
    var negativeButtonListener by ::onButton1Click
    var neutralAction by ::onButton3Click

    fun show() = showDialog()

    /**
     * Returns this, so a call such as createAlert(fm, message = "Saved").show() can be chained;
     * every argument that is left out resets its field to its default.
     */
    fun createAlert(
        manager: FragmentManager, title: String = "", message: String = "", button1Text: String = "", button2Text: String = "",
        button3Text: String = "", onButton1Click: ((DialogInterface?, Int) -> Any?)? = null,
        onButton2Click: ((DialogInterface?, Int) -> Any?)? = null, onButton3Click: ((DialogInterface?, Int) -> Any?)? = null,
        cancelable: Boolean = true
    ) = apply {
        this.manager = manager; this.title = title; this.message = message
        this.button1Text = button1Text; this.button2Text = button2Text; this.button3Text = button3Text
        this.onButton1Click = onButton1Click; this.onButton2Click = onButton2Click; this.onButton3Click = onButton3Click
        // With cancelable false, back presses and outside touches no longer dismiss the dialog.
        isCancelable = cancelable
    }
}
