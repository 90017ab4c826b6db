/*
 * Handles the feedback dialog's submit button. Non-empty text is wrapped with the app version and
 * device details and handed to a chooser of email apps, after which the dialog closes and
 * toBeShownNew is set to false. Blank text only shows a warning toast.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.toast.ToastUtils;

public final class SendFeedbackListener implements View.OnClickListener {
    public final EditText feedbackText;
    public final Activity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final RatingDialog ratingDialog;

    public SendFeedbackListener(EditText feedbackText, Activity activity, androidx.appcompat.app.AlertDialog dialog, RatingDialog ratingDialog) {
        this.feedbackText = feedbackText;
        this.activity = activity;
        this.dialog = dialog;
        this.ratingDialog = ratingDialog;
    }

    @Override
    public void onClick(View view) {

        String feedback = feedbackText.getText().toString();
        // TextUtils.isEmpty is true only for zero length, so text made only of spaces is still
        // sent.
        if (!TextUtils.isEmpty(feedback)) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            sb.append(feedback);
            sb.append("\n\n App version ");
            sb.append(PreferenceHelper.getAppVersionName(activity.getApplicationContext()));
            sb.append("\n");
            // The memory figures come from three calls to AppUtils.getMemoryInfo, reading index 1
            // as total, 0 as free and 2 as used.
            sb.append("" + new StringBuilder("" + "Modal:-").append(Build.MODEL).toString() + "\nDevice:-" + Build.DEVICE + "\nDisplay:-" + Build.DISPLAY + "\nOS:-" + System.getProperty("os.version") + "\nAPI Level:-" + Build.VERSION.SDK + "\nproduct:-" + Build.PRODUCT + "\nTotal memory:-" + AppUtils.getMemoryInfo()[1] + "\nFree memory:-" + AppUtils.getMemoryInfo()[0] + "\nUsed memory:-" + AppUtils.getMemoryInfo()[2]);
            String body = sb.toString();
            // ACTION_SENDTO with a bare mailto URI matches only apps that handle mailto, so the
            // chooser lists email clients; recipient, subject and body travel as extras.
            activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO).setData(new Uri.Builder().scheme("mailto").build()).putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"}).putExtra(Intent.EXTRA_SUBJECT, "Needs improvements- Music Feedback").putExtra(Intent.EXTRA_TEXT, body), "Send email..."));
            dialog.dismiss();
            // toBeShownNew is saved only on the send path; a blank submit leaves it unchanged.
            if (ratingDialog != null) {
                PreferenceHelper.saveBoolean(ratingDialog.activity, "toBeShownNew", false);
            }
        } else {
            ToastUtils.warning(activity.getApplicationContext(), "Music Feedback is blank.").show();
        }
    }
}
