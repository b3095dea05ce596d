/*
 * Loads the native game library on first use of the class, then on creation hands the activity to
 * Base, builds a Base and a new static message handler, and turns the back key into message 0 on
 * that handler.
 */
package com.fentavik;

import android.app.Activity;
import android.os.Bundle;

//启动游戏：加载引擎，创建Base和BaseMessageHandler
public class GameActivity extends Activity {
    static {
        System.loadLibrary("game");
    }
    /**
     * Static: each onCreate replaces it, and onBackPressed posts to whichever handler is current.
     */
    public static BaseMessageHandler messageHandler;
    Base base;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Base.mActivity = this;
        base = new Base();
        messageHandler = new BaseMessageHandler();
    }

    @Override
    public void onBackPressed() {
        messageHandler.sendEmptyMessage(0);
    }
}
