/*
 * Mirrors a checkbox into a text field: checking it writes a fixed value into the field, and
 * unchecking it empties the field.
 */
package app.subtitle;

import android.widget.CompoundButton;
import android.widget.EditText;

public final class CheckToggleListener
        implements CompoundButton.OnCheckedChangeListener {


    public CheckToggleListener(EditText targetText, String targetValue) {
        this.targetText = targetText;
        this.targetValue= targetValue;
    }


    public final EditText targetText;
    public final String targetValue;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The field is overwritten on every toggle, so any text the user typed there is lost.
        if(isChecked) {
            this.targetText.setText(this.targetValue);

        } else {
            this.targetText.setText("");

        }
    }
}
