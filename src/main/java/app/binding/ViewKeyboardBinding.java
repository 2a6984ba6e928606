/*
 * Gives typed access to the 47 buttons of the on-screen keyboard layout: the digits 0 to 9, the
 * letters A to Z, and eleven punctuation and action keys such as backspace, clear, space, search
 * and done. inflate creates the layout detached and then adds it to the parent itself. bind
 * resolves every key with RequiredViews.find, so a layout that lacks any key id throws before the
 * root is cast.
 */
package app.binding;

import static app.binding.RequiredViews.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welbera.androidiptv.R;

/** Binding of R.layout.view_keyboard, the keys of OldKeyboardView. */
public final class ViewKeyboardBinding implements ViewBinding {
    @NonNull private final GridLayout rootView;
    @NonNull public final Button key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, keyA,
            keyB, keyC, keyD, keyE, keyF, keyG, keyH, keyI, keyJ, keyK, keyL, keyM, keyN, keyO,
            keyP, keyQ, keyR, keyS, keyT, keyU, keyV, keyW, keyX, keyY, keyZ, keyAt, keyBackspace,
            keyClear, keyComma, keyDash, keyDone, keyDot, keyEquals, keyQuote, keySearch, keySpace;

    private ViewKeyboardBinding(@NonNull View root) {
        key0 = find(root, R.id.key0);
        key1 = find(root, R.id.key1);
        key2 = find(root, R.id.key2);
        key3 = find(root, R.id.key3);
        key4 = find(root, R.id.key4);
        key5 = find(root, R.id.key5);
        key6 = find(root, R.id.key6);
        key7 = find(root, R.id.key7);
        key8 = find(root, R.id.key8);
        key9 = find(root, R.id.key9);
        keyA = find(root, R.id.keyA);
        keyB = find(root, R.id.keyB);
        keyC = find(root, R.id.keyC);
        keyD = find(root, R.id.keyD);
        keyE = find(root, R.id.keyE);
        keyF = find(root, R.id.keyF);
        keyG = find(root, R.id.keyG);
        keyH = find(root, R.id.keyH);
        keyI = find(root, R.id.keyI);
        keyJ = find(root, R.id.keyJ);
        keyK = find(root, R.id.keyK);
        keyL = find(root, R.id.keyL);
        keyM = find(root, R.id.keyM);
        keyN = find(root, R.id.keyN);
        keyO = find(root, R.id.keyO);
        keyP = find(root, R.id.keyP);
        keyQ = find(root, R.id.keyQ);
        keyR = find(root, R.id.keyR);
        keyS = find(root, R.id.keyS);
        keyT = find(root, R.id.keyT);
        keyU = find(root, R.id.keyU);
        keyV = find(root, R.id.keyV);
        keyW = find(root, R.id.keyW);
        keyX = find(root, R.id.keyX);
        keyY = find(root, R.id.keyY);
        keyZ = find(root, R.id.keyZ);
        keyAt = find(root, R.id.keyAt);
        keyBackspace = find(root, R.id.keyBackspace);
        keyClear = find(root, R.id.keyClear);
        keyComma = find(root, R.id.keyComma);
        keyDash = find(root, R.id.keyDash);
        keyDone = find(root, R.id.keyDone);
        keyDot = find(root, R.id.keyDot);
        keyEquals = find(root, R.id.keyEquals);
        keyQuote = find(root, R.id.keyQuote);
        keySearch = find(root, R.id.keySearch);
        keySpace = find(root, R.id.keySpace);
        // The cast runs after all 47 lookups, so a root that is not a GridLayout fails with
        // ClassCastException only once every key has been found. getRoot depends on this cast to
        // return the grid type.
        rootView = (GridLayout) root;
    }

    @NonNull
    public static ViewKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false always returns the inflated keyboard rather than the parent, so
        // bind and the GridLayout cast apply to the keyboard itself. When attaching is wanted, it
        // is done by hand with addView.
        View root = inflater.inflate(R.layout.view_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewKeyboardBinding bind(@NonNull View rootView) {
        return new ViewKeyboardBinding(rootView);
    }

    @NonNull
    @Override
    public GridLayout getRoot() {
        return rootView;
    }
}
