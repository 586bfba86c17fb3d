/*
 * Connects the game's channel interface to the MiCommplatform SDK. init reads AppId and AppKey
 * from the JSON config and starts the SDK. login and pay run SDK flows on the UI thread and turn
 * their result codes into ApiListenerInfo callbacks, and setGameRoleInfo passes role data on.
 * Privacy consent arrives through onPrivateAgree but reaches the SDK only on a later onCreate or
 * onResume, and isSetAgree keeps it to one call. exit relies on isInit, so only after a successful
 * init does it use the SDK exit dialog; otherwise it ends the process directly.
 */
package com.velsatro.rh.channel.newrh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velsatro.rh.adapter.IAdapter;
import com.velsatro.rh.entity.GameRoleInfo;
import com.velsatro.rh.entity.RHUserInfo;
import com.changfei.common.ApiListenerInfo;
import com.changfei.common.ExitListener;
import com.changfei.common.InitListener;
import com.changfei.common.UserApiListenerInfo;
import com.changfei.pay.CfPaymentInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class IAdapterImpl implements IAdapter {

    /**
     * Activity saved by onCreate; onResume passes this stored one, not its own argument, to
     * onUserAgreed.
     */
    Activity current;
    /**
     * Last role given to setGameRoleInfo and returned by getGameRoleInfo; pay reads its own info
     * parameter, which hides this field.
     */
    GameRoleInfo info = null;
    /**
     * Listener kept by setLogoutLisenter; switchUser only notifies it and makes no SDK call
     * itself.
     */
    UserApiListenerInfo rhLogoutLisenter = null;
    /**
     * Consent flag written by onPrivateAgree; isSetAgree below records that onUserAgreed was
     * already sent, so later onCreate and onResume calls skip it.
     */
    boolean agree = false;
    boolean isSetAgree = false;
    /**
     * Becomes true only after MiCommplatform.Init runs in init; exit reads it to choose between
     * the SDK exit dialog and ending the process at once.
     */
    private boolean isInit = false;

    @Override
    public void onNewIntent(Intent intent) {
        android.util.Log.i("blend","onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        android.util.Log.i("blend","onActivityResult");
    }

    @Override
    public void onCreate(Activity activity) {
        android.util.Log.i("blend","onApplicationCreate");
        current = activity;
        // Consent given before this activity was created is sent here, for example
        // onPrivateAgree(true) followed by onCreate.
        if(agree && !isSetAgree){
            android.util.Log.i("blend","agree");
            MiCommplatform.getInstance().onUserAgreed(current);
            isSetAgree = true;
        }
    }

    @Override
    public void onStart(Activity activity) {
        android.util.Log.i("blend","onStart");
    }

    @Override
    public void onResume(Activity activity) {
        android.util.Log.i("blend","onResume");
        // Covers consent given after onCreate: the next resume sends it, provided no earlier hook
        // already did.
        if(agree && !isSetAgree){
            android.util.Log.i("blend","agree");
            MiCommplatform.getInstance().onUserAgreed(current);
            isSetAgree = true;
        }
    }

    @Override
    public void onPause(Activity activity) {
        android.util.Log.i("blend","onPause");
    }

    @Override
    public void onStop(Activity activity) {
        android.util.Log.i("blend","onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        android.util.Log.i("blend","onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        android.util.Log.i("blend","onRestart");
    }

    @Override
    public HashMap<String, Object> getInitMap(HashMap<String, Object> maps) {
        // The three map hooks return the given map unchanged and add no channel parameters.
        return maps;
    }

    @Override
    public HashMap<String, Object> getLoginMap(HashMap<String, Object> maps) {
        return maps;
    }

    @Override
    public HashMap<String, Object> getPayMap(HashMap<String, Object> maps) {
        return maps;
    }

    @Override
    public void pay(final Activity activity, JSONObject paramsMap, final CfPaymentInfo pm, final GameRoleInfo info, final ApiListenerInfo listener) {
        android.util.Log.i("blend","pay");

        // The whole purchase, including reading pm and info, happens inside the runnable on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiBuyInfo miBuyInfo = new MiBuyInfo();

                miBuyInfo.setCpOrderId(pm.getBillNo());
                // The user info string is the literal prefix followed by the bill number, so bill
                // "A1" gives "cpUserInfoA1".
                miBuyInfo.setCpUserInfo("cpUserInfo"+pm.getBillNo());
                // Amount must be a plain integer string: "600" becomes 600, while a value such as
                // "6.00" throws NumberFormatException inside the runnable.
                miBuyInfo.setAmount(Integer.parseInt(pm.getAmount()));
                // Role details come from the info parameter, so pay needs a non-null role.
                Bundle mBundle = new Bundle();
                mBundle.putString("balance",info.getBalance());//用户账号余额
                mBundle.putString("vip", info.getVip()); //用户VIP等级
                mBundle.putString("lv", info.getRoleLevel());//用户角色等级
                mBundle.putString("partyName", info.getPartyName()); //用户所在帮派
                mBundle.putString("roleName",info.getRoleName()); //角色名
                mBundle.putString("roleId",info.getRoleId()); //角色ID
                mBundle.putString("serverName",info.getZoneName()); //所在服务器

                miBuyInfo.setExtraInfo(mBundle); //设置extraInfo
                Log.i("kk","充值开始");
                MiCommplatform.getInstance().miUniPay(activity, miBuyInfo,  new OnPayProcessListener() {

                    // Every result code, success or failure, is reported as "close"; the code
                    // itself is only logged, so the caller cannot tell the outcome from this
                    // callback.
                    public void finishPayProcess(int code) {

                        Log.i("kk","充值 finishPayProcess code is "+code);
                        listener.onSuccess("close");
                    }

                });

            }
        });
    }

    @Override
    public void login(final Activity activity, final ApiListenerInfo rhLoginListener) {
        android.util.Log.i("blend","login");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miLogin(activity,
                        new OnLoginProcessListener() {
                            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                                // Code 0 builds an RHUserInfo with the session id as token. -102
                                // reports the string "fail" through onSuccess. -12, -18006 and any
                                // other code leave the listener uncalled.
                                switch (code) {
                                    case 0:
                                        //获取用户的登陆后的UID
                                        String miuid = accountInfo.getUid();
                                        //获取用户的登陆的Session
                                        String name =accountInfo.getNikename();
                                        String misession = accountInfo.getSessionId();
                                        RHUserInfo loginMessage = new RHUserInfo();
                                        loginMessage.setMessage("登录成功");
                                        loginMessage.setResult(true);
                                        loginMessage.setToken(misession);
                                        loginMessage.setUid(miuid);
                                        loginMessage.setUserName(name);
                                        android.util.Log.i("blend","onLoginSuccess rhLoginListener "+rhLoginListener);
                                        if(rhLoginListener != null){
                                            rhLoginListener.onSuccess(loginMessage);
                                        }
                                        break;
                                    case -102:
                                        android.util.Log.i("blend","fail2:error="+code+"msg"+accountInfo);
                                        if(rhLoginListener != null){
                                            rhLoginListener.onSuccess("fail");
                                        }
                                        break;
                                    case -12:
                                        break;
                                    case -18006:
                                        break;
                                    default:
                                        android.util.Log.i("blend","fail2:error="+code+"msg"+accountInfo);
                                        break;
                                }
                            }
                        });
            }
        });

    }

    @Override
    public void setLogoutLisenter(UserApiListenerInfo lisenter) {
        android.util.Log.i("blend","setLogoutLisenter");
        rhLogoutLisenter = lisenter;
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        android.util.Log.i("blend","setGameRoleInfo");
        info = gameRoleInfo;
        // info is stored even when null, but RoleData is submitted only when the scene id is
        // non-null. The scene branches are empty, so every scene id, unknown ones included,
        // submits the same data.
        if(gameRoleInfo != null && gameRoleInfo.getScene_Id() != null){
           String sceneId =  gameRoleInfo.getScene_Id();
           if(sceneId.equals("createRole")){
               //创建角色

           }else if(sceneId.equals("enterServer")){
               //进入服务器

           }else if(sceneId.equals("levelUp")){
               //角色升级
           }
           //数据提交
            RoleData data  = new RoleData();
            data.setLevel(gameRoleInfo.getRoleLevel());
            data.setRoleId(gameRoleInfo.getRoleId());
            data.setRoleName(gameRoleInfo.getRoleName());
            // The zone id and zone name also serve as the server id and server name.
            data.setServerId(gameRoleInfo.getZoneId());
            data.setServerName(gameRoleInfo.getZoneName());
            data.setZoneId(gameRoleInfo.getZoneId());
            data.setZoneName(gameRoleInfo.getZoneName());
            MiCommplatform.getInstance().submitRoleData(activity, data);
        }

    }

    @Override
    public GameRoleInfo getGameRoleInfo() {
        return info;
    }

    @Override
    public boolean loginResult(int resultCode, String message, JSONObject data) {
        // Always returns false.
        return false;
    }

    @Override
    public void switchUser(Activity activity, String account) {
        // Ignores both arguments and just raises the logout callback with an empty string.
        if(rhLogoutLisenter != null){
            rhLogoutLisenter.onLogout("");
        }
    }

    @Override
    public void init(final Activity activity, String channelName, JSONObject jsonObject, HashMap<String, Object> paramsMap, final InitListener listener) {
        Log.i("blend","blend init");

        // A JSON error is printed and leaves both keys null, so it falls through to the "false"
        // outcome below.
        String AppId_s = null;
        String AppKey_s = null;
        try {
            Log.i("blend","json "+jsonObject.toString());
            if(jsonObject.has("AppId")){
                AppId_s = jsonObject.getString("AppId");
            }
            if(jsonObject.has("AppKey")){
                AppKey_s = jsonObject.getString("AppKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both keys must be present and non-empty. For example {"AppId":"1","AppKey":""} reports
        // Success("false") and leaves isInit false; success and failure both go through Success
        // and differ only in the string.
        if(!TextUtils.isEmpty(AppId_s) && !TextUtils.isEmpty(AppKey_s)){
            MiAppInfo appInfo = new MiAppInfo();
            appInfo.setAppId(AppId_s);
            appInfo.setAppKey(AppKey_s);


            appInfo.setAppType(MiAppType.online);
            MiCommplatform.Init(activity, appInfo);

            isInit = true;

            if (listener != null) {
                listener.Success("success");
            }
        }else{
            if (listener != null) {
                listener.Success("false");
            }
        }
    }

    @Override
    public boolean exit(final Activity activity, ExitListener exitListener) {
        android.util.Log.i("blend","exit");
        //退出
        if(isInit){
            try {
                MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                    @Override
                    public void onExit(int errorCode) {
                        Log.e("errorCode===","" + errorCode);
                        // Only error code 10001 finishes the activity and ends the process; any
                        // other code leaves the app running.
                        if(errorCode == 10001){
                            activity.finish();
                            System.exit(0);
                        }
                    }
                });
            } catch (Exception e) {
                // If the SDK exit call throws, the process is ended anyway.
                e.printStackTrace();
                activity.finish();
                System.exit(0);
            }
        }else{
            activity.finish();
            System.exit(0);
        }
        // Returns true on every path, including when the app keeps running.
        return true;
    }

    @Override
    public void onApplicationInit(Context context) {
        android.util.Log.i("blend","onApplicationInit");
    }

    @Override
    public void applicationDestroy(Context context) {
        android.util.Log.i("blend","applicationDestroy");
    }

    @Override
    public boolean startWelcomanie(Activity activity) {
        android.util.Log.i("blend","startWelcomanie");
        // Returns true without showing any welcome screen.
        return true;
    }

    @Override
    public boolean onPrivateAgree(boolean agree) {
        // Only records the flag and returns false; the SDK is told later by onCreate or onResume.
        this.agree = agree;
        return false;
    }
}
