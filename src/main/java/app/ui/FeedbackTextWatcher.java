/*
 * Keeps a submit button in step with a text field on every change: any non-empty text enables the
 * button in green, and empty text disables it in grey.
 */
package app.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.galrito.xvideoplayer.musicplayer.R;

public final class FeedbackTextWatcher implements TextWatcher {
    public final Button button;
    public final Activity activity;

    public FeedbackTextWatcher(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // Whitespace counts as text here, so a single space enables the button.
        if (charSequence != null && charSequence.length() > 0) {
            button.setEnabled(true);
            button.setTextColor(activity.getResources().getColor(R.color.green_v1));
            return;
        }

        // Reached for null or zero-length text, for example after the user deletes the last
        // character.
        button.setEnabled(false);
        button.setTextColor(this.activity.getResources().getColor(R.color.grey700));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
