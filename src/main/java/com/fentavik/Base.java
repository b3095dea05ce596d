/*
 * Static helper layer for an Android game activity. It reads package, version and channel
 * metadata, checks connectivity, and forwards payment and reward calls to native code. Each Base
 * instance starts a timer that posts to b_handler, which fetches a remote JSON configuration on a
 * worker thread and stores its dailyPromotion flag for and_canEveryDay. Redeem codes flow from
 * android_redeem to BaseHandler message 2, then a signed POST through B_send, a signature check on
 * the reply, the native reward calls, and finally message 3 or 4. Most helpers use mActivity, so
 * it must be set first.
 */
package com.fentavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import org.json.JSONObject;

public class Base {
    /*
    BASIC
     */
    public static Fad ad;
    private static EditText text_name;
    private EditText et;
    public EditText msg_edit;
    public TextView tx_phone;
    public LinearLayout layout;
    /**
     * Title and body read by BaseHandler when it builds its dialogs; android_redeem sets msg_title
     * before posting message 2, while msg_txt is read only by message 1.
     */
    static String msg_title="";
    static String msg_txt="";
    /**
     * Used for system services, package lookups and dialogs by nearly every static method here;
     * nothing in this class assigns it, so callers must set it before using those methods.
     */
    public static Activity mActivity;
    public static int cans=0;
    public static int cand=0;
    public static String downurl;
    public static String sendurl;
    /**
     * Created by the constructor, and android_redeem and the redeem worker post to it, so a Base
     * instance must exist before a redeem starts.
     */
    private static BaseHandler handle_box;
    public static Fiap iap;
    public static boolean config_gl=false;
    public static String config_ad="";
    public static String config_fullscreen="";
    public static List<String> config_walls =new ArrayList();
    public static boolean config_update=false;
    public static boolean config_alipay=false;
    public static boolean config_iap=false;
    /**
     * Set from the remote configuration's dailyPromotion field, true only when that field equals
     * "1"; it stays false until the first successful fetch, and a missing field resets it to
     * false.
     */
    public static boolean config_dayoff=false;

    /**
     * Reward amount from the last redeem reply; message 4 shows it and then resets it to "0".
     */
    public String result="0";
    /**
     * Reward type from the last redeem reply; it chooses both the native reward call and the text
     * built by get_result_title.
     */
    private String type;
    /**
     * Sent with every redeem request and used as the first part of the request signature.
     */
    public String appid="YOUR_APP_ID";

    /**
     * Each Base instance owns its own timer and task; the task runs on the timer thread and only
     * posts message 1, so the fetch is started from b_handler.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask(){
        public void run() {
            Log.e("Timertask", "Timertaskstart");
            b_handler.sendEmptyMessage(1);
            //execute the task
        }
    };
    /**
     * Message 1 starts a configuration fetch only when a network is connected, and the fetch runs
     * on a new thread because getData blocks; other message codes are ignored.
     */
    public static Handler b_handler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case 1:
                    if(is_can_internet(mActivity))
                    {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String package_name= mActivity.getPackageName();
                                    String version_number= android_get_game_version();
                                    String code_number= android_get_game_code();
                                    String channel_code=android_get_umeng_channel();
                                    // The query carries the package name, version name, version
                                    // code and channel, and any of these may be empty if its
                                    // lookup failed.
                                    String config_request_url="http://settings.example/deploy/aac.php?package_name="+package_name+"&version_number="+version_number+"&code_number="+code_number+"&channel_code="+channel_code+"&";
                                    Log.e("config_request_url:", "config_request_url："+config_request_url);
                                    // getData returns null on failure; parsing null then throws
                                    // into the outer catch, which leaves config_dayoff at its
                                    // previous value.
                                    String response=getData(mActivity, config_request_url);
                                    Log.e("Parser :",  response+":response");
                                    JSONObject myjson = new JSONObject(response);
                                    Log.e("Parser :",  myjson.length()+"");
                                    // The inner try handles only a missing or unreadable
                                    // dailyPromotion field by falling back to false, while a bad
                                    // response as a whole keeps the old value.
                                    try
                                    {
                                        if(myjson.getString("dailyPromotion").equals("1"))
                                        {
                                            config_dayoff=true;
                                        }
                                        else
                                        {
                                            config_dayoff=false;
                                        }
                                        Log.e("config_dayoff", "config_dayoff:" +config_dayoff);
                                    }
                                    catch (Exception e1)
                                    {
                                        Log.e("Parser", "config_dayoff failed");
                                        config_dayoff=false;
                                        Log.e("config_dayoff", "config_dayoff:" +config_dayoff);

                                    }


                                } catch (Exception e) {e.printStackTrace();
                                    Log.e("Parser", "parse failed");
                                }
                            }
                        }).start();
                    }
                    break;
            }
        }
    };
    public Base(){
        // The first run is one second after construction, then every 120000 ms (1000*60*2).
        timer.schedule(task, 1000, 1000*60*2);
        handle_box=new BaseHandler();
        iap=new Fiap();
    }
    /**
     * Maps the SIM operator code to a small integer: 46000, 46002 and 46007 give 1, 46001 gives 3,
     * 46003 gives 2, and any other code or a null operator gives 0.
     */
    public static int android_operator()
    {
        int op=0;
        TelephonyManager telManager = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();
        if (operator != null)
        {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007"))
            {
                op=1;//中国移动
            }
            else if (operator.equals("46001"))
            {
                op=3;//中国联通
            }
            else if (operator.equals("46003"))
            {
                op=2;//中国电信
            }
            else
            {
                op=0;
            }
        }
        return op;
    }
    /**
     * Builds and shows the dialog directly, so it must run on the UI thread; the positive button
     * has no listener and only closes the dialog.
     */
    public  static void android_alert(String title,String msg)
    {AlertDialog.Builder tDialog = new AlertDialog.Builder(mActivity);
        tDialog.setTitle(title);
        tDialog.setMessage(msg);
        tDialog.setPositiveButton("确定", null);
        tDialog.show();
    }
    /**
     * Returns false both when no active network is connected and when the lookup throws, so an
     * error counts as offline.
     */
    public static boolean is_can_internet(Activity context)
    {
        boolean isConn = false;
        try
        {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if(info != null && info.isConnected())
            {
                isConn = true;
            }

        }catch (Exception e)
        {

        }
        return isConn;
    }
    /**
     * Reads the UMENG_CHANNEL meta-data entry; a missing entry, a missing meta-data bundle or a
     * failed lookup all give an empty string, never null.
     */
    public static String android_get_umeng_channel()
    {
        String v="";
        try {
            ApplicationInfo info = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            v = info.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
        }
        if(v==null)
        {
            v="";
        }
        else
        {
            if(v.equals(""))
            {
                v="";
            }
        }
        return v;
    }
    /**
     * Same lookup and the same result as android_get_umeng_channel.
     */
    public static String android_get_channel()
    {
        String v="";
        try {
            ApplicationInfo info = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            v = info.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
        }
        if(v==null)
        {
            v="";
        }
        else
        {
            if(v.equals(""))
            {
                v="";
            }
        }
        return v;
    }
    /**
     * Splits the version name on dots and joins the pieces with dots again, so "1.2.3" stays
     * "1.2.3". Because split drops trailing empty pieces, "1.2." becomes "1.2". A null or empty
     * name, or a failed lookup, gives an empty string.
     */
    public static String android_get_game_version()
    {
        String version="";
        try {
            String v = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
            if(v!=null)
            {
                if(!v.equals(""))
                {
                    String[] sv = v.split("\\.");
                    for (int i=0;i<sv.length;i++)
                    {
                        version=version+sv[i];
                        if(i<(sv.length-1))
                        {
                            version=version+".";
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        if(version==null)
        {
            version="";
        }
        else
        {
            if(version.equals(""))
            {
                version="";
            }
        }
        return version;
    }
    /**
     * Returns the version code as decimal text, for example "12", or an empty string if the
     * package lookup fails.
     */
    public static String android_get_game_code()
    {
        String code="";
        try {
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),0);
            code = String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
        }
        if(code==null)
        {
            code="";
        }
        else
        {
            if(code.equals(""))
            {
                code="";
            }
        }
        return code;
    }
    /**
     * Returns the MD5 of the string's bytes in the platform default charset as 32 lowercase hex
     * characters; a null input or a digest failure throws inside the try and returns null.
     */
    public static String md5(String string) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'
        };

        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(string.getBytes());
            byte[] md = mdTemp.digest();
            int j = md.length;
            char myChar[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte digestByte = md[i];
                // The high nibble is written first, so byte 0x3c gives "3" then "c"; the unsigned
                // shift plus the mask keeps negative bytes in the 0..15 index range.
                myChar[k++] = hexDigits[digestByte >>> 4 & 0xf];
                myChar[k++] = hexDigits[digestByte & 0xf];
            }
            return new String(myChar);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Returns the telephony device id, or the fixed text "cannotgetimei" when it is null; this
     * value identifies the device in redeem requests and in their signature.
     */
    public static String android_get_only_id()
    {
        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        if(imei == null){
            imei = "cannotgetimei";
        }
        return imei;
    }
    /**
     * Only posts message 0, so the exit dialog is built on the thread that owns mHandler,
     * whichever thread calls this.
     */
    public static void and_exit_game()
    {
        mHandler.sendEmptyMessage(0);
    }
    /**
     * Message 0 shows an exit confirmation: the first button finishes mActivity and the second
     * only dismisses the dialog.
     */
    public static Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case 0:
                    AlertDialog exitDialog = new AlertDialog.Builder(mActivity).create();
                    exitDialog.setTitle("系统提示");
                    exitDialog.setMessage("确定要退出吗");

                    exitDialog.setButton("确定",  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mActivity.finish();
                        }
                    });
                    exitDialog.setButton2("下次一定",  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    exitDialog.show();
                    break;
            }
        }
    };
    /**
     * Blocking GET that returns the whole body decoded with the platform default charset, or null
     * on any exception; the connection is disconnected in finally whenever it was opened.
     */
    public static String getData(Context cont, String path) {
        int len;
        // Reads in 10 KB chunks into an in-memory buffer, so the full response is held in memory
        // before it is decoded.
        byte[] data = new byte[1024*10];

        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(1000 * 10);
            conn.setRequestMethod("GET");
            InputStream is = conn.getInputStream();

            if (conn.getConnectTimeout() <= 1000 * 10) {
                while ((len = is.read(data)) != -1) {
                    output.write(data, 0, len);
                }
                is.close();
                return new String(output.toByteArray());
            }else{
                return "0";}

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
    /**
     * True only when the external storage state is exactly mounted; a read-only mount counts as
     * unavailable.
     */
    public static boolean checkSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Joins the channel, "_", a four-digit random number, the current millis and a second
     * four-digit random number; for channel "abc", randoms 1234 and 5678 and millis 1000, the
     * result is "abc_123410005678".
     */
    public static String get_order_id()
    {
        long ran1=get_round(1111, 9999);
        long ran2=get_round(1111, 9999);
        return android_get_umeng_channel()+"_"+ran1+System.currentTimeMillis()+ran2;

    }
    /**
     * Rounds a uniform value in [min, max) to the nearest integer, so both ends can occur but come
     * up about half as often as inner values; 1111..9999 always gives four digits.
     */
    public static long get_round(int min,int max)
    {
        return   Math.round(Math.random()*(max-min)+min);
    }
    /**
     * Entry point into native code: it forwards the product index and flag to cpay, and redeem
     * rewards pass the flag "redeem".
     */
    public static void pay(int index,String flag)
    {
        Log.e("pay", "cpay_java");
        cpay(index,flag);
    }
    public static void and_redeemcoin(int coin)
    {
        redeemcoin(coin);
    }
    public static void and_redeempower(int power)
    {
        redeempower(power);
    }
    /**
     * Reports a named event to the Umeng analytics agent for mActivity.
     */
    public static void and_monitor(String eventId)
    {
        MobclickAgent.onEvent(mActivity, eventId);
    }
    /**
     * The event id is also used as the map key, with the product as its value.
     */
    public static void iap_monitor(String eventId,String product)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(eventId, product);
        MobclickAgent.onEvent(mActivity, eventId, map);
    }
    /**
     * Reflects the last configuration fetch and is false until one succeeds.
     */
    public static boolean and_canEveryDay()
    {
        return config_dayoff;
    }
    /**
     * These are implemented in native code, so the library that holds them must be loaded before
     * any of them is called.
     */
    static native void cpay(int index,String flag);
    static native void redeemcoin(int coin);
    static native void redeempower(int power);
    /**
     * Shows dialogs on the thread that owns this handler: 1 shows msg_title and msg_txt, 2 asks
     * for a redeem code and verifies it, 3 reports failure, and 4 reports the reward and then
     * clears result.
     */
    class BaseHandler extends Handler{
        public void handleMessage(Message msg){
            switch(msg.what)
            {
                case 1:
                    AlertDialog.Builder tDialog = new AlertDialog.Builder(mActivity);
                    tDialog.setTitle(msg_title);
                    tDialog.setMessage(msg_txt);
                    tDialog.setPositiveButton("确定", null);
                    tDialog.show();
                    break;
                case 2:
                {
                    // A new layout and EditText are created for each prompt and replace the
                    // fields, so the click listener and the worker read the box that is on screen.
                    layout = new LinearLayout(mActivity);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    msg_edit = new EditText(mActivity);
                    layout.addView(msg_edit);
                    new AlertDialog.Builder(mActivity).setTitle(msg_title).setIcon(
                            android.R.drawable.ic_dialog_info).setView(
                            layout).setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String text = msg_edit.getText().toString();        //得到输入框内的文字

                                    // An empty code closes the dialog without sending any request.
                                    if(text == null || text.equals(""))
                                        return;

                                    // The spinner is shown on the UI thread, and the worker closes
                                    // it once the request returns.
                                    final BA_dialog loading = new BA_dialog();
                                    loading.loading_no_title(mActivity, "请稍候 ...");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String text = msg_edit.getText().toString();        //得到输入框内的文字
                                            List<NameValuePair> data = new ArrayList<NameValuePair>();

                                            // Request signature: the MD5 of appid, code, udid,
                                            // timestamp and the shared key, joined in that order;
                                            // the same values are also sent in both the query
                                            // string and the form body.
                                            String ts = String.valueOf(System.currentTimeMillis());
                                            String udid = android_get_only_id();

                                            String md5 = md5(String.format("%s%s%s%s%s", appid, text, udid, ts, "YOUR_REDEEM_KEY"));
                                            data.add(new BasicNameValuePair("hash", md5));  //加密后的混合字符
                                            data.add(new BasicNameValuePair("ts", ts));         //时间戳
                                            data.add(new BasicNameValuePair("code", text));     //兑换码
                                            data.add(new BasicNameValuePair("udid", udid));     //设备udid
                                            data.add(new BasicNameValuePair("appid", appid));   //应用appid
                                            // Blocks for up to the 10000 ms socket timeout and
                                            // returns null on any failure, which falls through to
                                            // message 3.
                                            String json = B_send.send("http://codes.example/redeemcode.php?appid=" + appid + "&code=" + text + "&udid=" + udid + "&ts=" + ts + "&hash=" + md5, data, 10000);
                                            //得到的数据为json字符串，下面是解析部分

                                            System.out.println("发送连接为：http://codes.example/redeemcode.php?appid=" + appid + "&code=" + text + "&udid=" + udid + "&ts=" + ts + "&hash=" + md5);
                                            loading.close();
                                            System.out.println("返回json为：" + json);

                                            // Only a non-null reply other than the literal "key
                                            // wrong" is parsed; every other reply ends in message
                                            // 3.
                                            if(json != null && !json.equals("key wrong"))
                                            {
                                                try
                                                {
                                                    // fastjson parses the reply into a string map; any
                                                    // parse or conversion exception is swallowed below
                                                    // and also ends in message 3.
                                                    HashMap<String, String> reply = JSON.parseObject(json, new TypeReference<HashMap<String, String>>(){});

                                                    result = reply.get("result");
                                                    type = reply.get("type");
                                                    String zip = reply.get("zip");
                                                    // Both result and zip must be present and non-empty
                                                    // before the reply signature is checked.
                                                    if(result != null && zip != null && !result.equals("") && !zip.equals(""))
                                                    {
                                                        // Reply check: the MD5 of type, result, timestamp,
                                                        // the shared key and the request hash must equal
                                                        // zip, which ties the reply to this request.
                                                        String beforeMd5 = String.format("%s%s%s%s%s", type, result, ts, "YOUR_REDEEM_KEY", md5);
                                                        md5      = md5(beforeMd5);
                                                        System.out.println("返回来的数据加密为：" + md5);
                                                        if(md5.equals(zip))
                                                        {
                                                            // Types 2 to 9 map to native product indexes 8, 7,
                                                            // 2, 3, 4, 9, 10 and 11; type 0 adds result as coins
                                                            // and type 1 adds it as power. A non-numeric result
                                                            // for types 0 or 1 throws and ends in message 3. Any
                                                            // other type passes the check and grants nothing,
                                                            // but still shows message 4.
                                                            if (type.equals("2")) {
                                                                pay(8,"redeem");
                                                            } else if (type.equals("3")) {
                                                                pay(7,"redeem");
                                                            } else if (type.equals("4")) {
                                                                pay(2,"redeem");
                                                            } else if (type.equals("5")) {
                                                                pay(3,"redeem");
                                                            } else if (type.equals("6")) {
                                                                pay(4,"redeem");
                                                            } else if (type.equals("7")) {
                                                                pay(9,"redeem");
                                                            } else if (type.equals("8")) {
                                                                pay(10,"redeem");
                                                            } else if (type.equals("9")) {
                                                                pay(11,"redeem");
                                                            }
                                                            else if (type.equals("0")) {
                                                                and_redeemcoin(Integer.valueOf(result));
                                                            } else if (type.equals("1")) {
                                                                and_redeempower(Integer.valueOf(result));
                                                            }
                                                            // On success it posts 4 and returns, so the failure
                                                            // message 3 below is skipped.
                                                            handle_box.sendEmptyMessage(4);
                                                            return;
                                                        }
                                                    }
                                                }
                                                catch(Exception e)
                                                {
                                                }
                                            }
                                            handle_box.sendEmptyMessage(3);
                                        }
                                    }).start();

                                }
                            }).setNegativeButton("取消", null).show();
                    break;
                }
                case 3:
                {
                    AlertDialog.Builder t = new AlertDialog.Builder(mActivity);
                    t.setMessage("兑换码错误!");
                    t.setPositiveButton("确定", null);
                    t.show();
                    break;
                }
                case 4:
                {
                    AlertDialog.Builder t = new AlertDialog.Builder(mActivity);
                    // The text is built from type and result before result is reset to "0".
                    t.setMessage(get_result_title(result));
                    result = "0";
                    t.setPositiveButton("确定", null);
                    t.show();
                    break;
                }
            }
        }
    }
    /**
     * Chooses the success text from type, inserting result for coins (0) and power (1); an unknown
     * type gives an empty string. It relies on type being non-null, which holds on the message 4
     * path because that path has already compared type.
     */
    public String get_result_title(String str)
    {
        String str_result="";
        if(type.equals("0"))
        {
            str_result="获得了"+result+"金币!";
        }
        else if(type.equals("1"))
        {
            str_result="获得了"+result+"体力!";
        }
        else if(type.equals("2"))
        {
            str_result="兑换解锁恐怖小游戏!";
        }
        else if(type.equals("3"))
        {
            str_result="获得了“\t无限体力”!";
        }
        else if(type.equals("4"))
        {
            str_result="获得了“泳装礼包”!";
        }
        else if(type.equals("5"))
        {
            str_result="获得了“制服礼包”!";
        }
        else if(type.equals("6"))
        {
            str_result="获得了“cos装礼包”!";
        }
        else if(type.equals("7"))
        {
            str_result="获得了“6元奖励红色花苞裙”!";
        }
        else if(type.equals("8"))
        {
            str_result="获得了“30元奖励铠甲萝莉”!";
        }
        else if(type.equals("9"))
        {
            str_result="获得了“98元奖励黑暗女王”!";
        }
        return str_result;
    }
    /**
     * Safe to call off the UI thread: the offline alert goes through runOnUiThread, and the input
     * dialog goes through handle_box message 2.
     */
    public static void android_redeem()
    {
        if (!is_can_internet(mActivity))
        {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(mActivity)
                            .setTitle("提示")
                            .setMessage("连接不到网络。")
                            .setPositiveButton("确定", null)
                            .create().show();
                }
            });
        }
        else
        {
            msg_title="请输入兑换码";
            handle_box.sendEmptyMessage(2);
        }

    }

    /**
     * Wraps one ProgressDialog; close must follow loading_no_title, because dialog stays null
     * until that call.
     */
    public class BA_dialog {
        private ProgressDialog dialog;

        public void loading_no_title(Context con, String msg) {
            dialog = new ProgressDialog(con);
            // The no-title feature is requested before show, while the dialog window is still
            // being set up.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);        //无标题
            dialog.setMessage(msg);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminate(true);
            dialog.show();
        }

        public void close() {
            dialog.dismiss();
        }
    }
    /**
     * Blocking form POST helper used by the redeem worker thread.
     */
    public static class B_send
    {
        /**
         * Posts data as a UTF-8 form body to url and returns the response body as text, or null on
         * any exception; time_out sets only the socket read timeout, not the connect timeout.
         */
        public static String send(String url, List<NameValuePair> data, int time_out)
        {
            try
            {
                HttpPost httppost = new HttpPost(url);
                HttpEntity entity = new UrlEncodedFormEntity(data, "UTF-8");
                httppost.setEntity(entity);
                HttpParams httpParameters = new BasicHttpParams();
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                // The client keeps this same params object, so setting the timeout after the
                // client is created still applies to execute.
                HttpConnectionParams.setSoTimeout(httpParameters, time_out);
                HttpResponse response = httpClient.execute(httppost);
                HttpEntity resEntity = response.getEntity();
                return generateString(resEntity.getContent());
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Reads the stream as UTF-8 line by line and joins the lines with no separator, so "a\nb"
         * becomes "ab"; it returns null on a read error and closes both the reader and the stream
         * either way.
         */
        private static String generateString(InputStream stream) {

            InputStreamReader reader = null;
            StringBuilder builder = new StringBuilder();
            String line = null;

            try
            {
                reader = new InputStreamReader(stream, "utf-8");
                BufferedReader bufferedReader = new BufferedReader(reader);
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return null;
            }
            finally
            {
                if(reader != null)
                {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(stream != null)
                {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return builder.toString();
        }
    }
}
