/*
 * Gives each view holder built on this base the shared item selector drawable as its background.
 */
package ui.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welbera.androidiptv.R

abstract class BackgroundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    init {
        view.setBackgroundResource(R.drawable.item_selector)
    }
}
