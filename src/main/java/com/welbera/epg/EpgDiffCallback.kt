/*
 * DiffUtil callback for EPG list rows: rows with the same entry id count as one item, which is
 * redrawn only when equals reports different contents.
 */
package com.welbera.epg

import androidx.recyclerview.widget.DiffUtil

class EpgDiffCallback : DiffUtil.ItemCallback<EPGViewer.EpgListItem>() {
    override fun areContentsTheSame(
        oldItem: EPGViewer.EpgListItem,
        newItem: EPGViewer.EpgListItem
    ): Boolean {
        return oldItem.equals(newItem)
    }

    override fun areItemsTheSame(
        oldItem: EPGViewer.EpgListItem,
        newItem: EPGViewer.EpgListItem
    ): Boolean {
        return oldItem.entry.id == newItem.entry.id
    }
}
