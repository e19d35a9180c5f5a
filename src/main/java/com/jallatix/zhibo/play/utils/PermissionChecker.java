/*
 * Checks and requests the write-external-storage runtime permission for one activity.
 * checkPermission returns true at once when the permission is already held. Otherwise it starts a
 * request, either directly or after an OK/Cancel dialog, and returns false. The outcome arrives
 * later in onRequestPermissionsResult, which the owning activity has to forward here; a toast
 * appears when any result is not granted.
 */
package com.jallatix.zhibo.play.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    /**
     * Request code shared by the requests made in checkPermission and the check in
     * onRequestPermissionsResult; results carrying any other code are ignored.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private Activity mActivity;

    public PermissionChecker(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * An empty result array counts as denied; otherwise a single non-granted entry makes the whole
     * result false.
     */
    private boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        int length = grantResults.length;
        for (int i = 0; i < length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkPermission() {
        List permissionNames = new ArrayList();
        List permissionsList = new ArrayList();
        // addPermission returns false and appends the permission only when it is missing, so
        // permissionsList and permissionNames grow in step.
        if (!addPermission(permissionsList, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            permissionNames.add("Write external storage");
        }
        if (permissionNames.size() <= 0) {
            return true;
        }
        String message = "You need to grant access to " + ((String) permissionNames.get(0));
        for (int i = 1; i < permissionNames.size(); i++) {
            message = message + ", " + ((String) permissionNames.get(i));
        }
        // When the rationale flag is true the request goes out immediately; otherwise the message
        // dialog is shown and the request is made only if OK is pressed, while Cancel just
        // dismisses the dialog.
        if (this.mActivity.shouldShowRequestPermissionRationale((String) permissionsList.get(0))) {
            this.mActivity.requestPermissions((String[]) permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            final List requested = permissionsList;
            showMessageOKCancel(message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    PermissionChecker.this.mActivity.requestPermissions((String[]) requested.toArray(new String[requested.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
            });
        }
        return false;
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this.mActivity).setMessage(message).setPositiveButton("OK", onClickListener).setNegativeButton("Cancel", null).create().show();
    }

    private boolean addPermission(List<String> permissionsList, String permission) {
        if (this.mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionsList.add(permission);
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS && !verifyPermissions(grantResults)) {
            Toast.makeText(this.mActivity, "some permissions denied", Toast.LENGTH_SHORT).show();
        }
    }
}
