/*
 * Binds the folder picker's views: the path text, the folder RecyclerView and four buttons. bind
 * finds every child by id and checks them all before the private constructor stores them in public
 * final fields, so a built binding never holds a null view.
 */
package com.welbera.androidiptv.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

/** Folder picker: current path, the folder list and the parent/storage/select/close buttons. */
public final class FilePickerFragmentBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView txtPath;
    @NonNull public final RecyclerView fileList;
    @NonNull public final Button btnParent;
    @NonNull public final Button btnStorage;
    @NonNull public final Button btnSelect;
    @NonNull public final Button btnClose;

    /**
     * Private, so instances come only from bind, after its null check.
     */
    private FilePickerFragmentBinding(LinearLayout root, TextView txtPath, RecyclerView fileList, Button btnParent,
                                      Button btnStorage, Button btnSelect, Button btnClose) {
        this.root = root;
        this.txtPath = txtPath;
        this.fileList = fileList;
        this.btnParent = btnParent;
        this.btnStorage = btnStorage;
        this.btnSelect = btnSelect;
        this.btnClose = btnClose;
    }

    /**
     * findChildViewById searches below view, not view itself, so none of these ids may be on the
     * root.
     */
    @NonNull
    public static FilePickerFragmentBinding bind(@NonNull View view) {
        TextView txtPath = ViewBindings.findChildViewById(view, R.id.txtPath);
        RecyclerView fileList = ViewBindings.findChildViewById(view, R.id.fileList);
        Button btnParent = ViewBindings.findChildViewById(view, R.id.btnParent);
        Button btnStorage = ViewBindings.findChildViewById(view, R.id.btnStorage);
        Button btnSelect = ViewBindings.findChildViewById(view, R.id.btnSelect);
        Button btnClose = ViewBindings.findChildViewById(view, R.id.btnClose);
        // All six are tested at once, so the message names the layout but not which id is missing.
        if (txtPath == null || fileList == null || btnParent == null || btnStorage == null || btnSelect == null || btnClose == null) {
            throw new NullPointerException("Missing required view in file_picker_fragment");
        }
        // The root must be a LinearLayout; any other root throws ClassCastException here, after
        // the children were already found.
        return new FilePickerFragmentBinding((LinearLayout) view, txtPath, fileList, btnParent, btnStorage, btnSelect, btnClose);
    }

    /**
     * Returns the stored root, typed as LinearLayout rather than View.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
