/*
 * Wraps a TedPermission request so that a caller passes a context, a result listener, a denial
 * message and any number of permission names in one call.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Helper;

import android.content.Context;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

/**
 * 권한 확인 도움 클래스
 */
public class PermissionsHelper {
    /**
     * 권한 확인 요청
     */
    public static void checkPermissions(
            Context mContext, PermissionListener permissionListener, String deniedMessage, String... permissions
    ) {
        // The method returns nothing, so the grant or denial reaches the caller only through
        // permissionListener.
        TedPermission.with(mContext)
                .setPermissionListener(permissionListener)
                .setDeniedMessage(deniedMessage)
                .setPermissions(permissions)
                .check();
    }
}
