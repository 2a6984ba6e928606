/*
 * Groups a frame root with its header text and the linear layout that holds the section's content,
 * as the caller supplies them. getRoot returns the frame, and no lookup or check happens here.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Container layout holding a header and content's list.
 */
public final class SectionBinding implements ViewBinding {

    @NonNull public final FrameLayout rootFrame;

    @NonNull public final TextView headerText;

    @NonNull public final LinearLayout contentLayout;

    public SectionBinding(@NonNull FrameLayout rootFrame,
                           @NonNull TextView headerText,
                           @NonNull LinearLayout contentLayout) {
        this.rootFrame = rootFrame;
        this.headerText = headerText;
        this.contentLayout = contentLayout;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }
}
