package com.welbera.androidiptv.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.DetailsView;

/** Content screen: details header, the list (contentView, also read as rvContent) and a loading bar. */
public final class FragmentContentBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final DetailsView detailsView;
    @NonNull public final View contentView;
    @NonNull public final RecyclerView rvContent;
    @NonNull public final ProgressBar progressBar;

    private FragmentContentBinding(@NonNull ConstraintLayout root, @NonNull DetailsView detailsView,
                                   @NonNull RecyclerView contentView, @NonNull ProgressBar progressBar) {
        this.root = root;
        this.detailsView = detailsView;
        this.contentView = contentView;
        this.rvContent = contentView;
        this.progressBar = progressBar;
    }

    @NonNull
    public static FragmentContentBinding bind(@NonNull View view) {
        DetailsView details = ViewBindings.findChildViewById(view, R.id.detailsView);
        RecyclerView content = ViewBindings.findChildViewById(view, R.id.contentView);
        ProgressBar progress = ViewBindings.findChildViewById(view, R.id.progressBar);
        if (details == null || content == null || progress == null) {
            throw new NullPointerException("Missing required view in fragment_content");
        }
        return new FragmentContentBinding((ConstraintLayout) view, details, content, progress);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
