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

/**
 * A transparent step that asks for the phone-state and storage permissions, then reports back
 * through a static callback and closes itself.
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE =1; 

    private static final String INPUT_OPERATION_KEY ="KEY_INPUT_OPERATION";

    static final String[] REQUIRED_PERMISSIONS =new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionDialog dialog;

    /**
     * This is static so request() can hand it to the new instance. Only one request can be pending
     * at a time.
     */
    private static PermissionCallback callback;

    private ArrayList getMissingPermissions(Activity activity, String[] paramsMap) {
        ArrayList localArrayList =new ArrayList();
        int i =paramsMap.length;
        for (int j =0; ; ) {
            if (j >= i) {
                return localArrayList;
            }
            String str =paramsMap[j];
            if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                localArrayList.add(str);
            }
            j =j + 1;
        }
    }

    public static void request(Context paramContext, PermissionCallback paramCallback) {
        // The callback must be set before the activity starts, because onCreate closes at once
        // when it finds none.
        callback = paramCallback;
        Intent localIntent =new Intent(paramContext, PermissionActivity.class);
        localIntent.putExtra(INPUT_OPERATION_KEY, REQUEST_CODE);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paramContext.startActivity(localIntent);
    }

    public boolean openAppSettings(Context paramContext) {
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", paramContext.getPackageName(), null));
            paramContext.startActivity(localIntent);
            return true;
        }catch (Throwable localThrowable){
            localThrowable.printStackTrace();
        }
        return false;
    }
    
    private boolean isPermanentlyDenied() {

        boolean bl1 = shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
        Log.v("permission", "no phone " + bl1);

        boolean bl2 = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Log.v("permission", "no phone " + bl2);

        return !bl1 && !bl2;
    }

    public void finish() {
        // Clearing the callback here means each request gets at most one onResult, and later paths
        // stay silent.
        callback = null;
        super.finish();
    }

    /**
     * The other paths also call this method directly as the single way to finish. The request and
     * result codes are ignored.
     */
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        if (callback != null) {
            callback.onResult();
        }
        finish();
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Only intents built by request() start the flow. Any other launch leaves the activity
        // open doing nothing.
        if (getIntent().getIntExtra(INPUT_OPERATION_KEY, 0) == REQUEST_CODE) {
            if (callback != null) {
                ArrayList missions = getMissingPermissions(this, REQUIRED_PERMISSIONS);
                if (!missions.isEmpty()) {
                    requestPermissions((String[])missions.toArray(new String[missions.size()]), REQUEST_CODE);
                } else {
                    // Everything is already granted, so it reports right away without asking.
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

    /**
     * Back is swallowed, so the user has to finish through the permission prompt or the dialog.
     */
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt) {
        int arrayLength = paramArrayOfString.length;
        int indexI = 0;
        while (indexI < arrayLength) {
            Log.v("permissions", paramArrayOfString[indexI]);
            indexI++;
        }
        // Only the permissions in this result are checked again, not the full required list.
        ArrayList missingPermissions = getMissingPermissions(this, paramArrayOfString);
        boolean isPermanentlyDenied = isPermanentlyDenied();
        // The callback gets no grant state. It fires the same way whether everything was granted
        // or both rationales were suppressed.
        if (missingPermissions.isEmpty() || isPermanentlyDenied) {
            if (callback != null) {
                callback.onResult();
            }
            finish();
            return;
        }
        // The dialog is built once and reused for later denials.
        if (this.dialog == null) {
            this.dialog = new PermissionDialog(this, isPermanentlyDenied, new ApiListenerInfo() {
                final PermissionActivity activity = PermissionActivity.this;

                public void onSuccess(Object obj) {
                    // "cancel" ends the flow without asking again.
                    if ("cancel".equals(obj)) {
                        activity.onActivityResult(0, 0, new Intent());
                        return;
                    }
                    ArrayList missingPermissions = activity.getMissingPermissions(activity, PermissionActivity.REQUIRED_PERMISSIONS);
                    if (!missingPermissions.isEmpty()) {
                        activity.requestPermissions((String[]) missingPermissions.toArray(new String[missingPermissions.size()]), REQUEST_CODE);
                    } else {
                        activity.onActivityResult(0, 0, new Intent());
                    }
                }
            });
        }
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
