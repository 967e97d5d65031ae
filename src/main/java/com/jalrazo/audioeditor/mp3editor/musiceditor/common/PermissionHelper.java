/*
 * Gates features behind two permissions: writing to storage and modifying system settings.
 * checkStoragePermission returns true only when storage access is already granted. Otherwise it
 * explains and asks, sends the user to app settings, or asks outright, and returns false so the
 * caller waits. The activity must forward its permission results to onRequestPermissionsResult,
 * which stores a permanent denial in AppPreferences so the next check goes to settings.
 * checkWriteSettings does the same kind of check for the permission to modify system settings.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.CommonDialog;
import com.qipai.longmenqp1.R;

public class PermissionHelper {

    public static boolean checkStoragePermission(final Activity activity) {
        int check = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (check != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale is due, a dialog explains the need first and asks
            // again on OK.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new CommonDialog(activity)
                        .setTitle(R.string.common_notice)
                        .setMessage(R.string.permission_storage)
                        .setOkClickListener(new CommonDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick(CommonDialog dialog) {
                                // Request code 10001 is the value onRequestPermissionsResult
                                // matches on.
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
                            }
                        }).show();
            } else if (AppPreferences.getInstance().isStoragePermissionPromptDisabled()) {
                new CommonDialog(activity)
                        .setTitle(R.string.common_notice)
                        .setMessage(R.string.permission_storage)
                        .setOkClickListener(new CommonDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick(CommonDialog dialog) {
                                openAppSettings();
                            }
                        }).show();
            } else {
                // Reached on a first request, or when there is no rationale and no stored denial;
                // the system prompt is shown directly.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the application context, which needs FLAG_ACTIVITY_NEW_TASK to start an activity; a
     * missing settings screen is reported instead of crashing.
     */
    private static void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + MusicEditorApplication.getAppContext().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MusicEditorApplication.getAppContext().startActivity(intent);
        } catch (Exception e) {
            CrashReporter.log(e);
        }

    }

    /**
     * Checks only the first result of request 10001. An empty results array, which Android sends
     * when the request is interrupted, is ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        if (requestCode == 10001) {
            if (grantResults.length > 0) {
                int check = grantResults[0];
                if (check == PackageManager.PERMISSION_DENIED) {
                    // A denial with no rationale left means the user chose not to be asked again,
                    // so later checks go to settings.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        AppPreferences.getInstance().setStoragePermissionPromptDisabled(true);
                    }
                }
            }
        }
    }

    /**
     * Below Android M there is no runtime grant for writing settings, so the check passes. From M
     * on it passes only when Settings.System.canWrite is true; otherwise a dialog offers the
     * settings screen and the method returns false.
     */
    public static boolean checkWriteSettings(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(activity)) {
                return true;
            } else {
                new CommonDialog(activity)
                        .setTitle(R.string.common_notice)
                        .setMessage(R.string.permission_write_settings)
                        .setOkClickListener(new CommonDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick(CommonDialog dialog) {
                                openWriteSettings(activity);
                            }
                        }).show();
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Opens the system page where this package can be allowed to modify settings; no result comes
     * back, so the caller must check again later.
     */
    private static void openWriteSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }

}
