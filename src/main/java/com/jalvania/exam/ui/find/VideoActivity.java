/*
 * Places an outgoing video call as soon as the screen opens and follows it through the SDK's call
 * callbacks. onCreate registers the activity as the call listener, sets the bit rate and echo
 * cancellation, dials, and keeps the returned call id. down releases that id, and onCallReleased
 * closes the screen. When the remote video reports a landscape ratio, the surface is letterboxed
 * between equal margins above the button.
 */
package com.jalvania.exam.ui.find;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.ui.expert.utils.SDKCoreHelper;
import com.jalvania.exam.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;

public class VideoActivity extends Activity implements SDKCoreHelper.OnCallEventNotifyListener {
    @Bind(R.id.remoteView)
    SurfaceView remoteView;
    @Bind(R.id.btn_down)
    Button btnDown;

    /**
     * Id returned by makeCall in onCreate; down needs it to release the right call.
     */
    private String mCurrentCallId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        // Hardware volume keys adjust the voice call stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        // Draws the remote video surface above other surface views in the window.
        remoteView.setZOrderMediaOverlay(true);

        ECVoIPSetupManager ecVoIPSetupManager = ECDevice.getECVoIPSetupManager();

        // Registered before dialling so callbacks for the new call already reach this activity.
        SDKCoreHelper.setOnCallEventNotifyListener(this);

        ecVoIPSetupManager.setVideoBitRates(70);
        ecVoIPSetupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_EC, true, ECVoIPSetupManager.AudioMode.EC_Conference);
        mCurrentCallId = ECDevice.getECVoIPCallManager().makeCall(ECVoIPCallManager.CallType.VIDEO, "10000000000");
        ecVoIPSetupManager.enableLoudSpeaker(true);
    }

    @Override
    protected void onDestroy() {
        SDKCoreHelper.setOnCallEventNotifyListener(null);
        super.onDestroy();
    }

    public void down(View v) {

        ECDevice.getECVoIPCallManager().releaseCall(mCurrentCallId);

        finish();
    }

    @Override
    public void onCallProceeding(String s) {
    }

    @Override
    public void onMakeCallback(ECError ecError, String s, String s1) {
    }

    @Override
    public void onCallAlerting(String s) {

    }

    @Override
    public void onCallAnswered(String s) {
        ToastUtils.longshow(VideoActivity.this, "连接已建立");
        remoteView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMakeCallFailed(String s, int i) {

    }

    @Override
    public void onCallReleased(String s) {

        remoteView.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onVideoRatioChanged(VideoRatio videoRatio) {
        if (videoRatio == null) {
            return;
        }
        int width = videoRatio.getWidth();
        int height = videoRatio.getHeight();

        // A zero dimension is skipped, which also keeps the division by width below from failing.
        if (width == 0 || height == 0) {
            return;
        }
        // Only landscape video is resized; square or portrait ratios keep the current layout.
        if (width > height) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mSurfaceViewWidth = dm.widthPixels;
            int mSurfaceViewHeight = dm.heightPixels;
            // This is the height the video fills at full screen width. For example, a 1080x1920
            // screen with 640x480 video gives 1080*480/640 = 810. With a 150 px button, space =
            // (1920-150-810)/2 = 480 px above and below.
            int w = mSurfaceViewWidth * height / width;
            int space = (mSurfaceViewHeight - btnDown.getHeight() - w) / 2;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, space, 0, space);
            remoteView.setLayoutParams(lp);
        }
    }
}
