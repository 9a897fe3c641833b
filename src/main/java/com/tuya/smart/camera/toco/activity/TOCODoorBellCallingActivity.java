/*
 * Full-screen doorbell call screen that shows over the lock screen, names the device from the
 * intent's devId and rings the system default ringtone. Playback uses one static MediaPlayer that
 * is created stopped and prepared asynchronously, and onPrepared starts it. A Handler ends the
 * call after 15 s, and the timeout posted in onResume also posts a notification. Cancel finishes
 * the screen, while accept opens the routed camera panel after 500 ms. destory() releases the
 * player and handler once, from onPause when finishing or from onDestroy.
 */
package com.tuya.smart.camera.toco.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.widget.DrawableTextView;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.activity.BaseActivity;

import java.io.IOException;

import unnamed.RouterManager;
import unnamed.ToastUtil;

public class TOCODoorBellCallingActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        View.OnClickListener {

    public static final String INTENT_CONTENT = "content";

    public static final String EXTRA_CAMERA_TYPE = "extra_camera_type";

    public static final String INTENT_TITLE = "title";
    public static final String INTENT_DEVID = "devId";
    public static final String INTENT_MSGID = "msgid";
    private static final String TAG = "DoorBellCallingActivity";

    private Uri uri;

    /**
     * Static, so it outlives one instance; destory() sets it to null, so the next call screen
     * creates a fresh player.
     */
    private static MediaPlayer mp = null;
    private String mDevId;
    /**
     * Delay in milliseconds between tapping accept and launching the camera panel.
     */
    private static final int INTENT_DELAY = 500;
    /**
     * 15000 ms, so an unanswered call closes itself after 15 seconds.
     */
    private static final int TIME_OUT = 15000;
    /**
     * Both onPause (when finishing) and onDestroy call destory(), and this flag makes the second
     * call do nothing.
     */
    private boolean isDestoryed = false;
    private Handler mHandler = new Handler();
    /**
     * Starts ringing unless the screen is already closing; an IOException from startAlarm is only
     * printed.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!isFinishing()) {
                    startAlarm();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };
    private TextView mTvDoorbellTitle;
    private TextView mTvSubTitle;
    private DrawableTextView mIvCancel;
    private DrawableTextView mIvPositive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, or the window feature request is refused.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets the call appear over the lock screen and keeps the display on while ringing.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.camera_activity_toco_doorbell_calling);
        initPermission();

        initView();
        initUri();
        mHandler.post(mRunnable);
        // This timeout rarely fires: onResume, which follows onCreate, clears all handler
        // callbacks and posts its own timeout.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, TIME_OUT);
    }

    private static final int EXTERNAL_STORAGE_READ_CODE = 10;


    private void initPermission() {
        // The result comes back under request code 10 in onRequestPermissionsResult.
        Constants.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, EXTERNAL_STORAGE_READ_CODE, R.string.ipc_doorbell_file_authority);
    }

    private void initUri() {
        // Null when no default ringtone is set; then no player is made and startAlarm returns
        // early, so the screen stays silent.
        uri = getSystemDefultRingtoneUri();
        if (uri != null) {
            createMediaPlayer();
        }
    }

    @Override
    public void onBackPressed() {

        // The timeouts also call this, so a timeout simply finishes the screen.
        finish();
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here lets the next startAlarm prepare the player again when the screen resumes.
        if (mp != null)
            mp.stop();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // When closing, resources are freed now instead of waiting for onDestroy.
        if (isFinishing()) {
            destory();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Dropping every pending runnable before reposting restarts the 15 s window on each
        // resume; if the screen is paused at 10 s and resumed, it closes 15 s after the resume.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(mRunnable);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The notification keeps the unanswered call visible after the screen closes.
                sendNotification();
                onBackPressed();
            }
        }, TIME_OUT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_READ_CODE: {
                // The toast is shown unless the permission was granted; an empty (cancelled) result
                // also shows it.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.showToast(this, getString(R.string.ipc_doorbell_file_authority));

                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Safe to repeat after onPause already tore down, because of the isDestoryed guard.
        destory();

    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    public void initSystemBarColor() {
    }


    private void initView() {
        // If the device is not found, deviceBean is null and the title keeps its layout text.
        mDevId = getIntent().getStringExtra(INTENT_DEVID);

        Log.d(TAG, "deviId ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++" + mDevId);
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(mDevId);
        Log.d(TAG, "deviId ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++" + deviceBean);

        mTvDoorbellTitle = (TextView) findViewById(R.id.tv_doorbell_title);
        if (deviceBean != null) {
            mTvDoorbellTitle.setText(deviceBean.getName());
        }

        mIvCancel = (DrawableTextView) findViewById(R.id.img_speaker_cancel);
        mIvCancel.setOnClickListener(this);
        mIvPositive = (DrawableTextView) findViewById(R.id.img_speaker_active);
        mIvPositive.setOnClickListener(this);
    }

    private void createMediaPlayer() {
        if (getSystemDefultRingtoneUri() != null) {
            // create() returns null if the ringtone cannot be opened; then no listeners are
            // attached.
            mp = MediaPlayer
                    .create(this, getSystemDefultRingtoneUri());
            if (mp != null) {
                mp.setOnPreparedListener(this);
                // After the first play-through this restarts playback and turns on looping, so the
                // ring repeats until stopped.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        if (mp != null) {
                            mp.start();
                            mp.setLooping(true);//循环播放
                        }
                    }
                });
                // create() returns a prepared player; stopping it lets startAlarm() prepare it again.
                mp.stop();
            }

        }

    }

    @Override
    public void onClick(View v) {
        if (R.id.img_speaker_cancel == v.getId()) {
            finishActivity();
        } else if (R.id.img_speaker_active == v.getId()) {
            // When CameraConstant reports no attached activity, finishCamera() runs before the
            // panel is launched.
            if (!CameraConstant.isAttachActivity()) {
                CameraConstant.finishCamera();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // The panel class is resolved by the router key "toco_camera_panel", and the
                    // camera uuid and type are passed on.
                    intent.setClass(TOCODoorBellCallingActivity.this, RouterManager.getInstance().getActivityClass("toco_camera_panel"));
                    intent.putExtra("extra_camera_uuid", mDevId);
                    intent.putExtra(EXTRA_CAMERA_TYPE, getIntent().getStringExtra(EXTRA_CAMERA_TYPE));
                    // Needed because the panel starts as a new task from this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finishActivity();
                }
            }, INTENT_DELAY);
        }
    }

    private void startAlarm() throws java.lang.IllegalStateException, IOException {
        // No ringtone or no player means nothing to play.
        if (uri == null || mp == null)
            return;

        // prepareAsync is only valid on a stopped or initialized player, so a playing one is
        // stopped first.
        if (mp.isPlaying())
            mp.stop();

        try {
            // Preparation finishes later in onPrepared, which starts playback; an
            // IllegalStateException from a bad player state is only printed.
            mp.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The parameter hides the static field, so this starts whichever player finished
        // preparing.
        if (mp != null)
            mp.start();

    }

    /**
     * 获取系统默认铃声的Uri
     */
    private Uri getSystemDefultRingtoneUri() {
        // Returns null when the user has no default ringtone, and initUri and createMediaPlayer
        // both check for that.
        return RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE);
    }

    public void sendNotification() {
        StencilApp app = (StencilApp) getApplicationContext();
        // This reuses the launching intent object itself, so the extra and new target also show
        // through later getIntent() calls.
        Intent intent = getIntent();
        intent.putExtra("extra_camera_uuid", mDevId);
        intent.setClass(this, TOCOCameraPlaybackActivity.class);
        if (getIntent() != null) {
            String title = getIntent().getStringExtra(INTENT_TITLE);
            String content = getIntent().getStringExtra(INTENT_CONTENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(app.getPushIconResId())
                    .setContentTitle(title)
                    .setContentText(content).setAutoCancel(true)
                    .setOnlyAlertOnce(false).setPriority(Notification.PRIORITY_MAX);
            // Adds the parent stack of the routed "match" activity, so back from the playback
            // screen leads there.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(RouterManager.getInstance().getActivityClass("match"));
            stackBuilder.addNextIntent(intent);
            // The message id (default 0) is both request code and notification id: a repeat id
            // replaces the earlier notification, and FLAG_CANCEL_CURRENT replaces its pending
            // intent.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(intent.getIntExtra(INTENT_MSGID, 0), PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(intent.getIntExtra(INTENT_MSGID, 0), mBuilder.build());
        }

    }


    private void destory() {
        if (!isDestoryed) {
            if (mp != null) {
                mp.setOnCompletionListener(null);
                mp.stop();
                mp.release();
                mp = null;
            }

            // Stops the pending ring and timeout runnables so none run after teardown.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            isDestoryed = true;
        }

    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
