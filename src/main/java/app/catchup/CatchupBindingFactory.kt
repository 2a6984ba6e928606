/*
 * Builds a DialogCatchupBinding from an already inflated view. It looks up three child views by ID
 * and casts the root to FrameLayout, throwing a NullPointerException that names the missing
 * resource if any child is absent.
 */
package app.catchup

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding.DialogCatchupBinding
import com.welbera.androidiptv.R

object CatchupBindingFactory : (View) -> DialogCatchupBinding {
    override fun invoke(view: View): DialogCatchupBinding {
        val topView = ViewBindings.findChildViewById<View>(view, R.id.topView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.topView))

        val bottomView = ViewBindings.findChildViewById<View>(view, R.id.bottomView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottomView))

        // The view with ID labelText is stored in the binding's titleText field.
        val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.labelText)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.labelText))

        // Throws ClassCastException if the root is not a FrameLayout; otherwise the smart cast
        // lets it be passed as the binding root.
        view as FrameLayout
        return DialogCatchupBinding(view, topView, bottomView, titleText)
    }
}
