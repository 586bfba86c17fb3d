/*
 * Tests PermissionActivity's request flow under Robolectric: the manifest entries, an immediate
 * report when both permissions are held, a request for only the missing ones, and the paths after
 * a denial with and without a rationale. Each test starts the flow through request(), counts
 * callback calls in results, and answers the system's permission request by hand through deny(); a
 * finished flow shows results at 1 and the activity finishing.
 */
package com.velsatro.rh.component;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * The tests treat it as exactly two entries, and deny answers with two results in the same
     * order.
     */
    private static final String[] BOTH = PermissionActivity.REQUIRED_PERMISSIONS;

    private final Application app = RuntimeEnvironment.getApplication();
    private int results;
    /**
     * Kept so a test can launch the activity again with the same intent.
     */
    private Intent intent;

    // Does what the SDK does: request, then the launch of the activity that request started.
    private ActivityController<PermissionActivity> request() {
        // request is handed the application, not an activity, so the started intent is read from
        // the application's shadow.
        PermissionActivity.request(app, new PermissionCallback() {
            public void onResult() {
                results++;
            }
        });
        intent = shadowOf(app).getNextStartedActivity();
        // Only create() runs, so everything the tests check right after this happens during
        // onCreate.
        return Robolectric.buildActivity(PermissionActivity.class, intent).create();
    }

    // Answers the pending request as the system does, both denied, and returns the dialog shown, if any.
    private AlertDialog deny(PermissionActivity activity) {
        // Robolectric records the system permission request as an activity started for a result;
        // its intent is echoed back with the results added.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        Intent answer = new Intent(asked).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
        // Null means no alert dialog has been shown during this test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theManifestDeclaresTheActivityAndBothPermissions() throws Exception {
        PackageManager pm = app.getPackageManager();
        // The declared permissions must match REQUIRED_PERMISSIONS in content and order.
        assertArrayEquals(BOTH, pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ComponentName name = new ComponentName(app, PermissionActivity.class);
        assertEquals(android.R.style.Theme_Translucent_NoTitleBar, pm.getActivityInfo(name, 0).theme);
    }

    @Test
    public void allGrantedReportsAtOnceAndOnlyOnce() {
        shadowOf(app).grantPermissions(BOTH);
        PermissionActivity activity = request().get();
        assertEquals(1, results);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The same launch again finds the callback spent and closes silently.
        assertTrue(Robolectric.buildActivity(PermissionActivity.class, intent).create().get().isFinishing());
        assertEquals(1, results);
    }

    @Test
    public void missingOnesAreRequestedAndAGrantReports() {
        // Only the second is held, so the request must name just the first.
        shadowOf(app).grantPermissions(BOTH[1]);
        PermissionActivity activity = request().get();
        assertArrayEquals(new String[]{BOTH[0]}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, results);

        shadowOf(app).grantPermissions(BOTH[0]);
        // The grant is applied to the app first, then the result is delivered by hand with request
        // code 1.
        activity.onRequestPermissionsResult(1, new String[]{BOTH[0]}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void denialWithBothRationalesSuppressedReports() {
        // Robolectric's default gives no rationale for either permission, so a denial reports at
        // once without a dialog.
        PermissionActivity activity = request().get();
        assertNull(deny(activity));
        assertEquals(1, results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void denialWithRationaleShowsTheDialog() {
        // A rationale for the first permission alone is enough for the dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(BOTH[0], true);
        PermissionActivity activity = request().get();
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        AlertDialog dialog = deny(activity);
        // Back leaves it up, because the dialog is not cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The other choice asks again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // A new request object means the activity asked the system again.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, results);

        // A second denial shows the same dialog again, whose cancel ends the flow.
        assertSame(dialog, deny(activity));
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returnWithAllGrantedWhileTheDialogIsUpReports() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(BOTH[1], true);
        ActivityController<PermissionActivity> controller = request();
        AlertDialog dialog = deny(controller.get());
        // A stop and restart is what a trip away and back looks like to the activity; with nothing
        // granted, nothing is reported.
        controller.start().stop().restart();
        assertEquals(0, results);

        shadowOf(app).grantPermissions(BOTH);
        // Once both are held, the next restart reports once, finishes the activity and closes the
        // dialog.
        controller.stop().restart();
        assertEquals(1, results);
        assertTrue(controller.get().isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLaunchWithoutRequestStaysOpenAndBackIsSwallowed() {
        // Built without request(), so there is no callback; the activity stays open and asks for
        // nothing.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).create().get();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // true from onKeyDown means the back key was consumed rather than closing the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}
