/*
 * Full-screen video player screen: it reads a URL, a start position and a title from the launching
 * intent, wraps the URL in a media source and builds a player manager bound to the layout's player
 * view. The manager's gesture callbacks drive the brightness, volume and seek overlays defined in
 * the layout, and the end of a seek gesture commits the new position through seekTo. Activity
 * lifecycle events (resume, pause, destroy, configuration change, back press) are forwarded to the
 * manager. The manager is created in onCreate, so it must exist before any of these other
 * callbacks run.
 */
package com.quavorix.fz.tools.exo;

import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.listener.OnCoverMapImageListener;
import chuangyuan.ycj.videolibrary.listener.OnGestureBrightnessListener;
import chuangyuan.ycj.videolibrary.listener.OnGestureProgressListener;
import chuangyuan.ycj.videolibrary.listener.OnGestureVolumeListener;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.whole.WholeMediaSource;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.MediaSource;
import com.gyf.barlibrary.ImmersionBar;
import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.tools.DataSource;
import com.quavorix.fz.tools.StringUtil;

public class ExoPlayerActivity extends BaseActivity {
    public static final String VIEW_NAME_HEADER_IMAGE = "123";
    private static final String TAG = "OfficeDetailedActivity";
    private VideoPlayerView videoPlayerView;

    private ExoUserPlayer exoPlayerManager;
    private ImageView videoAudioImg;
    private ProgressBar videoAudioPro;
    private ImageView videoBrightnessImg;
    private ProgressBar videoBrightnessPro;

    TextView exo_video_dialog_pro_text;

    private String url;


    WholeMediaSource wholeMediaSource;
    /**
     * Start offset read from the "currPosition" extra and passed to the builder's setPosition; it
     * defaults to 0 when the extra is absent, so playback then starts from the beginning.
     */
    private long currPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);

        // Black status bar with light icons, set before any views are looked up.
        ImmersionBar.with(this)
                .statusBarColor(R.color.black)
                .statusBarDarkFont(false)
                .init();

        // The "PLAY_URL" extra must be present: Uri.parse at the media source step throws a
        // NullPointerException on a null string.
        url = getIntent().getStringExtra("PLAY_URL");
        currPosition = getIntent().getLongExtra("currPosition", 0);
        videoPlayerView = findViewById(R.id.exo_play_context_id);
        exo_video_dialog_pro_text = findViewById(R.id.exo_video_dialog_pro_text);
        videoAudioImg = findViewById(R.id.exo_video_audio_img);
        videoAudioPro = findViewById(R.id.exo_video_audio_pro);
        videoBrightnessImg = findViewById(R.id.exo_video_brightness_img);
        videoBrightnessPro = findViewById(R.id.exo_video_brightness_pro);
        wholeMediaSource = new WholeMediaSource(this, new DataSource(getApplication()));
        MediaSource mediaSource = wholeMediaSource.initMediaSource(Uri.parse(url));

        View btn = videoPlayerView.getReplayLayout().findViewById(R.id.replay_btn_imageView);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        View tv = videoPlayerView.getErrorLayout().findViewById(R.id.exo_player_error_text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        videoPlayerView.getPlayHintLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        videoPlayerView.setShowBack(true);
        // The media source is attached to wholeMediaSource before that object is handed to the
        // builder as its data source.
        wholeMediaSource.setMediaSource(mediaSource);
        String title = getIntent().getStringExtra("TITLE");
        // A title that StringUtil.isEmpty flags is replaced by a single space, so setTitle always
        // gets a non-empty string.
        if (StringUtil.isEmpty(title)) title = " ";
        // The field is assigned only when create() returns; the listeners below read
        // exoPlayerManager when they fire, which is after construction has finished.
        exoPlayerManager = new VideoPlayerManager.Builder(1, videoPlayerView)
                .setDataSource(wholeMediaSource)
                .setPosition(currPosition)
                .setTitle(title)
                .setOnPlayClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exoPlayerManager.startPlayer();
                    }
                })
                .setOnGestureBrightnessListener(new OnGestureBrightnessListener() {
                    @Override
                    public void setBrightnessPosition(final int max, final int position) {
                        // Shows the brightness overlay and scales the bar to the manager's range,
                        // e.g. max 100 and position 50 fill half the bar.
                        videoPlayerView.getGestureBrightnessLayout().setVisibility(View.VISIBLE);
                        videoBrightnessPro.setMax(max);
                        videoBrightnessImg.setImageResource(R.drawable.ic_brightness_6_white_48px);
                        videoBrightnessPro.setProgress(position);
                    }
                })
                .setOnGestureProgressListener(new OnGestureProgressListener() {
                    @Override
                    public void showProgressDialog(long normalPosition, long totalPostion, String currentTime, String totalTime) {
                        // Only updates the overlay text, e.g. "01:20/05:00"; no seek happens while
                        // the gesture is still moving.
                        videoPlayerView.getGestureProgressLayout().setVisibility(View.VISIBLE);
                        exo_video_dialog_pro_text.setTextColor(Color.RED);
                        exo_video_dialog_pro_text.setText(currentTime + "/" + totalTime);
                    }

                    @Override
                    public void endGestureProgress(long normalPosition) {
                        // The seek is applied once, with the final position, when the gesture
                        // ends.
                        exoPlayerManager.seekTo(normalPosition);

                    }
                })
                .setOnGestureVolumeListener(new OnGestureVolumeListener() {
                    @Override
                    public void setVolumePosition(int max, int position) {
                        videoPlayerView.getGestureAudioLayout().setVisibility(View.VISIBLE);
                        videoAudioPro.setMax(max);
                        videoAudioPro.setProgress(position);
                        // A position of 0 switches to the muted icon; any other value shows the
                        // volume-up icon.
                        videoAudioImg.setImageResource(position == 0 ? R.drawable.ic_volume_off_white_48px : R.drawable.ic_volume_up_white_48px);
                    }
                })
                .addVideoInfoListener(new VideoInfoListener() {
                    @Override
                    public void onPlayStart(long currentPosition) {

                    }

                    @Override
                    public void onLoadingChanged() {

                    }

                    @Override
                    public void isPlaying(boolean isPlaying) {

                    }

                    @Override
                    public void onPlayEnd() {

                    }

                    @Override
                    public void onPlayerError(@Nullable ExoPlaybackException error) {

                    }
                }).setOnCoverMapImage(new OnCoverMapImageListener() {
                    @Override
                    public void onCoverMap(ImageView coverImage) {
                    }
                })
                .create();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The manager is resumed after the activity's own onResume has run.
        exoPlayerManager.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        exoPlayerManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // The manager is released before super.onDestroy, while the activity is still intact.
        exoPlayerManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The manager sees the new configuration before the superclass handles it.
        exoPlayerManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; the activity finishes only when the manager returns
        // true, and otherwise the press is left to the manager.
        if (exoPlayerManager.onBackPressed()) {
            finish();
        }
    }
}
