/*
 * Dialog click listener that, whichever button is pressed, opens the game's Play Store page in a
 * viewing activity started from Base.mActivity.
 */
package com.fentavik;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class  StoreListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.game");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Base.mActivity.startActivity(intent);
    }
}
