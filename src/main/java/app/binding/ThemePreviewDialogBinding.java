/*
 * Binds a frame-rooted dialog that hosts a ViewPager2 with previous and next buttons, a toolbar
 * container, a tab row and a title. bind checks eight children in sequence and throws on the first
 * missing one. The loading bar and message text among them are verified but not kept.
 * getContentLayout and getProgressLayout return the toolbar and tab fields under the names the
 * preview dialog uses.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;
import androidx.viewbinding.ViewBindings;

/**
 * Layout hosting a ViewPager2.
 */
public final class ThemePreviewDialogBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final Button prevButton;

    @NonNull
    public final Button nextButton;

    /**
     * Bound from R.id.toolbarLayout; getContentLayout returns this same field.
     */
    @NonNull
    public final ConstraintLayout toolbarLayout;

    @NonNull
    public final ViewPager2 pager;

    /**
     * Bound from R.id.tabLayout; getProgressLayout returns this same field.
     */
    @NonNull
    public final LinearLayout tabLayout;

    @NonNull
    public final TextView titleText;

    public ThemePreviewDialogBinding(@NonNull FrameLayout rootFrame,
                             @NonNull Button prevButton,
                             @NonNull Button nextButton,
                             @NonNull ConstraintLayout toolbarLayout,
                             @NonNull ViewPager2 pager,
                             @NonNull LinearLayout tabLayout,
                             @NonNull TextView titleText) {
        this.rootFrame = rootFrame;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.toolbarLayout = toolbarLayout;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
    }

    @NonNull
    public static ThemePreviewDialogBinding bind(@NonNull View view) {

        // Lookup order decides the reported id: with both pager and titleText absent, the
        // exception names pager.
        int id = R.id.prevButton;
        Button prev = ViewBindings.findChildViewById(view, R.id.prevButton);
        if (prev != null) {
            id = R.id.nextButton;
            Button next = ViewBindings.findChildViewById(view, R.id.nextButton);
            if (next != null) {
                id = R.id.toolbarLayout;
                ConstraintLayout toolbar = ViewBindings.findChildViewById(view, R.id.toolbarLayout);
                if (toolbar != null) {
                    // The loading bar and the text after it are required for bind to succeed, yet
                    // neither reaches the constructor.
                    id = R.id.loadingBar;
                    ProgressBar progress = ViewBindings.findChildViewById(view, R.id.loadingBar);
                    if (progress != null) {
                        id = R.id.messageText;
                        TextView mark = ViewBindings.findChildViewById(view, R.id.messageText);
                        if (mark != null) {
                            id = R.id.pager;
                            // Assigning to ViewPager2 casts the found view, so any other class
                            // under R.id.pager throws ClassCastException here.
                            ViewPager2 pager = ViewBindings.findChildViewById(view, R.id.pager);
                            if (pager != null) {
                                id = R.id.tabLayout;
                                LinearLayout tabs = ViewBindings.findChildViewById(view, R.id.tabLayout);
                                if (tabs != null) {
                                    id = R.id.titleText;
                                    TextView title = ViewBindings.findChildViewById(view, R.id.titleText);
                                    if (title != null) {
                                        // The cast to FrameLayout happens only after all eight
                                        // lookups succeed.
                                        return new ThemePreviewDialogBinding((FrameLayout) view,
                                                prev, next, toolbar, pager, tabs, title);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // id names the lookup that returned null; every child after it was never searched.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }

    /** The preview dialog's names: the pages with their controls, and the tab row shown while loading. */
    @NonNull
    public ConstraintLayout getContentLayout() {
        // The content layout is the toolbarLayout field itself, not a separate view.
        return toolbarLayout;
    }

    @NonNull
    public LinearLayout getProgressLayout() {
        // Returns the tabLayout field, so both names refer to one LinearLayout.
        return tabLayout;
    }
}
