/*
 * Plays one video from a URL passed in the launching intent, full screen with a MediaController,
 * and shows a loading spinner until the player is prepared. onCreate reads the intent, binds the
 * views, then wires the VideoView; onPrepared starts playback and jumps to the requested second.
 * The URL and the position in seconds are copied into the static AppConstance fields, on launch
 * and again on each pause, so other code can resume from there. Across a recreate, the position is
 * saved in the bundle and restored, and seekTo is cleared so the intent offset does not override
 * it.
 */
package com.elnora.cnchess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elnora.cnchess.utils.AppConstance;
import com.umeng.analytics.MobclickAgent;

//播放指定的url视频
public class VideoActivity extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    /**
     * Rewind in milliseconds applied when the position is saved, so playback resumes a little
     * before where it stopped.
     */
    private static final int PLAY_RETURN = 2000;
    private VideoView videoView;
    private MediaController controller;
    private ImageView id_back;
    private String KEY_PLAY_POSITON = "paly_position";
    private ProgressDialog progressDialog;

    //url 视频url
    private String url = "";
    /**
     * Start offset in seconds taken from the intent; 0 means play from the beginning.
     */
    private int seekTo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // getData has to run before initVideo, which parses url.
        getData();
        initView();
        addListener();
        initVideo();
    }

    private void getData() {
        url = getIntent().getStringExtra("url");
        seekTo = getIntent().getIntExtra("seekTo", 0);

        AppConstance.CURRENT_VIDEO_URL = url;
        AppConstance.CURRENT_VIDEO_TIME = seekTo;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int nPosition = videoView.getCurrentPosition();
        // 这里记录播放位置的时候回退2秒
        if (nPosition > PLAY_RETURN) {
            nPosition = nPosition - PLAY_RETURN;
        }
        outState.putInt(KEY_PLAY_POSITON, nPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        videoView.seekTo(savedInstanceState.getInt(KEY_PLAY_POSITON));
        // The restored position replaces the start time, so onPrepared must not seek back to it.
        seekTo = 0;
    }

    private void initView() {
        videoView = findViewById(R.id.id_video_view);
        id_back = findViewById(R.id.id_back);
    }

    private void addListener() {
        id_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initVideo() {
        initDialog();
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        controller = new MediaController(this);
        controller.setAnchorView(videoView);
        controller.setKeepScreenOn(true);
        videoView.setMediaController(controller);
    }


    private void initDialog() {
        if (progressDialog == null) {
            // The spinner is built on JSBridge.mMainActivity, not on this activity; the null check
            // keeps a single instance if initDialog runs again.
            progressDialog = new ProgressDialog(JSBridge.mMainActivity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
            progressDialog.setMessage("正在加载...");
            progressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        }
        progressDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // KEYCODE_UNKNOWN closes the screen; every other key, Back included, gets the default
            // handling.
            case KeyEvent.KEYCODE_UNKNOWN:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Returning false leaves the error to VideoView's own handling once the spinner is gone.
        return false;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        videoView.start();
        // The seekTo extra is in whole seconds, so 90 becomes 90000 ms. Zero leaves the position
        // as it is: the start, or the one restored after a recreate.
        if (seekTo != 0) {
            videoView.seekTo(seekTo * 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stored in whole seconds to match the seekTo extra, so 95400 ms becomes 95.
        AppConstance.CURRENT_VIDEO_TIME = videoView.getCurrentPosition() / 1000;

        // Paired with MobclickAgent.onResume so the analytics session follows this screen's
        // foreground time.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The spinner lives on the main activity, so it must not outlive this screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
