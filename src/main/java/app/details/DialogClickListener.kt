/*
 * Handles a dialog button press: it dismisses the dialog and opens a link in another app with an
 * ACTION_VIEW intent, showing a short toast if that start throws. index decides how payload is
 * read: 0 takes an AppItem and uses its downloadUrl, and any other value takes the payload as the
 * URL string.
 */
package app.details

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.downloadUrl

class DialogClickListener(val fragment: Fragment, val payload: Any, val index: Int) :
    (DialogInterface?, Int) -> Unit {
    override operator fun invoke(dialog: DialogInterface?, which: Int) {
        when (index) {
            0 -> {
                // The casts sit outside the try. A fragment that is not an AppDetailsFragment, or
                // a payload that is not an AppItem, throws ClassCastException instead of showing
                // the toast.
                val detailsFragment = fragment as AppDetailsFragment
                val item = payload as AppItem
                dialog?.dismiss()
                try {
                    detailsFragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                item.downloadUrl
                            )
                        )
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        detailsFragment.requireContext(),
                        "Link cannot be opened",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                // Used for any index other than 0, where fragment may be any Fragment.
                val url = payload as String
                dialog?.dismiss()
                try {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        fragment.requireContext(),
                        "Link cannot be opened",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
