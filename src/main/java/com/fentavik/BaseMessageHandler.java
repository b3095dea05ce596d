package com.fentavik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

//根据消息弹出退出确认、评论和功能不支持的提示框
class BaseMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        // The what value picks the dialog: 0 asks to confirm leaving, 1 asks for a review, 2
        // reports an unsupported feature, 3 leaves the game, and other values are ignored. Each
        // dialog is built on Base.mActivity, so it must be set and still showing when the message
        // arrives.
        switch (msg.what) {
            case 0:
                new AlertDialog.Builder(Base.mActivity).setTitle("提示")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("您确定要离开了吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming queues message 3 on this handler, so the game
                                // leaves in a later pass through handleMessage.
                                BaseMessageHandler.this.sendMessage(BaseMessageHandler.this
                                        .obtainMessage(3));
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;

            case 1:
                new AlertDialog.Builder(Base.mActivity).setTitle("提示")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("现在不评论还要等到什么时候呢～")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("评论", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the store details page for this fixed package name.
                                Uri uri = Uri
                                        .parse("market://details?id=com.colorfulcollection");
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                Base.mActivity.startActivity(it);
                            }
                        }).create().show();
                break;
            case 2:
                new AlertDialog.Builder(Base.mActivity).setTitle("提示")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("此版本暂不支持此功能！")
                        .setPositiveButton("确定", null)
                        .show();// 创建对话框
                break;
            case 3:
                Base.mActivity.finish();
                break;
            default:
                break;
        }
    }
}
