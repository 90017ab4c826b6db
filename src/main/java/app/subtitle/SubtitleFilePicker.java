/*
 * Dialog that lets the user browse folders and pick a local .srt or .sub subtitle file for the
 * video player. The constructor builds the dialog and lists the starting folder but does not show
 * it. loadDirectory fills the list with a "Folder Up" entry, then readable subfolders, then
 * matching files, with each group sorted. Tapping a folder reloads the list in place. Tapping a
 * file loads it into the player activity reached through the select listener, turns subtitles on,
 * saves that setting and the file path, and closes the dialog.
 */
package app.subtitle;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

import app.player.OfflineSubtitleListener;
import app.toast.ToastUtils;
import app.ui.PreferenceHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubtitleFilePicker {
    public final Activity hostActivity;
    public Dialog dialog;
    public ListView listView;
    public ArrayAdapter adapter;
    /**
     * The folder currently listed; tapped names are resolved against it, so it has to change
     * together with the list contents.
     */
    public File currentDir;
    /**
     * When this is null, a file tap only closes the dialog; otherwise it must be an
     * OfflineSubtitleListener, because the click handler casts it.
     */
    public FileSelectListener selectListener;
    /**
     * Lower-case suffixes are matched against lower-cased file names, so "Movie.SRT" is accepted;
     * a null array would accept every readable file.
     */
    public String[] extensions = {".srt",".sub"};


    public SubtitleFilePicker(final Activity activity, final String filepath) {
        this.hostActivity = activity;
        dialog = new Dialog(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.subtitle_offline_layout, null);

        listView = layout.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String fileChosen = (String) listView.getItemAtPosition(position);

                File chosenFile;

                // The label must exactly match the entry that loadDirectory adds; that entry
                // resolves to the parent of the listed folder.
                if(fileChosen.equals("Folder Up"))
                    chosenFile = currentDir.getParentFile();
               else
                   chosenFile= new File(currentDir, fileChosen);

                // A folder that cannot be read is ignored by loadDirectory, so tapping it leaves
                // the list unchanged.
                if (chosenFile.isDirectory()) {
                    loadDirectory(chosenFile);
                } else {
                    if (selectListener != null) {
                        OfflineSubtitleListener subtitleListener = (OfflineSubtitleListener) selectListener;
                        String absolutePath = chosenFile.getAbsolutePath();
                        subtitleListener.activity.loadSubtitle(absolutePath, true);
                        ExoVideoPlayerActivity player = subtitleListener.activity;
                        player.subtitleDisabled = false;
                        player.trackHelper.setRendererDisabled(2, false);
                        MenuItem subtitleItem = player.subtitleMenuItem;
                        if (subtitleItem != null) {
                            // The check mark reflects subtitleDisabled, which is now false, so the
                            // menu item ends up unchecked.
                            subtitleItem.setChecked(player.subtitleDisabled);
                        }
                        // DEFAULT_SUBTITLE stores the same disabled flag, which is false at this
                        // point.
                        PreferenceHelper.saveBoolean(player.getApplication(), "DEFAULT_SUBTITLE", player.subtitleDisabled);
                        ToastUtils.successQuick(player.getApplicationContext(), "Subtitle enabled").show();
                        // the subtitle path is remembered per video, keyed by the hash of the video's path
                        int hashCode = player.playlist.items.get(player.currentPosition).filePath.hashCode();
                        // The key is the hash written as a decimal string; for example, a hash of
                        // -123 gives the key "-123".
                        PreferenceHelper.saveString(player.getApplicationContext(), "" + hashCode, absolutePath);
                    }
                    // The dialog closes after any file tap, even when no listener is set.
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(layout);
        android.view.Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.subtitle_dialog_bg);
        // If the starting path is not a readable folder, the list stays empty and never gets an
        // adapter.
        loadDirectory(new File(filepath));
    }

    public final void loadDirectory(File dir) {
        // A path that is missing, unreadable or not a folder is ignored, and currentDir keeps its
        // old value.
        if (dir.exists() && dir.canRead() && dir.isDirectory()) {
            currentDir = dir;
            FileFilter directoryFilter = new FileFilter() {
                public boolean accept(File file) {
                    return file.isDirectory() && file.canRead();
                }
            };

            FileFilter fileFilter = new FileFilter() {
                public boolean accept(File file) {
                    // Folders come from the other filter, and unreadable files are hidden.
                    if (file.isDirectory() || !file.canRead()) {
                        return false;
                    }
                    if (extensions == null) {
                        return true;
                    } else {
                        String fileName = file.getName().toLowerCase();
                        for (String extension : extensions) {
                            if (fileName.endsWith(extension)) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
            };
            // listFiles returns null when the folder cannot be listed, which is why both arrays
            // are null-checked below.
            File[] dirs = dir.listFiles(directoryFilter);
            File[] files = dir.listFiles(fileFilter);
            List<String> fileList = new ArrayList<String>();

            // The root folder has no parent, so it gets no up entry.
            if(dir.getParentFile()!=null)
            {
                fileList.add("Folder Up");
            }

            if (dirs != null && dirs.length > 0) {
                // Files sort by path; on Android this is case-sensitive, so "Zeta" comes before
                // "alpha".
                Arrays.sort(dirs);
                for (File directory : dirs) {
                    fileList.add(directory.getName());
                }
            }
            if (files != null && files.length > 0) {
                Arrays.sort(files);
                for (File file : files) {
                    fileList.add(file.getName());
                }
            }
            dialog.setTitle(currentDir.getPath());
            // The first load creates the adapter, and later loads reuse it by replacing its
            // contents.
            if (listView.getAdapter() == null) {

                adapter = new ArrayAdapter<String>(hostActivity,
                        android.R.layout.simple_list_item_1, fileList) {
                    public View getView(int position, View convertView, ViewGroup parent)
                    {
                        View view = super.getView(position, convertView, parent);
                        TextView textView=(TextView) view;
                        // Every getView call recolors the row and limits it to one line, since
                        // recycled rows also pass through here.
                        textView.setTextColor(hostActivity.getResources().getColor(R.color.white));
                        textView.setSingleLine(true);
                        return view;
                    }
                };

                listView.setAdapter(adapter);
            } else {
                adapter.clear();
                adapter.addAll(fileList);
                adapter.notifyDataSetChanged();
            }
        }
    }


    public interface FileSelectListener {
    }
}
