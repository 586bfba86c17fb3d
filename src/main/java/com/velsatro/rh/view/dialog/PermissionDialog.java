package com.velsatro.rh.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.velsatro.rh.component.PermissionActivity;
import com.changfei.common.ApiListenerInfo;

/**
 * Tells the player why the phone-state and storage permissions are needed. Cancel hands "cancel"
 * to the listener; the other choice hands "request", so the activity asks again, or in settings
 * mode opens this app's details screen and stays up for the activity's onRestart.
 */
public class PermissionDialog extends AlertDialog implements View.OnClickListener {

    private final PermissionActivity activity;
    private final ApiListenerInfo listener;
    private boolean settingsMode;

    public PermissionDialog(PermissionActivity activity, boolean settingsMode, ApiListenerInfo listener) {
        super(activity);
        this.activity = activity;
        this.settingsMode = settingsMode;
        this.listener = listener;
        setTitle("权限申请");
        setMessage("游戏需要获取手机状态和存储权限，用于识别设备和保存游戏数据，请授予权限。");
        // Back would only close the dialog and leave the activity waiting behind it.
        setCancelable(false);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "去授权", (DialogInterface.OnClickListener) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These replace the buttons' own handler, which always closes the dialog.
        getButton(BUTTON_NEGATIVE).setOnClickListener(this);
        getButton(BUTTON_POSITIVE).setOnClickListener(this);
    }

    public void enableSettingsMode() {
        settingsMode = true;
    }

    @Override
    public void onClick(View view) {
        boolean positive = view == getButton(BUTTON_POSITIVE);
        if (positive && settingsMode) {
            activity.openAppSettings(activity);
            return;
        }
        dismiss();
        listener.onSuccess(positive ? "request" : "cancel");
    }
}
