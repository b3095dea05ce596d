/*
 * Drives handler messages 0, 1 and 2 and a StoreListener through their dialogs. Message 0, which
 * the back key sends, asks before finishing. Message 1 offers a store page, and message 2 reports
 * an unsupported feature. Each step idles the main looper so posted work runs before the dialog or
 * the started intent is read.
 */
package com.fentavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;

public class MessagesTest extends GameTest {
    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        idle();
        // The negative answer comes first: the activity must stay open, so only the positive
        // answer may finish it.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        assertEquals("您确定要离开了吗？", message(latestDialog()));
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reviewOpensTheStorePage() {
        // Posted straight to the static handler. Its dialog's positive button must start a VIEW
        // intent with the market URI.
        GameActivity.messageHandler.sendEmptyMessage(1);
        idle();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertStarted("market://details?id=com.colorfulcollection");
    }

    @Test
    public void unsupportedFeatureIsReported() {
        GameActivity.messageHandler.sendEmptyMessage(2);
        idle();
        assertEquals("此版本暂不支持此功能！", message(latestDialog()));
    }

    @Test
    public void storeListenerOpensTheStorePage() {
        new AlertDialog.Builder(activity).setPositiveButton("商店", new StoreListener()).show()
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertStarted("https://play.google.com/store/apps/details?id=com.example.game");
    }

    /**
     * Reads the next activity start that Robolectric recorded. If nothing started, the intent is
     * null and getAction throws.
     */
    private void assertStarted(String uri) {
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
