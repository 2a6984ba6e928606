/*
 * Binds the live TV player's controller overlay: a seek bar, and text views for the date, channel
 * number and name, programme title, subtitle, info, and playing and total times. It also holds
 * image buttons for play, catch-up, audio, subtitles, navigation and options, plus the top and
 * bottom bars. Required children come from RequiredViews.find, while five optional ones come from
 * ViewBindings.findChildViewById and are null when the layout lacks them. Only bind creates a
 * binding, so the caller inflates the layout.
 */
package app.binding;

import static app.binding.RequiredViews.find;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

/** Binding of R.layout.live_tv_controller, the live player's controls; the nullable views are missing in some layout variants. */
public final class LiveTvControllerBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final AppCompatSeekBar seekBar;
    @NonNull public final TextView dateText, channelNumber, channelName, programTitleBottom, subtitleText, infoText, playingTimeText, totalTimeText;
    @NonNull public final ImageView imgChannelLogo, imagePlayPause, btnCatchup, buttonSubtitle, buttonLeft, buttonAudio, buttonBack, buttonExternalPlayer, buttonOptions;
    @NonNull public final LinearLayout layoutBottom, topLayout;
    /**
     * Callers must null-check these five before use. For example, a layout variant without
     * R.id.buttonMenu leaves buttonMenu null.
     */
    @Nullable public final View backgroundSpacer, buttonSettings, buttonInfo, buttonRight, buttonMenu;

    private LiveTvControllerBinding(@NonNull View root) {
        // The cast runs before any lookup, so a root that is not a FrameLayout throws
        // ClassCastException at once.
        rootView = (FrameLayout) root;
        seekBar = find(root, R.id.seekBar);
        dateText = find(root, R.id.dateText);
        channelNumber = find(root, R.id.channelNumber);
        channelName = find(root, R.id.channelName);
        programTitleBottom = find(root, R.id.programTitleBottom);
        subtitleText = find(root, R.id.subtitleText);
        infoText = find(root, R.id.infoText);
        playingTimeText = find(root, R.id.playingTimeText);
        totalTimeText = find(root, R.id.totalTimeText);
        imgChannelLogo = find(root, R.id.imgChannelLogo);
        imagePlayPause = find(root, R.id.imagePlayPause);
        btnCatchup = find(root, R.id.btnCatchup);
        buttonSubtitle = find(root, R.id.buttonSubtitle);
        buttonLeft = find(root, R.id.buttonLeft);
        buttonAudio = find(root, R.id.buttonAudio);
        buttonBack = find(root, R.id.buttonBack);
        buttonExternalPlayer = find(root, R.id.buttonExternalPlayer);
        buttonOptions = find(root, R.id.buttonOptions);
        layoutBottom = find(root, R.id.layoutBottom);
        topLayout = find(root, R.id.topLayout);
        // findChildViewById searches the root's descendants and returns null instead of failing,
        // which is why these five fields are @Nullable.
        backgroundSpacer = ViewBindings.findChildViewById(root, R.id.backgroundSpacer);
        buttonSettings = ViewBindings.findChildViewById(root, R.id.buttonSettings);
        buttonInfo = ViewBindings.findChildViewById(root, R.id.buttonInfo);
        buttonRight = ViewBindings.findChildViewById(root, R.id.buttonRight);
        buttonMenu = ViewBindings.findChildViewById(root, R.id.buttonMenu);
    }

    @NonNull
    public static LiveTvControllerBinding bind(@NonNull View rootView) {
        return new LiveTvControllerBinding(rootView);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
