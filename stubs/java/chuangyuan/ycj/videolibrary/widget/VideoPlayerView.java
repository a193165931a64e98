package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavorix.fz.R;

/**
 * Stand-in for the video player library's player view: a FrameLayout with a white TextView showing
 * the title and the address, and the replay, error, play hint and gesture layouts as hidden child
 * views. The replay layout holds an ImageView R.id.replay_btn_imageView and the error layout a
 * TextView R.id.exo_player_error_text (ids of the app's resources, as the library's own ids would
 * be), because the player screen looks them up there.
 */
public class VideoPlayerView extends FrameLayout {

    private final TextView infoView;
    private final View replayLayout;
    private final View errorLayout;
    private final View playHintLayout;
    private final View gestureBrightnessLayout;
    private final View gestureProgressLayout;
    private final View gestureAudioLayout;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoView = new TextView(context);
        infoView.setGravity(Gravity.CENTER);
        infoView.setTextColor(Color.WHITE);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView replayButton = new ImageView(context);
        replayButton.setId(R.id.replay_btn_imageView);
        replayLayout = addHiddenLayout(replayButton);
        TextView errorText = new TextView(context);
        errorText.setId(R.id.exo_player_error_text);
        errorLayout = addHiddenLayout(errorText);
        playHintLayout = addHiddenLayout(null);
        gestureBrightnessLayout = addHiddenLayout(null);
        gestureProgressLayout = addHiddenLayout(null);
        gestureAudioLayout = addHiddenLayout(null);
    }

    private View addHiddenLayout(View child) {
        FrameLayout layout = new FrameLayout(getContext());
        layout.setVisibility(GONE);
        if (child != null) {
            layout.addView(child);
        }
        addView(layout);
        return layout;
    }

    /**
     * Called by the player Builder's create().
     */
    public void showInfo(String title, Uri uri) {
        infoView.setText(title + "\n" + uri);
    }

    public View getReplayLayout() {
        return replayLayout;
    }

    public View getErrorLayout() {
        return errorLayout;
    }

    public View getPlayHintLayout() {
        return playHintLayout;
    }

    public View getGestureBrightnessLayout() {
        return gestureBrightnessLayout;
    }

    public View getGestureProgressLayout() {
        return gestureProgressLayout;
    }

    public View getGestureAudioLayout() {
        return gestureAudioLayout;
    }

    /**
     * The stand-in has no back control of its own; the screen's back key still works.
     */
    public void setShowBack(boolean showBack) {
    }
}
