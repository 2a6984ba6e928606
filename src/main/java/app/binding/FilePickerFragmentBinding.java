package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

/** Binding of R.layout.file_picker_fragment, the folder picker. */
public final class FilePickerFragmentBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final RecyclerView fileList;
    @NonNull public final View btnParent;
    @NonNull public final View btnSelect;
    @NonNull public final View btnStorage;
    @NonNull public final View btnClose;
    @NonNull public final TextView txtPath;

    private FilePickerFragmentBinding(@NonNull View root) {
        rootView = root;
        fileList = RequiredViews.find(root, R.id.fileList);
        btnParent = RequiredViews.find(root, R.id.btnParent);
        btnSelect = RequiredViews.find(root, R.id.btnSelect);
        btnStorage = RequiredViews.find(root, R.id.btnStorage);
        btnClose = RequiredViews.find(root, R.id.btnClose);
        txtPath = RequiredViews.find(root, R.id.txtPath);
    }

    @NonNull
    public static FilePickerFragmentBinding bind(@NonNull View rootView) {
        return new FilePickerFragmentBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
