/*
 * Wraps a search text field in a focusable frame that hands its focus to the field. Text edits
 * reach onTextChanged unless notifyListener is cleared, which happens only while the view restores
 * state. The soft keyboard is hidden either on an editor action or when window insets show the IME
 * going from visible to hidden. Both paths call hideKeyboard, which reports false to
 * focusListener. While the view is attached, it keeps an insets listener on the activity's decor
 * view and removes it on detach. Only this view's own state is saved, as a SavedState that carries
 * the typed text.
 */
package com.welbera.androidiptv.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.addTextChangedListener
import app.binding.SearchInputBinding
import com.welbera.androidiptv.R

class SearchView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {

    var focusListener: ((Boolean) -> Unit)? = null
    var onTextChanged: ((String) -> Unit)? = null
    var checkPermissionListener: () -> Boolean = { true }

    private val searchBinding: SearchInputBinding
    private val focusAnchor = View(context).apply {
        isFocusable = true
    }

    /**
     * When false, both the typedText setter and the text watcher skip onTextChanged.
     */
    private var notifyListener = true

    // Last known visibility of the soft keyboard, tracked from window insets
    private var isKeyboardVisible = false

    // Decor view that holds the insets listener while this view is attached
    private var insetsDecorView: View? = null

    /**
     * Setting this value also fires the text watcher, so the flag has to be cleared to keep both
     * calls from reporting.
     */
    private var typedText: String
        get() = searchBinding.txtSearch.text.toString()
        set(value) {
            searchBinding.txtSearch.setText(value)
            if (notifyListener)
                onTextChanged?.invoke(value)
        }

    init {
        // Inflating against this view while not attaching keeps the layout parameters of the XML
        // root before addView.
        val root = LayoutInflater.from(context).inflate(R.layout.ui_search_view, this, false)
        addView(root)
        searchBinding = SearchInputBinding.bind(root)

        isFocusable = true
        // The frame and its anchor both send down-navigation to the same customize target.
        nextFocusDownId = R.id.customize
        focusAnchor.nextFocusDownId = R.id.customize

        setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                (rootView as ViewGroup).addView(focusAnchor)
                searchBinding.txtSearch.requestFocus()
                focusListener?.invoke(true)
            } else
                (rootView as ViewGroup).removeView(focusAnchor)
        }

        searchBinding.txtSearch.showSoftInputOnFocus = true

        searchBinding.txtSearch.addTextChangedListener { editable ->
            if(editable?.isEmpty() == true)
                // The hint shows only while the field is empty and is cleared as soon as any text
                // is present.
                searchBinding.txtSearch.hint = context.getString(R.string.search)
            else
                searchBinding.txtSearch.hint = ""
            if(notifyListener)
                onTextChanged?.invoke(editable.toString())
        }

        searchBinding.txtSearch.setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT ) {
                hideKeyboard()
                true
            } else false
        }

        searchBinding.txtSearch.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                if(!searchBinding.txtSearch.text.isNullOrEmpty()) {
                    // When the field gains focus with text in it, the cursor moves to the end, for
                    // example to index 5 for "hello".
                    searchBinding.txtSearch.setSelection(searchBinding.txtSearch.text!!.length)
                } else {
                    searchBinding.txtSearch.hint = context.getString(R.string.search)
                }
            } else {
                if(!searchBinding.txtSearch.text.isNullOrEmpty())
                    searchBinding.txtSearch.hint = ""
            }
        }
    }

    /**
     * This reports false to focusListener even if the keyboard was not showing.
     */
    fun hideKeyboard() {
        val imm: InputMethodManager = context.getSystemService(
            Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchBinding.txtSearch.windowToken, 0)
        focusListener?.invoke(false)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        // Only this view's state is restored and the inner field's is skipped, so the text comes
        // back only through SavedState.
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        dispatchFreezeSelfOnly(container)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        var activityContext = context
        // Follows the ContextWrapper chain down to its Activity and throws if a context in that
        // chain is not a wrapper.
        while (activityContext !is Activity) {
            if (activityContext !is ContextWrapper)
                throw IllegalArgumentException("Not an activity context")
            activityContext = activityContext.baseContext
        }
        val decorView = (activityContext as Activity).window.decorView
        insetsDecorView = decorView
        // This replaces any insets listener already on the decor view. For example, if the
        // keyboard was visible and the next insets report the IME hidden, such as after a back
        // press, hideKeyboard runs once. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, windowInsets ->
            val imeVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())
            if (isKeyboardVisible && !imeVisible) {
                hideKeyboard()
            }
            isKeyboardVisible = imeVisible
            windowInsets
        }
    }

    override fun onDetachedFromWindow() {
        // Clearing the listener on detach drops the decor view's reference to this view. Resetting
        // the flag makes a reattach start from the hidden state.
        insetsDecorView?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
        insetsDecorView = null
        isKeyboardVisible = false
        super.onDetachedFromWindow()
    }

    override fun onRestoreInstanceState(parcel: Parcelable?) {
        // If the state is not a SavedState, null goes to the superclass and the text resets to
        // empty.
        val savedState = parcel as? SavedState
        super.onRestoreInstanceState(savedState?.superState)
        // The restored text is set silently so that it does not reach onTextChanged as if it were
        // a user edit.
        notifyListener = false
        typedText = savedState?.typedText ?: ""
        notifyListener = true
        requestLayout()
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.typedText = typedText
        return savedState
    }

    class SavedState : BaseSavedState {
        var typedText: String? = null

        internal constructor(superState: Parcelable?) : super(superState)
        /**
         * The text must be read after the superclass fields, in the same order in which
         * writeToParcel writes them.
         */
        internal constructor(parcel: Parcel) : super(parcel) {
            typedText = parcel.readString()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(typedText)
        }

        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<SavedState> {
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
                override fun createFromParcel(source: Parcel) = SavedState(source)
            }
        }

    }
}
