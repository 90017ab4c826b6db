/*
 * Holds one mutable setting: an enabled flag that starts false, a label defaulting to "Name" and a
 * string value defaulting to "0".
 */
package app.ui;

public class Setting {
    public boolean enabled;
    public String label = "Name";
    public String value = "0";
}
