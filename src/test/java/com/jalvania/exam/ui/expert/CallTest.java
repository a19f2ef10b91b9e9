/*
 * Tests phone-callback, incoming-call, outgoing-call and video screens against a stub server and
 * the ECDevice IM SDK under Robolectric. Every test logs in and then calls startIm before opening
 * a screen. The callback tests press the phone button on an expert profile and read the dialog,
 * the toast or the consultation list that follows. The call tests trigger calls through
 * ECVoIPCallManager and check speaker state, the screen finishing, the expert's online value in
 * the server store, and the rating or dialler intent started next. A media provider is reset
 * before each test, so the ring tone can play.
 */
package com.jalvania.exam.ui.expert;

import static com.jalvania.exam.ui.expert.ExpertSteps.app;
import static com.jalvania.exam.ui.expert.ExpertSteps.confirmDialog;
import static com.jalvania.exam.ui.expert.ExpertSteps.dialogText;
import static com.jalvania.exam.ui.expert.ExpertSteps.logIn;
import static com.jalvania.exam.ui.expert.ExpertSteps.next;
import static com.jalvania.exam.ui.expert.ExpertSteps.startIm;
import static com.jalvania.exam.ui.expert.ExpertSteps.text;
import static com.jalvania.exam.ui.expert.ExpertSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.expert.utils.SDKCoreHelper;
import com.jalvania.exam.ui.find.VideoActivity;
import com.jalvania.exam.ui.me.MeMoneyRechargeActivity;
import com.jalvania.exam.ui.me.NewMyConsultActivity;
import com.jalvania.exam.ui.shequ.ExpertActivity;
import com.privara.wisdom.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

import stubserver.StubServer;

/** A phone consultation by callback, the incoming and outgoing call screens and the video call. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * Shared by every test in the class; each test logs in with its own phone number.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    /** Robolectric's player plays only media it is told of: the wait tone is taken as a silent clip. */
    @Before
    public void playAnyMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void anOnlineExpertIsAskedToCallBackAndTheConsultationIsKept() {
        // A balance of 200 passes the balance check, and expert "1" is online, so the request goes
        // through to a callback.
        logIn(server, "13700016301", 200);
        startIm();
        profile("1").findViewById(R.id.phoneadvice).performClick();
        assertTrue(TestServer.waitFor(() -> "马上会有一个系统号码拨打您的手机,\n请及时接听...".equals(dialogText())));

        NewMyConsultActivity mine = Robolectric.buildActivity(NewMyConsultActivity.class).setup().get();
        ListView consults = (ListView) mine.findViewById(R.id.consult_list);
        assertTrue(TestServer.waitFor(() -> consults.getAdapter() != null && consults.getAdapter().getCount() == 1));
        // Adapter items are Maps. The callback is kept as one consultation whose "title" joins the
        // expert's name and the call kind with two spaces.
        assertEquals("张敏  电话回拨", ((Map<?, ?>) consults.getAdapter().getItem(0)).get("title"));
    }

    @Test
    public void aCallbackIsRefusedForAShortBalanceAnExpertNotOnlineAFailedCallAndNoLogin() {
        // A balance of 0 gives the dialog with 0 minutes left; confirming it leads to the recharge
        // screen.
        logIn(server, "13700016302", 0);
        startIm();
        ExpertActivity poor = profile("1");
        poor.findViewById(R.id.phoneadvice).performClick();
        assertTrue(TestServer.waitFor(() -> "您的余额还可咨询0分钟，为了您的咨询体验请及时充值！".equals(dialogText())));
        confirmDialog();
        next(poor, MeMoneyRechargeActivity.class);

        logIn(server, "13700016303", 100);
        // With a balance of 100, expert "3" shows 20 minutes left. Confirming still goes on to the
        // call, which ends in the expert-not-online toast.
        profile("3").findViewById(R.id.phoneadvice).performClick();
        assertTrue(TestServer.waitFor(() -> "您的余额还可咨询20分钟".equals(dialogText())));
        confirmDialog();
        assertTrue(waitForToast("专家不是在线状态"));

        logIn(server, "13700016304", 200);
        // Tearing down the SDK before the request makes the call fail, and the toast carries error
        // code 401.
        ECDevice.unInitial();
        profile("1").findViewById(R.id.phoneadvice).performClick();
        assertTrue(waitForToast("很遗憾呼叫失败!请尝试重新启动APP 错误码:401"));

        app().getSharedPreferences("user_info", 0).edit().clear().commit();
        profile("1").findViewById(R.id.phoneadvice).performClick();
        // With the login cleared the dialog appears during the click, so it is checked without
        // waiting.
        assertEquals("您还没有登录", dialogText());
    }

    @Test
    public void anIncomingCallShowsTheCallerAndClosesWhenEitherSideHangsUp() {
        logIn(server, "13700016305", 0);
        startIm();
        SDKCoreHelper.setOnCallEventNotifyListener(null);
        ECVoIPCallManager calls = ECDevice.getECVoIPCallManager();
        // The returned call id is kept so the same call can be released from the device side
        // later.
        String callId = calls.incomingCall("00001", ECVoIPCallManager.CallType.VIDEO);
        MainExpertTellInActivity ringing = ringing();
        // The caller account "00001" is shown under the name that expert "1" has on its profile.
        assertTrue(TestServer.waitFor(() -> "张敏".equals(text(ringing, R.id.tv_expert_main_name))));
        ringing.findViewById(R.id.tv_tell_up).performClick();
        // Answering switches the loudspeaker on; after two presses of the hands-free button it
        // must read as off.
        assertTrue(ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus());
        ringing.findViewById(R.id.tv_tell_mianti).performClick();
        ringing.findViewById(R.id.tv_tell_mianti).performClick();
        assertEquals(false, ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus());
        calls.releaseCall(callId);
        // Releasing the call on the SDK side is enough to close the incoming screen.
        assertTrue(TestServer.waitFor(ringing::isFinishing));

        calls.incomingCall("00002", ECVoIPCallManager.CallType.VIDEO);
        MainExpertTellInActivity again = ringing();
        again.findViewById(R.id.tv_tell_down).performClick();
        // The screen's own hang-up button finishes it at once and reports the hang-up in a toast.
        assertTrue(again.isFinishing());
        assertTrue(waitForToast("挂断电话"));
    }

    @Test
    public void anAnsweredCallMakesTheExpertBusyAndEndsInARatingAFailedOneOffersThePhone() {
        logIn(server, "13700016306", 0);
        startIm();
        String callId = ECDevice.getECVoIPCallManager().makeCall(ECVoIPCallManager.CallType.VIDEO, "00007");
        MainExpertTellToActivity call = calling(callId);
        assertTrue(TestServer.waitFor(() -> "对方已接听".equals(text(call, R.id.tv_expert_main_state))));
        // While the call is answered the expert's "online" value in the store becomes "2"; after
        // hang-up it returns to "1".
        assertTrue(TestServer.waitFor(() -> "2".equals(server.store().find("experts", "id", "7").get("online"))));
        call.findViewById(R.id.tv_tell_down).performClick();
        // Hanging up an answered call opens the rating screen for the same expert id the call
        // intent carried.
        assertEquals("7", next(call, SendpingjiaActivity.class).getStringExtra("id"));
        assertTrue(TestServer.waitFor(() -> "1".equals(server.store().find("experts", "id", "7").get("online"))));

        // Logging the SDK out makes the next call fail to connect.
        ECDevice.logout(() -> { });
        MainExpertTellToActivity failed = calling(ECDevice.getECVoIPCallManager().makeCall(ECVoIPCallManager.CallType.VIDEO, "00007"));
        assertTrue(TestServer.waitFor(() -> "网络通话未能接通，是否直接拨打专家热线？".equals(dialogText())));
        confirmDialog();
        Intent dial = shadowOf(failed).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // Confirming the failure dialog dials the "phone" extra through ACTION_CALL.
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void theVideoCallShowsTheFarEndOnceAnsweredAndClosesOnHangUp() {
        logIn(server, "13700016307", 0);
        startIm();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().visible().get();
        assertTrue(waitForToast("连接已建立"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.remoteView).getVisibility());
        // down is called directly with the button view, instead of going through a click.
        video.down(video.findViewById(R.id.btn_down));
        assertTrue(video.isFinishing());
    }

    private static ExpertActivity profile(String id) {
        ExpertActivity profile = Robolectric.buildActivity(ExpertActivity.class, new Intent().putExtra("id", id))
                .setup().visible().get();
        String name = String.valueOf(server.store().find("experts", "id", id).get("name"));
        // Waits until the name stored for this id is on screen, so the profile has loaded before
        // any button is pressed.
        assertTrue(TestServer.waitFor(() -> name.equals(text(profile, R.id.tv_jiaoshou))));
        return profile;
    }

    /** The incoming-call screen the IM stand-in started through SDKCoreHelper's PendingIntent. */
    private static MainExpertTellInActivity ringing() {
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        // Polls the application's started activities, then takes the intent off the queue.
        // Building the screen from that same intent hands its extras to the incoming-call screen.
        assertTrue(TestServer.waitFor(() -> device.peekNextStartedActivity() != null));
        Intent intent = device.getNextStartedActivity();
        assertEquals(MainExpertTellInActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainExpertTellInActivity.class, intent).setup().visible().get();
    }

    private static MainExpertTellToActivity calling(String callId) {
        // "text1" becomes the failure dialog's text and "phone" the number dialled; the
        // "teachernamne" key is used exactly as the screen reads it.
        Intent intent = new Intent().putExtra("id", "7").putExtra("voipid", "00007").putExtra("teachernamne", "周舟")
                .putExtra("mCurrentCallId", callId).putExtra("text1", "网络通话未能接通，是否直接拨打专家热线？")
                .putExtra("phone", "4008001234");
        return Robolectric.buildActivity(MainExpertTellToActivity.class, intent).setup().visible().get();
    }
}
