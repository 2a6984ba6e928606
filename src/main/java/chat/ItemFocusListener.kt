/*
 * Focus listener for list rows that, unless its flag is 0, passes a newly focused row's item to
 * the RecordingAdapter's focus callback.
 */
package chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.RecordingAdapter
import com.welbera.recording.db.Recording

class ItemFocusListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val item: Any,
    private val flag: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (flag) {
            // Message rows take no action on focus
            0 -> Unit
            else -> {
                // Both casts throw ClassCastException if a non-zero flag is paired with any other
                // adapter or item type.
                val recordingAdapter = adapter as RecordingAdapter
                val recording = item as Recording
                if (hasFocus) {
                    recordingAdapter.onItemFocused?.invoke(recording)
                }
            }
        }
    }
}
