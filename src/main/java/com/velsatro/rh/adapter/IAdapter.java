/*
 * Declares the calls a channel adapter answers for the loading SDK: Activity lifecycle forwarding,
 * application start and end, privacy consent, init with the channel's JSON keys, login, logout and
 * account switch, role reports, payment and exit. Most calls return nothing and take a listener
 * for their outcome; the three map hooks take a map and return one, and a few calls answer with a
 * boolean.
 */
package com.velsatro.rh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velsatro.rh.entity.GameRoleInfo;
import com.changfei.common.ApiListenerInfo;
import com.changfei.common.ExitListener;
import com.changfei.common.InitListener;
import com.changfei.common.UserApiListenerInfo;
import com.changfei.pay.CfPaymentInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A channel's adapter: the SDK loads the channel's implementation and forwards the game's calls
 * to it.
 */
public interface IAdapter {

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    /**
     * The mi adapter in IAdapterImplTest hands back the very map it was given, here and in the
     * next two hooks.
     */
    HashMap<String, Object> getInitMap(HashMap<String, Object> maps);

    HashMap<String, Object> getLoginMap(HashMap<String, Object> maps);

    HashMap<String, Object> getPayMap(HashMap<String, Object> maps);

    void pay(Activity activity, JSONObject paramsMap, CfPaymentInfo pm, GameRoleInfo info, ApiListenerInfo listener);

    void login(Activity activity, ApiListenerInfo rhLoginListener);

    void setLogoutLisenter(UserApiListenerInfo lisenter);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    GameRoleInfo getGameRoleInfo();

    boolean loginResult(int resultCode, String message, JSONObject data);

    void switchUser(Activity activity, String account);

    void init(Activity activity, String channelName, JSONObject jsonObject, HashMap<String, Object> paramsMap, InitListener listener);

    /**
     * In IAdapterImplTest the mi adapter returns true and leaves the activity open when the
     * platform answers 0.
     */
    boolean exit(Activity activity, ExitListener exitListener);

    void onApplicationInit(Context context);

    void applicationDestroy(Context context);

    boolean startWelcomanie(Activity activity);

    boolean onPrivateAgree(boolean agree);
}
