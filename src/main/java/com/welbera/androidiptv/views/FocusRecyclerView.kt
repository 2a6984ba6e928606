/*
 * RecyclerView that moves a tracked selectedPosition with the D-pad itself instead of using
 * default focus search. While unfocused it offers only itself as a focus target, and on gaining
 * focus it passes focus to the item at selectedPosition. requestChildFocus keeps selectedPosition
 * in step when a child takes focus some other way. Key handling tries grid moves first, falls back
 * to single-step linear moves, and hands unhandled keys to the default dispatch; the position is
 * saved and restored with the view state.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

class FocusRecyclerView(
    context: Context,
    attrs: AttributeSet?,
) : RecyclerView(context, attrs) {

    init {
        isFocusable = true
        descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        isSaveEnabled = true
    }

    /**
     * Adapter position of the focused item, or -1 when the focused child has no adapter position.
     */
    var selectedPosition: Int = 0
    /**
     * When true, moving past the last item jumps to position 0. Moves before position 0 are never
     * wrapped.
     */
    var wrappable: Boolean = false

    /**
     * Without focus, the whole list counts as one focusable, so focus search lands on it and
     * onFocusChanged then picks the child.
     */
    override fun addFocusables(views: ArrayList<View>?, direction: Int, focusableMode: Int) {
        if (hasFocus())
            super.addFocusables(views, direction, focusableMode)
        else {
            views?.add(this)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only events other than key-up move the selection; key-up goes straight to the default
        // handling.
        if (event?.action != KeyEvent.ACTION_UP) {
            var handled = false
            // Grid step: in a vertical grid, left/right move by one and up/down move by spanCount.
            // For example, with span 4 at position 5, down selects 9. A horizontal grid swaps the
            // axes.
            if (layoutManager is GridLayoutManager
                && (layoutManager as GridLayoutManager).flatState(event)
            ) {
                handled = when ((layoutManager as GridLayoutManager).orientation) {
                    GridLayoutManager.VERTICAL -> {
                        when (event?.keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                selectPosition(selectedPosition - 1)
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                selectPosition(selectedPosition + 1)
                            }
                            KeyEvent.KEYCODE_DPAD_UP -> {
                                selectPosition(selectedPosition - (layoutManager as GridLayoutManager).spanCount)
                            }
                            KeyEvent.KEYCODE_DPAD_DOWN -> {
                                selectPosition(selectedPosition + (layoutManager as GridLayoutManager).spanCount)
                            }
                            else -> false
                        }
                    }
                    else -> {
                        when (event?.keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                selectPosition(selectedPosition - (layoutManager as GridLayoutManager).spanCount)
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                selectPosition(selectedPosition + (layoutManager as GridLayoutManager).spanCount)
                            }
                            KeyEvent.KEYCODE_DPAD_UP -> {
                                selectPosition(selectedPosition - 1)
                            }
                            KeyEvent.KEYCODE_DPAD_DOWN -> {
                                selectPosition(selectedPosition + 1)
                            }
                            else -> false
                        }
                    }
                }
            }
            // GridLayoutManager is itself a LinearLayoutManager, so a grid key not handled above
            // can still move by one along the scroll axis here.
            if (!handled && layoutManager is LinearLayoutManager) {
                handled = when ((layoutManager as LinearLayoutManager).orientation) {
                    VERTICAL -> {
                        when (event?.keyCode) {
                            KeyEvent.KEYCODE_DPAD_UP -> {
                                selectPosition(selectedPosition - 1)
                            }
                            KeyEvent.KEYCODE_DPAD_DOWN -> {
                                selectPosition(selectedPosition + 1)
                            }
                            else -> false
                        }
                    }
                    else -> {
                        when (event?.keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                selectPosition(selectedPosition - 1)
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                selectPosition(selectedPosition + 1)
                            }
                            else -> false
                        }
                    }
                }
            }
            // A move outside 0 until itemCount makes selectPosition return false, so the key goes
            // on to the default dispatch.
            if (handled) return true
        }
        return super.dispatchKeyEvent(event)
    }

    // False when the key points past an edge span of the current position; that key is then left to the linear handling.
    private fun GridLayoutManager.flatState(event: KeyEvent?): Boolean {
        return if (orientation == VERTICAL) {
            when (event?.keyCode) {
                // Vertical grid with span 4: position 4 gives (4+1)%4 = 1, the first column, so
                // LEFT is not a grid move. Position 3 gives 0, the last column, so RIGHT is not.
                KeyEvent.KEYCODE_DPAD_LEFT -> (selectedPosition + 1) % spanCount != 1
                KeyEvent.KEYCODE_DPAD_RIGHT -> (selectedPosition + 1) % spanCount != 0
                else -> true
            }
        } else {
            when (event?.keyCode) {
                // Horizontal grids test the same edges along the column: DOWN at the last span, UP
                // at the first.
                KeyEvent.KEYCODE_DPAD_DOWN -> (selectedPosition + 1) % spanCount != 0
                KeyEvent.KEYCODE_DPAD_UP -> (selectedPosition + 1) % spanCount != 1
                else -> true
            }
        }
    }

    /**
     * Requests focus on the item if its holder is laid out, then scrolls so the item is shown.
     * Horizontal lists offset it to the middle; for example, width 1000 and item width 200 give an
     * offset of 400.
     */
    fun selectPosition(position: Int): Boolean {
        val position = if (wrappable && position >= (adapter?.itemCount ?: 0)) {
            0
        } else position
        // Out-of-range positions leave selectedPosition unchanged.
        val viewHolder = if (position < (adapter?.itemCount ?: 0) && position > -1) {
            selectedPosition = position
            findViewHolderForAdapterPosition(position)
        } else return false
        viewHolder?.itemView?.requestFocus()
        val x = if ((layoutManager as LinearLayoutManager).orientation == LinearLayoutManager.HORIZONTAL) {
            (width - (viewHolder?.itemView?.width ?: 0)) / 2
        } else 0
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(selectedPosition, x)
        return true
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
    }

    /**
     * Restores the saved position, or 0 when the state is not this class's SavedState.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val s = state as? SavedState
        selectedPosition = (state as? SavedState)?.position ?: 0
        super.onRestoreInstanceState(s?.superState)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return SavedState(superState).also {
            it.position = selectedPosition
        }
    }

    /**
     * Focus arriving at the list is passed on to the selected item when its holder exists.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (gainFocus) {
            (findViewHolderForAdapterPosition(selectedPosition))
                ?.itemView?.requestFocus()
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    override fun requestChildFocus(child: View, focused: View) {
        super.requestChildFocus(child, focused)
        selectedPosition = (getChildViewHolder(child))?.absoluteAdapterPosition ?: -1
    }

    /**
     * Sets the position and scrolls without requesting focus; focus follows when the list next
     * gains it.
     */
    fun setSelection(position: Int) {
        selectedPosition = position
        scrollToPosition(position)
    }

    class SavedState : View.BaseSavedState {
        var position = 0

        constructor(parcel: Parcel) : super(parcel) {
            position = parcel.readInt()
        }

        constructor(parcelable: Parcelable?) : super(parcelable)

        /**
         * The position is written after the parent state and read in the same order by the Parcel
         * constructor.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(position)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState = SavedState(parcel)
            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }
    }
}
