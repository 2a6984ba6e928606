package app.multiscreen.items

import android.view.View

class ItemFocusListener(
    val adapter: AppItemAdapter,
    val item: com.welbera.dataprovider.models.AppItem
) : View.OnFocusChangeListener {
    /**
     * Called when the focus state of a view has changed.
     *
     * @param v        The view whose state has changed.
     * @param hasFocus The new focus state of v.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only gaining focus is reported; losing focus is ignored, so the callback sees each item
        // once per focus entry.
        if (hasFocus) {
            adapter.onItemFocused?.invoke(item)
        }
    }
}
