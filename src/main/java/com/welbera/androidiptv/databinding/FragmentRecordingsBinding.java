/*
 * Binds the recordings screen: details of the focused recording, the recordings list and an
 * empty-state view. bind fetches the six text views by looping over an id array, checks each one,
 * then checks the logo, list and empty view. The private constructor unpacks the text array by
 * position into named fields.
 */
package com.welbera.androidiptv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

/** Recordings screen: the focused recording's channel and programme, its status, the list and the empty view. */
public final class FragmentRecordingsBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageView imgChannelLogo;
    @NonNull public final TextView titleText;
    @NonNull public final TextView nextText;
    @NonNull public final TextView startText;
    @NonNull public final TextView endText;
    @NonNull public final TextView channelText;
    @NonNull public final TextView statusView;
    /**
     * The recordings list is the RecyclerView with id dividerView.
     */
    @NonNull public final RecyclerView dividerView;
    @NonNull public final View emptyViewGroup;

    /**
     * texts must follow the id order in bind: 0 title, 1 next, 2 start, 3 end, 4 channel, 5
     * status. Reordering one side without the other swaps the fields without any error.
     */
    private FragmentRecordingsBinding(ConstraintLayout root, ImageView imgChannelLogo, TextView[] texts,
                                      RecyclerView dividerView, View emptyViewGroup) {
        this.root = root;
        this.imgChannelLogo = imgChannelLogo;
        this.titleText = texts[0];
        this.nextText = texts[1];
        this.startText = texts[2];
        this.endText = texts[3];
        this.channelText = texts[4];
        this.statusView = texts[5];
        this.dividerView = dividerView;
        this.emptyViewGroup = emptyViewGroup;
    }

    @NonNull
    public static FragmentRecordingsBinding bind(@NonNull View view) {
        // One entry per text field, in the order the constructor reads them.
        int[] ids = {R.id.titleText, R.id.nextText, R.id.startText, R.id.endText, R.id.channelText, R.id.statusView};
        TextView[] texts = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ViewBindings.findChildViewById(view, ids[i]);
            // Each id is checked as it is found, so the message names the exact view; e.g. a
            // missing endText fails at i = 3.
            if (texts[i] == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
        }
        ImageView logo = ViewBindings.findChildViewById(view, R.id.imgChannelLogo);
        RecyclerView list = ViewBindings.findChildViewById(view, R.id.dividerView);
        View empty = ViewBindings.findChildViewById(view, R.id.emptyViewGroup);
        // These three are checked together, so this message names only the layout.
        if (logo == null || list == null || empty == null) {
            throw new NullPointerException("Missing required view in fragment_recordings");
        }
        // The root must be a ConstraintLayout, or the cast throws.
        return new FragmentRecordingsBinding((ConstraintLayout) view, logo, texts, list, empty);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
