package app.navigation

import app.binding.ContainerBinding

import android.view.KeyEvent

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView

/**
 * A class which contains a key listener which acts on the events of DPAD keys while a RecyclerView is focused.
 */
class DpadKeyListener(private val owner: NavigationFragment, private val recyclerView: RecyclerView, private val binding: ContainerBinding) : BaseGridView.OnKeyInterceptListener {

    /**
     * Scrolls the content view item by item with every DPAD UP or DPAD DOWN click;
     * DPAD LEFT pops the back stack when the owner allows it.
     */
    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
        var handled = false
        when(event.action) {
            KeyEvent.ACTION_DOWN -> {
                when(event.keyCode) {

                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Casts to VerticalRecyclerView to read the selection; at the first item
                        // the key is still consumed without scrolling.
                        val position = (recyclerView as VerticalGridView).selectedPosition - 1
                        if(position >= 0) (binding.contentView as RecyclerView).scrollToPosition(position)
                        handled = true
                    }


                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        val position = (recyclerView as VerticalGridView).selectedPosition + 1
                        // A null adapter counts as zero items, so DPAD DOWN is consumed without
                        // scrolling.
                        if(position < (recyclerView.adapter?.itemCount ?: 0))(binding.contentView as RecyclerView).scrollToPosition(position)
                        handled = true
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // Navigation focus is requested before the pop check, so it is set even
                        // when the key stays unhandled.
                        owner.viewModel.focusNavigation.value = true
                        if(owner.shouldPopBackStack()) {
                            // Pops only when the back stack has entries.
                            if (owner.parentFragmentManager.backStackEntryCount > 0)
                                owner.parentFragmentManager.popBackStack()
                        } else return handled
                        handled = true
                    }
                }
            }
        }
        return handled
    }
}
