/*
 * Responds to a choice in a preset list dialog by copying the chosen cursor row's seven band
 * levels, virtualizer and bass boost strengths and reverb into the equalizer activity's fields. It
 * then saves them off the main thread and, once saved, starts the activity's load task. The cursor
 * is closed at the end of the click.
 */
package app.equalizer;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;

import com.galrito.xvideoplayer.musicplayer.EqualizerForMusic.MusicEqualizerActivity;

public class EqualizerPresetListener implements DialogInterface.OnClickListener {

    public final MusicEqualizerActivity activity;
    public final Cursor cursor;

    public EqualizerPresetListener(MusicEqualizerActivity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The picked list position is used as the row index, so the dialog's items must be in the
        // same order as the cursor's rows.
        cursor.moveToPosition(which);
        dialog.dismiss();
        activity.band50HzLevel = cursor
                .getInt(cursor.getColumnIndex("eq_50_hz"));
        activity.band130HzLevel = cursor
                .getInt(cursor.getColumnIndex("eq_130_hz"));
        activity.band320HzLevel = cursor
                .getInt(cursor.getColumnIndex("eq_320_hz"));
        activity.band800HzLevel = cursor
                .getInt(cursor.getColumnIndex("eq_800_hz"));
        activity.band2kHzLevel = cursor
                .getInt(cursor.getColumnIndex("eq_2000_hz"));
        activity.band5kHzLevel = cursor
                .getInt(cursor.getColumnIndex("eq_5000_hz"));
        activity.band12_5kHzLevel = cursor
                .getInt(cursor.getColumnIndex("eq_12500_hz"));
        activity.virtualizerStrength = cursor
                .getShort(cursor.getColumnIndex("eq_virtualizer"));
        activity.bassBoostStrength = cursor
                .getShort(cursor.getColumnIndex("eq_bass_boost"));
        activity.reverbPreset = cursor
                .getShort(cursor.getColumnIndex("eq_reverb"));

        // Saving runs in the background, and the load task is started in onPostExecute, so it
        // begins only after saveSettings has returned.
        new AsyncTask<Object, Object, Object>() {

            @Override
            public Object doInBackground(Object... params) {
                activity.saveSettings();
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                activity.new EqualizerLoadTask().execute(new Boolean[0]);
            }
        }.execute();
        if(cursor!=null)
            cursor.close();
    }
}
