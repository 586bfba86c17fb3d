/*
 * Requests the phone-state and storage runtime permissions in a dedicated activity and reports
 * back through one static PermissionCallback. request stores the callback and starts this
 * activity. onCreate asks only for the permissions still missing, and onRequestPermissionsResult
 * either reports and finishes or shows a PermissionDialog whose answer gives up or asks again.
 * finish clears the static callback, so later paths in the same activity find it null and report
 * nothing more.
 */
package com.velsatro.rh.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.velsatro.rh.view.dialog.PermissionDialog;
import com.changfei.common.ApiListenerInfo;

import java.util.ArrayList;

public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE =1; 

    private static final String INPUT_OPERATION_KEY ="KEY_INPUT_OPERATION";

    static final String[] REQUIRED_PERMISSIONS =new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionDialog dialog;

    /**
     * Static so that the static request method can hand it to the new instance; a second request
     * before the first finishes replaces it.
     */
    private static PermissionCallback callback;

    /**
     * Returns the subset not yet granted, in input order. For example, with only READ_PHONE_STATE
     * granted, REQUIRED_PERMISSIONS gives [WRITE_EXTERNAL_STORAGE]; an empty array gives an empty
     * list.
     */
    private ArrayList<String> getMissingPermissions(Activity activity, String[] permissions) {
        ArrayList<String> missingPermissions =new ArrayList<String>();
        int i =permissions.length;
        for (int j =0; ; ) {
            if (j >= i) {
                return missingPermissions;
            }
            String permission =permissions[j];
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
            j =j + 1;
        }
    }

    public static void request(Context context, PermissionCallback permissionCallback) {
        callback = permissionCallback;
        Intent intent =new Intent(context, PermissionActivity.class);
        intent.putExtra(INPUT_OPERATION_KEY, REQUEST_CODE);
        // NEW_TASK lets a context that is not an activity start this screen; the extra marks the
        // launch as a request for onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public boolean openAppSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
            return true;
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return false;
    }
    
    /**
     * shouldShowRequestPermissionRationale is false both after "don't ask again" and before any
     * request; this method counts the case where both are false as permanent denial.
     */
    private boolean isPermanentlyDenied() {

        boolean showPhoneRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
        Log.v("permission", "no phone " + showPhoneRationale);

        boolean showStorageRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Log.v("permission", "no phone " + showStorageRationale);

        return !showPhoneRationale && !showStorageRationale;
    }

    public void finish() {
        // Cleared before finishing so the same callback cannot be invoked again from this
        // activity.
        callback = null;
        super.finish();
    }

    /**
     * Shared exit point for onCreate, the dialog and onRestart; it ignores its arguments.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback != null) {
            callback.onResult();
        }
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra(INPUT_OPERATION_KEY, 0) == REQUEST_CODE) {
            // With no callback there is nobody to report to, so the activity finishes without
            // asking.
            if (callback != null) {
                ArrayList<String> missingPermissions = getMissingPermissions(this, REQUIRED_PERMISSIONS);
                if (!missingPermissions.isEmpty()) {
                    // Only the missing permissions are requested; if none are missing, the result
                    // is reported at once.
                    requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), REQUEST_CODE);
                } else {
                    onActivityResult(0, 0, new Intent());
                }
            } else {
                finish();
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed so the user cannot leave without a result being reported.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int arrayLength = permissions.length;
        int indexI = 0;
        while (indexI < arrayLength) {
            Log.v("permissions", permissions[indexI]);
            indexI++;
        }
        // Checks only the permissions in this result, not the full REQUIRED_PERMISSIONS list.
        ArrayList<String> missingPermissions = getMissingPermissions(this, permissions);
        boolean isPermanentlyDenied = isPermanentlyDenied();
        // Example: if storage was denied once without "don't ask again", its rationale is true, so
        // the dialog is shown; if everything is granted or both rationales are false, the flow
        // reports and finishes.
        if (missingPermissions.isEmpty() || isPermanentlyDenied) {
            if (callback != null) {
                callback.onResult();
            }
            finish();
            return;
        }
        // The dialog is built once and reused when permissions are denied again.
        if (this.dialog == null) {
            this.dialog = new PermissionDialog(this, isPermanentlyDenied, new ApiListenerInfo() {
                final PermissionActivity activity = PermissionActivity.this;

                public void onSuccess(Object obj) {
                    // "cancel" ends the flow; any other answer asks again for whatever is still
                    // missing, which leads back to onRequestPermissionsResult.
                    if ("cancel".equals(obj)) {
                        activity.onActivityResult(0, 0, new Intent());
                        return;
                    }
                    ArrayList<String> missingPermissions = activity.getMissingPermissions(activity, PermissionActivity.REQUIRED_PERMISSIONS);
                    if (!missingPermissions.isEmpty()) {
                        activity.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), REQUEST_CODE);
                    } else {
                        activity.onActivityResult(0, 0, new Intent());
                    }
                }
            });
        }
        // Shown only when it is not already visible, so repeated results do not stack it.
        if (this.dialog != null && !this.dialog.isShowing()) {
            if (isPermanentlyDenied) {
                this.dialog.enableSettingsMode();
            }
            this.dialog.show();
        }
    }
    /**
     * This covers a return from the settings screen. If everything is granted while the dialog is
     * up, the dialog closes and the flow finishes.
     */
    protected void onRestart() {
        super.onRestart();
        if (this.dialog != null && this.dialog.isShowing() && getMissingPermissions(this, REQUIRED_PERMISSIONS).isEmpty()) {
            this.dialog.dismiss();
            onActivityResult(0, 0, new Intent());
        }
    }

    
}
