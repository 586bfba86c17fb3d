// Stand-in for the Mi game center SDK, not rebuilt here: it lets the adapter run (see README).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

    private static MiCommplatform instance = new MiCommplatform();

    // What the adapter last handed in, for a test to read.
    public MiAppInfo appInfo;
    public int agreedCount;
    public MiBuyInfo buyInfo;
    public RoleData roleData;

    // The answers, which only a test's own call changes: no account, unpaid, the player stays.
    public int loginCode = -102;
    public MiAccountInfo account;
    public int payCode = -1;
    public int exitCode = 0;

    public static MiCommplatform getInstance() {
        return instance;
    }

    // Forgets everything, as a new process would.
    public static void reset() {
        instance = new MiCommplatform();
    }

    public static void Init(Context context, MiAppInfo appInfo) {
        instance.appInfo = appInfo;
    }

    public void onUserAgreed(Activity activity) {
        agreedCount++;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        this.buyInfo = buyInfo;
        listener.finishPayProcess(payCode);
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
        this.roleData = roleData;
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }
}
