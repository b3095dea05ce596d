/*
 * Checks Base's local helpers after a normal start. They cover the static activity and handler,
 * the channel and version strings, and the alert and exit dialogs. They also cover device facts
 * set through Robolectric shadows, order ids, MD5, calls that print to the engine log, and the
 * recording of analytics events.
 */
package com.fentavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class StartTest extends GameTest {
    @Test
    public void starts() {
        assertSame(activity, Base.mActivity);
        assertNotNull(GameActivity.messageHandler);
        assertEquals("official", Base.android_get_umeng_channel());
        assertEquals("official", Base.android_get_channel());
        assertEquals("1.0", Base.android_get_game_version());
        assertEquals("1", Base.android_get_game_code());
    }

    @Test
    public void alertShowsTitleAndMessage() {
        Base.android_alert("标题", "内容");
        AlertDialog dialog = latestDialog();
        assertEquals("标题", shadowOf(dialog).getTitle().toString());
        assertEquals("内容", message(dialog));
    }

    @Test
    public void exitPromptStaysOrLeaves() {
        Base.and_exit_game();
        idle();
        AlertDialog dialog = latestDialog();
        assertEquals("确定要退出吗", message(dialog));
        // The negative answer dismisses the dialog and leaves the activity running. The second
        // prompt's positive answer must then finish it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        Base.and_exit_game();
        idle();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceFacts() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Each pair is a SIM operator code and the number android_operator must return. The code
        // is the assertion message, so a failure names it. 31026, unlike the others, must give 0.
        String[][] operators = {{"46000", "1"}, {"46002", "1"}, {"46007", "1"}, {"46001", "3"}, {"46003", "2"}, {"31026", "0"}};
        for (String[] operator : operators) {
            shadowOf(telephony).setSimOperator(operator[0]);
            assertEquals(operator[0], Integer.parseInt(operator[1]), Base.android_operator());
        }
        // Before any device id is set, a fixed string comes back; once one is set, that id is
        // returned as it is.
        assertEquals("cannotgetimei", Base.android_get_only_id());
        shadowOf(telephony).setDeviceId("860000000000001");
        assertEquals("860000000000001", Base.android_get_only_id());

        // By default the shadow reports an active network. Setting the active NetworkInfo to null
        // makes is_can_internet false.
        assertTrue(Base.is_can_internet(activity));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Base.is_can_internet(activity));

        // Mounted storage gives true and removed storage gives false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(Base.checkSDCard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(Base.checkSDCard());
    }

    @Test
    public void orderIdIsChannelRandomTimeRandom() {
        long before = System.currentTimeMillis();
        String id = Base.get_order_id();
        // The id is official_, a 4-digit number not starting with 0, 13 millisecond digits, then
        // another such 4-digit number. For example, official_4821 + 13 digits + 7305 puts the time
        // at indices 13 to 25, hence substring(13, 26).
        assertTrue(id, id.matches("official_[1-9]\\d{3}\\d{13}[1-9]\\d{3}"));
        long time = Long.parseLong(id.substring(13, 26));
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void md5IsLowerCaseHex() {
        // A known digest: upper case, another byte order, or dropped leading zeros would not match
        // it.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Base.md5("abc"));
    }

    @Test
    public void rewardsReachTheEngine() throws Exception {
        // Each call must print its arguments to the engine log. The checks look for substrings, so
        // the order of the lines is not tested.
        Base.pay(8, "redeem");
        Base.and_redeemcoin(100);
        Base.and_redeempower(50);
        String engine = printed.toString("UTF-8");
        assertTrue(engine, engine.contains("engine: cpay(8, redeem)"));
        assertTrue(engine, engine.contains("engine: redeemcoin(100)"));
        assertTrue(engine, engine.contains("engine: redeempower(50)"));
    }

    @Test
    public void analyticsEventsAreRecorded() throws Exception {
        // The analytics SDK's own preferences file is read because the stored count is the visible
        // effect of recording events.
        SharedPreferences umeng = activity.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        Base.and_monitor("level_start");
        Base.iap_monitor("buy", "swimsuit");
        // The SDK keeps its event count (ekvc) in memory and writes it when the game is killed.
        idleUntil(() -> {
            // Called each round because the count is written only on kill. The wait ends once both
            // events, one from each call above, are stored.
            MobclickAgent.onKillProcess(activity);
            return umeng.getInt("ekvc", 0) == 2;
        });
    }
}
