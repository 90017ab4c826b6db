package app.subtitle;

import android.widget.CompoundButton;
import android.widget.EditText;

public final class CheckToggleListener
        implements CompoundButton.OnCheckedChangeListener {


    /**
     * Both field pairs hold the same text view and value.
     */
    public CheckToggleListener(EditText targetText, String targetValue) {
        this.sourceText = targetText;
        this.sourceValue = targetValue;
        this.targetText = targetText;
        this.targetValue= targetValue;
    }

    public final EditText sourceText;
    public final String sourceValue;

    public final EditText targetText;
    public final String targetValue;

    /**
     * Checking fills the field with the preset value; unchecking clears it.
     */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            this.targetText.setText(this.targetValue);

        } else {
            this.targetText.setText("");

        }
    }
}
