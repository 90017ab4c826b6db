/*
 * Declares a callback that receives a Setting together with an int progress value.
 */
package app.ui;

public interface SettingListener {
    public void onChanged(Setting setting, int progress);
}
