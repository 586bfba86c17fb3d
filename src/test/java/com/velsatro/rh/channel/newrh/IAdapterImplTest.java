/*
 * Drives the mi IAdapterImpl against the MiCommplatform stub under Robolectric and checks what it
 * hands the platform and what reaches the listeners. The pay and login listener, the init listener
 * and the logout listener all append to one results list, so an assertion on results.toString()
 * checks both the values and their order. setUp replaces the stub's singleton before every test;
 * the fresh stub answers loginCode -102 with no account, payCode -1 and exitCode 0 until a test
 * sets otherwise.
 */
package com.velsatro.rh.channel.newrh;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.changfei.common.ApiListenerInfo;
import com.changfei.common.InitListener;
import com.changfei.common.UserApiListenerInfo;
import com.changfei.pay.CfPaymentInfo;
import com.velsatro.rh.adapter.IAdapter;
import com.velsatro.rh.entity.GameRoleInfo;
import com.velsatro.rh.entity.RHUserInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAdapterImplTest {

    private final IAdapter adapter = new IAdapterImpl();
    private final List<Object> results = new ArrayList<Object>();
    private final ApiListenerInfo listener = new ApiListenerInfo() {
        public void onSuccess(Object obj) {
            results.add(obj);
        }
    };
    private Activity activity;
    private MiCommplatform platform;

    @Before
    public void setUp() {
        // reset must come first: getInstance returns whichever instance is current, so fetching
        // before it would hold the previous test's object.
        MiCommplatform.reset();
        platform = MiCommplatform.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The channel name is always "mi" and the params map empty; a malformed keys string throws
     * JSONException and fails the test.
     */
    private void init(String keys) throws Exception {
        adapter.init(activity, "mi", new JSONObject(keys), new HashMap<String, Object>(), new InitListener() {
            public void Success(String msg) {
                results.add(msg);
            }
        });
    }

    /**
     * Fixed values with only the scene id varying; null means the adapter submits no role report.
     */
    private static GameRoleInfo role(String sceneId) {
        GameRoleInfo role = new GameRoleInfo();
        role.setBalance("100");
        role.setVip("3");
        role.setRoleLevel("12");
        role.setPartyName("party");
        role.setRoleName("hero");
        role.setRoleId("r1");
        role.setZoneName("zone one");
        role.setZoneId("z1");
        role.setScene_Id(sceneId);
        return role;
    }

    /**
     * agreedCount lives on the shared stub, so the second adapter adds to the first's 1: the final
     * 2 means one more consent call although onResume ran twice.
     */
    @Test
    public void consentReachesThePlatformOnce() {
        adapter.onPrivateAgree(true);
        adapter.onCreate(activity);
        adapter.onResume(activity);
        assertEquals(1, platform.agreedCount);

        // Agreed after onCreate: the next onResume sends it.
        IAdapter later = new IAdapterImpl();
        later.onCreate(activity);
        later.onPrivateAgree(true);
        later.onResume(activity);
        later.onResume(activity);
        assertEquals(2, platform.agreedCount);
    }

    @Test
    public void initNeedsBothKeysAndInitialisesAnOnlineApp() throws Exception {
        // With both keys present the listener gets "success" and the stub receives the two keys
        // and the online app type.
        init("{\"AppId\":\"2882\",\"AppKey\":\"5123\"}");
        assertEquals("[success]", results.toString());
        assertEquals("2882", platform.appInfo.getAppId());
        assertEquals("5123", platform.appInfo.getAppKey());
        assertSame(MiAppType.online, platform.appInfo.getAppType());

        // A missing or empty key skips init.
        MiCommplatform.reset();
        init("{\"AppId\":\"2882\"}");
        init("{\"AppId\":\"2882\",\"AppKey\":\"\"}");
        // Each skipped init still calls Success, with "false", and Init never runs, so the fresh
        // stub keeps appInfo null.
        assertEquals("[success, false, false]", results.toString());
        // platform still points at the instance from before reset, so the current one is fetched
        // again.
        assertNull(MiCommplatform.getInstance().appInfo);
    }

    @Test
    public void loginTurnsTheAccountIntoUserInfo() {
        platform.loginCode = 0;
        platform.account = new MiAccountInfo("u1", "nick", "session1");
        adapter.login(activity, listener);
        RHUserInfo user = (RHUserInfo) results.get(0);
        assertEquals("session1", user.getToken());
        assertEquals("u1", user.getUid());
        assertEquals("nick", user.getUserName());
        assertEquals("登录成功", user.getMessage());
        assertTrue(user.isResult());
    }

    /**
     * The first login uses the stub default -102; of the three codes -102, -12 and -18006 only one
     * produces a "fail" and the other two add nothing.
     */
    @Test
    public void loginFailureCodes() {
        adapter.login(activity, listener);
        platform.loginCode = -12;
        adapter.login(activity, listener);
        platform.loginCode = -18006;
        adapter.login(activity, listener);
        assertEquals("[fail]", results.toString());
    }

    @Test
    public void payBuildsTheOrderAndAnswersClose() {
        CfPaymentInfo payment = new CfPaymentInfo();
        payment.setBillNo("A1");
        payment.setAmount("6");
        // The stub's payCode is still -1, and the listener receives "close".
        adapter.pay(activity, new JSONObject(), payment, role(null), listener);
        assertEquals("[close]", results.toString());
        assertEquals("A1", platform.buyInfo.getCpOrderId());
        // cpUserInfo is "cpUserInfo" plus the bill number, so "A1" gives "cpUserInfoA1"; the text
        // amount "6" becomes the int 6.
        assertEquals("cpUserInfoA1", platform.buyInfo.getCpUserInfo());
        assertEquals(6, platform.buyInfo.getAmount());
        Bundle extra = platform.buyInfo.getExtraInfo();
        assertEquals("100", extra.getString("balance"));
        assertEquals("3", extra.getString("vip"));
        assertEquals("12", extra.getString("lv"));
        assertEquals("party", extra.getString("partyName"));
        assertEquals("hero", extra.getString("roleName"));
        assertEquals("r1", extra.getString("roleId"));
        assertEquals("zone one", extra.getString("serverName"));
    }

    @Test
    public void roleReportFillsServerAndZoneWithTheZone() {
        // A role with no scene id submits nothing, so the stub's roleData stays null.
        adapter.setGameRoleInfo(activity, role(null));
        assertNull(platform.roleData);

        GameRoleInfo role = role("levelUp");
        adapter.setGameRoleInfo(activity, role);
        assertSame(role, adapter.getGameRoleInfo());
        RoleData data = platform.roleData;
        assertEquals("12 r1 hero", data.getLevel() + " " + data.getRoleId() + " " + data.getRoleName());
        // The zone's id and name fill both the server pair and the zone pair.
        assertEquals("z1 zone one", data.getServerId() + " " + data.getServerName());
        assertEquals("z1 zone one", data.getZoneId() + " " + data.getZoneName());
    }

    @Test
    public void switchUserTellsTheLogoutListener() {
        adapter.setLogoutLisenter(new UserApiListenerInfo() {
            public void onLogout(Object obj) {
                results.add(obj);
            }
        });
        adapter.switchUser(activity, "u1");
        // onLogout receives an empty string, not the account passed to switchUser.
        assertEquals("", results.get(0));
    }

    @Test
    public void exitKeepsThePlayerUnlessThePlatformSaysExitOrThereWasNoInit() throws Exception {
        init("{\"AppId\":\"1\",\"AppKey\":\"2\"}");
        // Exit code 0 from the stub gives true and leaves the activity open.
        assertTrue(adapter.exit(activity, null));
        assertFalse(activity.isFinishing());

        // 10001 stays set for both calls below, so the adapter that never ran init also gets that
        // answer.
        platform.exitCode = 10001;
        assertEndsTheProcess(adapter);
        assertEndsTheProcess(new IAdapterImpl());
    }

    // Stops System.exit, which would end the test JVM, and checks that the activity finished first.
    private static void assertEndsTheProcess(IAdapter exiting) {
        Activity closing = Robolectric.buildActivity(Activity.class).setup().get();
        System.setSecurityManager(new SecurityManager() {
            // Left empty so every other check, including setting and removing this manager,
            // passes; only exit is refused.
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                // The throw leaves System.exit before the JVM stops and travels out of
                // adapter.exit to the catch below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exiting.exit(closing, null);
            fail("the process went on");
        } catch (SecurityException expected) {
            // Being finished when exit was blocked shows finish ran before System.exit.
            assertTrue(closing.isFinishing());
        } finally {
            // Without this, the manager would stay installed for the rest of the test run.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void hostHooks() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        assertSame(map, adapter.getInitMap(map));
        assertSame(map, adapter.getLoginMap(map));
        assertSame(map, adapter.getPayMap(map));
        assertFalse(adapter.loginResult(0, "", new JSONObject()));
        assertTrue(adapter.startWelcomanie(activity));
    }
}
