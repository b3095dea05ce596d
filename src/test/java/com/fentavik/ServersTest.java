/*
 * Checks the game's traffic with the local servers: the daily-promotion flag taken from config
 * replies, and the results of the redeem-code dialog. Each test rewrites CONFIG or types a code
 * into Base's edit field, then polls the main looper until the reply has been handled.
 */
package com.fentavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import java.nio.file.Files;

import org.junit.Test;

public class ServersTest extends GameTest {
    @Test
    public void dailyPromotionFollowsTheConfigServer() throws Exception {
        Files.writeString(CONFIG, "{\"dailyPromotion\":\"1\"}");
        Base.config_dayoff = false;
        idleUntil(Base::and_canEveryDay); // the poll that the game's start schedules

        // Each round pairs a reply with config_dayoff set and message 1 on b_handler. A
        // dailyPromotion of 0 and a reply without that key must both leave and_canEveryDay false.
        for (String reply : new String[] {"{\"dailyPromotion\":\"0\"}", "{\"other\":\"1\"}"}) {
            Files.writeString(CONFIG, reply);
            Base.config_dayoff = true;
            Base.b_handler.sendEmptyMessage(1);
            idleUntil(() -> !Base.and_canEveryDay());
        }
    }

    /**
     * Opens the redeem dialog, types the code, confirms, and returns the message of the result
     * dialog.
     */
    private String redeem(String code) throws Exception {
        Base.android_redeem();
        idle();
        AlertDialog input = latestDialog();
        activity.base.msg_edit.setText(code);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for a newer dialog that is not the progress dialog. The check compares references,
        // so each reply must open a fresh dialog.
        idleUntil(() -> latestDialog() != input && !(latestDialog() instanceof ProgressDialog));
        return message(latestDialog());
    }

    @Test
    public void redeemCodesGrantWhatTheyWin() throws Exception {
        assertEquals("获得了“泳装礼包”!", redeem("SWIMSUIT"));
        assertEquals("获得了100金币!", redeem("COINS100"));
        String engine = printed.toString("UTF-8");
        // The whole engine log is the failure message, so a miss shows what was actually printed.
        assertTrue(engine, engine.contains("engine: cpay(2, redeem)"));
        assertTrue(engine, engine.contains("engine: redeemcoin(100)"));
    }

    @Test
    public void wrongCodeOrSignatureIsRefused() throws Exception {
        assertEquals("兑换码错误!", redeem("NOSUCHCODE"));
        // The server removes a code only after its hash check passes, so POWER50 stays unredeemed
        // after this refusal.
        activity.base.appid = "ANOTHER_APP"; // signed for another app: the server answers "key wrong"
        assertEquals("兑换码错误!", redeem("POWER50"));
    }

    @Test
    public void emptyCodeSendsNothing() {
        Base.android_redeem();
        idle();
        AlertDialog input = latestDialog();
        // Nothing is typed, so the input dialog must stay the newest one: no progress or result
        // dialog follows.
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertSame(input, latestDialog());
    }

    @Test
    public void redeemWithoutNetworkSaysSo() {
        // A null active network must make redeem report the failure without sending a request.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Base.android_redeem();
        idle();
        assertEquals("连接不到网络。", message(latestDialog()));
    }
}
