/*
 * Drives the expert booking flow under Robolectric against one stub server started for the whole
 * class. In the first test a logged-in user opens an expert's home page, picks a time in the
 * booking screen's seven-day list of grids, books it, sees it marked as theirs, and then deletes
 * it from My consultations. The second test checks each refusal in turn. The helpers rebuild the
 * booking screen and wait until its day rows and grid cells exist as child views, because tapping
 * and colour checks read those views directly. Login, screen hand-over, toast and dialog checks
 * come from ExpertSteps.
 */
package com.jalvania.exam.ui.expert;

import static com.jalvania.exam.ui.expert.ExpertSteps.app;
import static com.jalvania.exam.ui.expert.ExpertSteps.confirmDialog;
import static com.jalvania.exam.ui.expert.ExpertSteps.dialogText;
import static com.jalvania.exam.ui.expert.ExpertSteps.forgetLastClick;
import static com.jalvania.exam.ui.expert.ExpertSteps.home;
import static com.jalvania.exam.ui.expert.ExpertSteps.logIn;
import static com.jalvania.exam.ui.expert.ExpertSteps.next;
import static com.jalvania.exam.ui.expert.ExpertSteps.waitForNext;
import static com.jalvania.exam.ui.expert.ExpertSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.model.ExportAppoint;
import com.jalvania.exam.ui.me.MeMoneyRechargeActivity;
import com.jalvania.exam.ui.me.NewMyConsultActivity;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Booking a slot from the expert's home page, then seeing and deleting it in my consultations. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    /**
     * Shared by both tests. Each test logs in with its own phone numbers and books a different
     * expert ("2" or "5"), so bookings from one test cannot collide with the other's, whatever
     * order JUnit picks.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // The returned StubServer's store is queried directly later, to prove that the deletion
        // reached the server and not only the list.
        server = TestServer.start();
    }

    @Test
    public void aUserWhoseBalanceCoversTheMinutesBooksAFreeSlotAndDeletesItInMyConsultations() throws Exception {
        // The third logIn argument acts as the balance, as the 0-balance case below shows through
        // the recharge screen's "0.00". The returned record's "id" is what the final store query
        // filters appointments by.
        Map<String, Object> me = logIn(server, "13700016001", 100);
        // The booking entry is clicked only after configured has seen the settings arrive, so the
        // balance check behind the click has the minutes it compares against.
        MainExpertHomeActivity home = configured(home(server, "2"));
        home.findViewById(R.id.li_expert_main_yuyue).performClick();
        waitForNext(home);
        // The intent that started the booking screen is kept, so the same screen can be built a
        // second time after the booking.
        Intent intent = next(home, ExportAppointmentActivity.class);
        ExportAppointmentActivity booking = booking(intent);
        tap(booking, 0, 1);
        booking.findViewById(R.id.yuyue_bootom_re).performClick();
        assertTrue(waitForToast("预约成功"));
        // A successful booking both shows the toast and finishes the screen.
        assertTrue(booking.isFinishing());

        // A fresh screen from the same intent reloads the slots from the server, so a green time
        // text proves the booking was stored and is recognised as this user's.
        ExportAppointmentActivity again = booking(intent);
        TextView mine = (TextView) slot(again, 0, 1).findViewById(R.id.today_time);
        assertEquals(again.getResources().getColor(R.color.common_green_text), mine.getCurrentTextColor());

        NewMyConsultActivity consults = Robolectric.buildActivity(NewMyConsultActivity.class).setup().visible().get();
        ListView appointments = ((PullToRefreshListView) consults.findViewById(R.id.expert_listview)).getRefreshableView();
        // The adapter counts one leading item ahead of the appointments, so a single appointment
        // gives a count of 2 and sits at position 1.
        assertTrue(TestServer.waitFor(() -> appointments.getAdapter().getCount() == 2));
        View row = appointments.getAdapter().getView(1, null, appointments);
        assertEquals("李静", ((TextView) row.findViewById(R.id.expert_name)).getText().toString());
        // The watched list is installed before the delete, so that removing the row on a
        // background thread fails the test instead of passing silently.
        watchChanges(consults.getSupportFragmentManager().findFragmentById(R.id.container));
        forgetLastClick();
        row.findViewById(R.id.delect_appoint_re).performClick();
        // After the delete only the leading item remains, which gives the count of 1.
        assertTrue(TestServer.waitFor(() -> appointments.getAdapter().getCount() == 1));
        assertTrue(server.store().findAll("appointments", "uid", me.get("id")).isEmpty());

        // The user leaves My consultations before its list has come, and the reply is "no data".
        Robolectric.buildActivity(NewMyConsultActivity.class).create().start().stop().destroy();
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were queued. Counting down on
        // it therefore waits for the load the destroyed screen queued.
        CountDownLatch replied = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(replied::countDown);
        assertTrue(replied.await(10, TimeUnit.SECONDS));
        // Idling the main looper delivers that load's result to the already destroyed screen. The
        // test passes only if handling the "no data" reply there throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookingRefusesATakenSlotNoChoiceAShortBalanceALostLoginAndNoLogin() {
        // This user takes slot (0, 0) with expert "5", so the next user finds it taken.
        logIn(server, "13700016002", 100);
        ExportAppointmentActivity first = booking(new Intent().putExtra("euid", "5"));
        tap(first, 0, 0);
        first.findViewById(R.id.yuyue_bootom_re).performClick();
        assertTrue(waitForToast("预约成功"));

        logIn(server, "13700016003", 100);
        ExportAppointmentActivity second = booking(new Intent().putExtra("euid", "5"));
        // Pressing confirm with no slot chosen must ask for a time before anything is sent.
        forgetLastClick();
        second.findViewById(R.id.yuyue_bootom_re).performClick();
        assertTrue(waitForToast("请选择您预约的时间"));
        tap(second, 0, 0);
        // The taken slot is refused at the moment it is tapped, not later at confirm.
        assertTrue(waitForToast("已经有预约了"));

        // A zero balance cannot cover the minutes, so the booking entry shows the low-balance
        // dialog instead of opening the booking screen.
        logIn(server, "13700016004", 0);
        MainExpertHomeActivity poor = configured(home(server, "5"));
        poor.findViewById(R.id.li_expert_main_yuyue).performClick();
        assertTrue(TestServer.waitFor(() -> "您的余额不足以预约该专家，请先充值".equals(dialogText())));
        confirmDialog();
        // The recharge screen receives the balance formatted to two decimals: a balance of 0
        // arrives as "0.00".
        assertEquals("0.00", next(poor, MeMoneyRechargeActivity.class).getStringExtra("moneyhome"));

        // A stored "key" the server does not accept makes loading the booking screen end in the
        // login-error toast.
        app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("key", "stale").commit();
        Robolectric.buildActivity(ExportAppointmentActivity.class, new Intent().putExtra("euid", "5")).setup();
        assertTrue(waitForToast("用户登录异常"));

        app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
        home(server, "5").findViewById(R.id.li_expert_main_yuyue).performClick();
        // With no stored login the dialog appears during the click itself, so it is read without
        // waiting.
        assertEquals("您还没有登录", dialogText());
    }

    /** The shown list, made to refuse a change off the main thread, where the list view reads it. */
    private static void watchChanges(Fragment appointments) {
        // Only remove(int) is checked; adding items or other removal methods pass through
        // unchanged.
        List<ExportAppoint> shown = new ArrayList<ExportAppoint>() {
            @Override
            public ExportAppoint remove(int index) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    throw new IllegalStateException("changed off the main thread");
                }
                return super.remove(index);
            }
        };
        // The fragment's current items are copied first, so the list shown at the moment of the
        // swap stays the same.
        shown.addAll(ReflectionHelpers.getField(appointments, "mExportAppoints"));
        // The same list object goes into both the fragment and its adapter, so a removal the
        // fragment makes is exactly what the adapter reads. The fields are found by name, so
        // renaming them breaks this test.
        ReflectionHelpers.setField(appointments, "mExportAppoints", shown);
        ReflectionHelpers.setField(ReflectionHelpers.getField(appointments, "mExportAppointListAdapter"),
                "exportAppoints", shown);
    }

    /** The home page once the app's settings (text3, the minutes a booking needs) have come too. */
    private static MainExpertHomeActivity configured(MainExpertHomeActivity home) {
        // Polls until text3 holds a positive number, which shows the settings reply has been
        // applied to the screen.
        assertTrue(TestServer.waitFor(() -> (int) ReflectionHelpers.getField(home, "text3") > 0));
        return home;
    }

    private static ExportAppointmentActivity booking(Intent intent) {
        ExportAppointmentActivity booking = Robolectric.buildActivity(ExportAppointmentActivity.class, intent)
                .setup().visible().get();
        ListView days = (ListView) booking.findViewById(R.id.export_listview);
        // Waits for all 7 day rows and at least one laid-out child, because slot and tap reach the
        // rows through getChildAt, which returns null before layout.
        assertTrue(TestServer.waitFor(() -> days.getAdapter().getCount() == 7 && days.getChildCount() > 0));
        return booking;
    }

    private static View slot(ExportAppointmentActivity booking, int day, int slot) {
        ListView days = (ListView) booking.findViewById(R.id.export_listview);
        GridView grid = (GridView) days.getChildAt(day).findViewById(R.id.gridview);
        // Waits until every cell of the grid is a child view, so getChildAt(slot) returns the real
        // cell.
        assertTrue(TestServer.waitFor(() -> grid.getChildCount() == grid.getCount()));
        return grid.getChildAt(slot);
    }

    /** Taps a time in the day's grid, as a person picks it. */
    private static void tap(ExportAppointmentActivity booking, int day, int slot) {
        GridView grid = (GridView) ((ListView) booking.findViewById(R.id.export_listview)).getChildAt(day)
                .findViewById(R.id.gridview);
        // The cell view, its position and its id are passed the way a real tap would pass them;
        // the slot index serves as both position and id.
        grid.performItemClick(slot(booking, day, slot), slot, slot);
        forgetLastClick();
    }
}
