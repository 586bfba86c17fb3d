/*
 * Walks one adapter through a game's session against the MiCommplatform stub and prints each
 * outcome in turn: application init, consent, onCreate and onResume, init, a successful login, an
 * enterServer role report, a payment, an account switch, exit, and last the permission request.
 * Output goes only to standard output, with "-> " in front of each line this class prints.
 */
package com.velsatro.rh.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.changfei.common.ApiListenerInfo;
import com.changfei.common.InitListener;
import com.changfei.common.UserApiListenerInfo;
import com.changfei.pay.CfPaymentInfo;
import com.velsatro.rh.adapter.IAdapter;
import com.velsatro.rh.channel.newrh.IAdapterImpl;
import com.velsatro.rh.component.PermissionActivity;
import com.velsatro.rh.component.PermissionCallback;
import com.velsatro.rh.entity.GameRoleInfo;
import com.velsatro.rh.entity.RHUserInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the loading SDK's part on a plain game activity, in the order a game would, and prints what
 * comes back at each step; it asserts nothing. Run it with: mvn -B test -Dtest=LoadingSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingSdkExample {

    private static void print(Object what) {
        System.out.println("-> " + what);
    }

    @Test
    public void run() throws Exception {
        // The adapter's android.util.Log lines go to the console too.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ApiListenerInfo listener = new ApiListenerInfo() {
            public void onSuccess(Object obj) {
                // A user info is flattened into its message, token, uid and name; anything else
                // prints as it is.
                if (obj instanceof RHUserInfo) {
                    RHUserInfo user = (RHUserInfo) obj;
                    obj = user.getMessage() + " token=" + user.getToken() + " uid=" + user.getUid() + " name=" + user.getUserName();
                }
                print("onSuccess " + obj);
            }
        };
        // The stub is one shared instance, so this reference sees every value the adapter hands it
        // below.
        MiCommplatform platform = MiCommplatform.getInstance();
        IAdapter adapter = new IAdapterImpl();

        adapter.onApplicationInit(game.getApplication());
        // Consent comes before onCreate, the order that IAdapterImplTest counts as a single
        // consent call.
        adapter.onPrivateAgree(true);
        adapter.onCreate(game);
        adapter.onResume(game);
        print("consent sent " + platform.agreedCount + " time(s)");

        // Both keys are present, so per IAdapterImplTest this prints "init success".
        adapter.init(game, "mi", new JSONObject("{\"AppId\":\"2882\",\"AppKey\":\"5123\"}"), new HashMap<String, Object>(), new InitListener() {
            public void Success(String msg) {
                print("init " + msg);
            }
        });

        // The player signs in to this account.
        platform.loginCode = 0;
        platform.account = new MiAccountInfo("uid-1", "player", "session-1");
        adapter.login(game, listener);

        GameRoleInfo role = new GameRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setZoneId("z1");
        role.setZoneName("zone one");
        role.setScene_Id("enterServer");
        // A scene id is needed here: with none, no report is made, roleData stays null and the
        // next line would throw a NullPointerException.
        adapter.setGameRoleInfo(game, role);
        RoleData data = platform.roleData;
        print("role data: server " + data.getServerId() + "/" + data.getServerName() + ", zone " + data.getZoneId() + "/" + data.getZoneName());

        CfPaymentInfo payment = new CfPaymentInfo();
        payment.setBillNo("bill-1");
        payment.setAmount("6");
        // The stub's payCode is -1, which per IAdapterImplTest reaches the listener as "close".
        adapter.pay(game, new JSONObject(), payment, role, listener);

        adapter.setLogoutLisenter(new UserApiListenerInfo() {
            public void onLogout(Object obj) {
                print("onLogout \"" + obj + "\"");
            }
        });
        // The logout listener receives an empty string here, not the uid.
        adapter.switchUser(game, "uid-1");

        // The stub's exit code is 0, so this prints true and false.
        print("exit returned " + adapter.exit(game, null) + ", game finishing: " + game.isFinishing());

        PermissionActivity.request(game, new PermissionCallback() {
            public void onResult() {
                print("permissions onResult");
            }
        });
        // The request started an activity from the game; building it from that intent and running
        // create starts the ask.
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, shadowOf(game).getNextStartedActivity()).create().get();
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        print("asks for " + String.join(", ", asked));
        // The player grants them.
        shadowOf(game.getApplication()).grantPermissions(asked);
        // The grant comes before the result is delivered, so the activity finds both held and
        // prints onResult.
        asking.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }
}
