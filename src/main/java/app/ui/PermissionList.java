/*
 * Holds the storage read and write permissions that the app asks for.
 */
package app.ui;

public class PermissionList {


    public PermissionList() {
    }

    public static String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
