/*
 * Runs a two-step rating prompt. show opens a non-cancelable "enjoy?" dialog. Its negative button
 * replaces it with a feedback dialog wired to DismissClickListener, FeedbackTextWatcher and
 * SendFeedbackListener. Its positive button replaces it with a rating bottom sheet whose cancel
 * goes to LaterCancelListener. A RatingDialog instance only carries the activity and callback
 * those listeners read, and the preference keys isLater, layerCount and toBeShownNew record the
 * user's choice.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galrito.xvideoplayer.musicplayer.R;

public class RatingDialog {
    /**
     * Read by the enjoy path and by the listeners; the not-really path uses the activity passed to
     * show instead.
     */
    public Activity activity;
    public RatingCallback callback;

    public RatingDialog(Activity activity, RatingCallback ratingCallback) {
        this.activity = activity;
        callback = ratingCallback;

    }

    /**
     * Static, taking the prompt object and an activity separately; nothing checks that they refer
     * to the same activity.
     */
    public static void show(final RatingDialog ratingDialog, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View inflate = layoutInflater.inflate(R.layout.enjoy_confirm_screen, null);
        builder.setView(inflate);
        final AlertDialog confirmDialog = builder.create();
        // A transparent window background lets the inflated layout draw its own shape.
        confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmDialog.show();
        // Set after show; back presses and outside touches no longer dismiss the dialog, so only
        // the two buttons close it.
        confirmDialog.setCancelable(false);
        Button notReallyButton = inflate.findViewById(R.id.notreally);
        Button enjoyButton = inflate.findViewById(R.id.enjoyyes);
        notReallyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    // The confirm dialog is already gone; if the activity has died meanwhile, no
                    // feedback dialog is built, so no window is shown on a finished activity.
                    if (!AppUtils.isActivityAlive(activity)) {
                        return;
                    }
                    final AlertDialog.Builder feedbackBuilder = new AlertDialog.Builder(activity);
                    LayoutInflater layoutInflater = LayoutInflater.from(activity);
                    View inflate = layoutInflater.inflate(R.layout.feedback_dialog_screen, null);
                    feedbackBuilder.setView(inflate);
                    final AlertDialog alertDialog = feedbackBuilder.create();
                    alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.rectangle_border_semitranparent_bg_corner);
                    alertDialog.show();
                    final EditText feedbackText = inflate.findViewById(R.id.feedbacktext);
                    final Button notNow = inflate.findViewById(R.id.notnow);
                    final Button submitFeedback = inflate.findViewById(R.id.feedback_btn);
                    // The button starts disabled; FeedbackTextWatcher enables it once the field
                    // holds text.
                    submitFeedback.setEnabled(false);
                    notNow.setOnClickListener(new DismissClickListener(alertDialog));
                    feedbackText.addTextChangedListener(new FeedbackTextWatcher(submitFeedback, activity));
                    submitFeedback.setOnClickListener(new SendFeedbackListener(feedbackText, activity, alertDialog, ratingDialog));
                }
            }
        });
        enjoyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                confirmDialog.dismiss();
                if (ratingDialog != null) {
                    // Unlike the other path, this one uses ratingDialog.activity and is skipped
                    // entirely when ratingDialog is null.
                    final View customview = ratingDialog.activity.getLayoutInflater().inflate(R.layout.custom_rating_bottom_seet, null);
                    final BottomSheetDialog dialog = new BottomSheetDialog(ratingDialog.activity, 0);
                    dialog.setContentView(customview);
                    dialog.setCanceledOnTouchOutside(false);
                    // The sheet is built either way but shown only while the activity is not
                    // finishing.
                    if (ratingDialog.activity != null && !ratingDialog.activity.isFinishing()) {
                        dialog.show();
                    }
                    // layerCount rises by one on every enjoy tap, even when the sheet was not
                    // shown; for example, a stored 2 becomes 3.
                    PreferenceHelper.saveInt(ratingDialog.activity, "layerCount", PreferenceHelper.loadInt(ratingDialog.activity, "layerCount") + 1);
                    // Outside touches were disabled above, so a back press is what cancels the
                    // sheet, which saves isLater and fires the callback.
                    dialog.setOnCancelListener(new LaterCancelListener(ratingDialog));
                }
            }
        });
    }
}
