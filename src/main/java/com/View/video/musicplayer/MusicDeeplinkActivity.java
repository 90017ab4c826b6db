/*
 * Opens a video handed to the app as a data Uri and plays it in ExoVideoPlayerActivity, with its
 * whole folder as the playlist when possible. Storage permissions come first: loadDeeplink runs at
 * once if they are held, otherwise after EasyPermissions reports a grant. loadDeeplink resolves
 * the Uri to a path, keeps it in the path field, and starts a background load of the parent
 * folder's videos; onVideosLoaded then finds that path in the results and starts the player there.
 * When the folder can't be used or yields no videos, handleIntent plays the single file instead.
 * Playlists reach the player through ItemHolder.INSTANCE.items or an IDLIST extra.
 */
package com.View.video.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

import androidx.appcompat.app.AppCompatActivity;

import e.z.FileHelpers;

import f.h.b.b.i.d.SharedHelpers;

import app.loader.LoadFolderVideosTask;
import app.loader.VideoListCallback;
import app.ui.PermissionList;
import app.dialog.ProgressDialog2;
import app.media.model.VideoFileInfo;
import app.system.ItemHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

public class MusicDeeplinkActivity extends AppCompatActivity implements VideoListCallback, EasyPermissions.PermissionCallbacks {

    public List<VideoFileInfo> videoList;
    /**
     * Set by loadDeeplink before the folder load starts, and compared, ignoring case, with each
     * loaded filePath in onVideosLoaded.
     */
    public String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deeplink);
        if (EasyPermissions.hasPermissions(this, PermissionList.permissions)) {
            loadDeeplink();
        } else {
            // Request code 120; the outcome comes back through onRequestPermissionsResult to
            // onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, this.getResources().getString(R.string.read_extrenal), 120, PermissionList.permissions);
        }

    }

    public final void loadDeeplink() {
        File myFile = null;
        try {
            // The dialog is dismissed in onVideosLoaded, or before this screen closes here.
            progressDialog = new ProgressDialog2(this);
            progressDialog.show();
            path = resolveFilePath(getIntent().getData());
            if (path != null) {
                myFile = new File(path);

                // mPath stays empty when the file does not exist, which sends control to
                // handleIntent instead of the folder load.
                String mPath = "";
                if (myFile.exists())
                    mPath = myFile.getParentFile().getPath();

                if (mPath != null && !mPath.equalsIgnoreCase("")) {
                    // The task runs on the shared thread pool, and this activity is passed as its
                    // VideoListCallback, whose onVideosLoaded handles the result.
                    new LoadFolderVideosTask(getApplicationContext(), this, mPath, false, false)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    progressDialog.dismiss();
                    handleIntent(getIntent());
                }

            } else {
                Toast.makeText(getApplicationContext(), "Error! Not able to open this file.", Toast.LENGTH_SHORT).show();
                // finish only marks the activity to close, so playSingleItem still runs after it.
                finish();
                playSingleItem();
            }

        } catch (Exception e) {
            // On an exception a toast is shown and the activity closes.
            Toast.makeText(getApplicationContext(), "Error in fetching video!", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            finish();
        }
    }


    public final void playSingleItem() {
        try {
            Uri data = getIntent().getData();
            VideoFileInfo videoFileInfo = new VideoFileInfo();
            // The raw Uri path serves as both name and path, with no file metadata read, unlike
            // handleIntent.
            videoFileInfo.fileName = data.getPath();
            videoFileInfo.filePath = data.getPath();
            videoFileInfo.createdTime = 0L;
            videoFileInfo.isDirectory = false;
            videoFileInfo.selected = false;

            List<VideoFileInfo> list = new ArrayList<>();
            list.add(videoFileInfo);
            ItemHolder.INSTANCE.items = list;

            Intent intent = new Intent(this, ExoVideoPlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The one-item list travels both in ItemHolder and as the IDLIST extra; any exception
            // in this method is ignored.
            intent.putExtra("IDLIST", ((ArrayList<VideoFileInfo>) list));
            intent.putExtra("POS", 0);
            intent.putExtra("DURATION", 0);
            startActivity(intent);
            finish();
        } catch (Exception ignored) {
        }

    }

    public ProgressDialog2 progressDialog;

    @Override
    public void onVideosLoaded(List<VideoFileInfo> videos) {
        videoList = videos;
        int pos = 0;
        // A null or empty result falls through to handleIntent, which plays the single file when
        // its path resolves.
        if (videoList != null && videoList.size() > 0) {
            // pos becomes the index of the first entry whose filePath matches path ignoring case,
            // or 0 if none.
            for (int i = 0, size = videoList.size(); i < size; i++) {

                // For path /sdcard/Movies/a.mp4 and loaded paths [/sdcard/Movies/b.mp4,
                // /sdcard/Movies/A.mp4], pos becomes 1.
                if (path.equalsIgnoreCase(videoList.get(i).filePath)) {
                    pos = i;
                    break;
                }
            }

            final Intent intent = new Intent(this, ExoVideoPlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ItemHolder.INSTANCE.items = videoList;
            intent.putExtra("POS", pos);
            intent.putExtra("DURATION", 0);
            startActivity(intent);
            finish();

            // The fade pair applies to the transition that startActivity and finish have just set
            // up.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            try {
                handleIntent(getIntent());
            } catch (Exception e) {
            }

        }

        // isDestroyed exists only from API 17, so older versions test isFinishing instead; either
        // way the dialog is dismissed only if it is still showing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed() && progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } else {
            if (!MusicDeeplinkActivity.this.isFinishing() && progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }



    }

    public final void handleIntent(Intent intent) {
        // A null intent, null data, or an unresolvable path plays nothing; only the last case
        // shows a toast.
        if (intent != null) {
            Uri data;
            LinkedList<VideoFileInfo> list = new LinkedList<VideoFileInfo>();

            data = intent.getData();
            if (data != null) {
                String path = resolveFilePath(data);
                if (path != null) {
                    File file = new File(path);
                    VideoFileInfo video = new VideoFileInfo();
                    video.fileName = file.getName();
                    video.filePath = file.getPath();
                    video.createdTime = file.lastModified();
                    video.isDirectory = file.isDirectory();
                    video.selected = false;
                    // Unlike playSingleItem, this entry is filled from the File itself: name,
                    // last-modified time, directory flag and SharedHelpers.readFileInfo.
                    video.fileInfo = SharedHelpers.readFileInfo(file, 0);
                    list.add(video);

                    Intent playerIntent = new Intent(this, ExoVideoPlayerActivity.class);
                    playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The list goes only as the IDLIST extra; ItemHolder.INSTANCE.items is left as
                    // it was.
                    playerIntent.putExtra("IDLIST", list);
                    playerIntent.putExtra("POS", 0);
                    playerIntent.putExtra("DURATION", 0);
                    startActivity(playerIntent);
                    finish();
                } else {
                    Toast.makeText(this, "Sorry! Seems That Video(s) list is empty", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public final String resolveFilePath(Uri data) {
        try {
            // FileHelpers' answer wins when it is non-empty. An empty answer or any exception
            // falls back to the Uri's own path, and a null Uri reaching that fallback throws
            // NullPointerException.
            String path = FileHelpers.getPath(getApplicationContext(), data);
            if (TextUtils.isEmpty(path))
                return data.getPath();
            else
                return path;
        } catch (Exception e) {
            return data.getPath();
        }
    }


    // Permissions granted
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached from EasyPermissions after the request in onCreate; it starts the same load that
        // runs when permissions are already held.
        loadDeeplink();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // Permissions denied: offers the app settings screen when a permission can no longer be requested
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // The settings dialog opens with its default request code only when some denied permission
        // fails the helper check; otherwise nothing happens.
        if (list != null) {
            PermissionHelper<? extends Activity> helper = PermissionHelper.newInstance(this);
            boolean permanentlyDenied = false;
            for (String perm : list) {
                // A denied permission for which no rationale should be shown is taken as
                // permanently denied; one such permission is enough.
                if (!helper.shouldShowRequestPermissionRationale(perm)) {
                    permanentlyDenied = true;
                    break;
                }
            }

            // Without a permanent denial nothing is shown, and the activity stays on its layout
            // without loading.
            if (permanentlyDenied) {
                String rationale = this.getString(pub.devrel.easypermissions.R.string.rationale_ask_again);
                String title = this.getString(pub.devrel.easypermissions.R.string.title_settings_dialog);
                String positiveText = this.getString(android.R.string.ok);
                String negativeText = this.getString(android.R.string.cancel);
                // The settings dialog's title, then its buttons, in the order that the dialog takes.
                AppSettingsDialog dialog = new AppSettingsDialog.Builder(this)
                        .setRationale(rationale)
                        .setTitle(title)
                        .setPositiveButton(positiveText)
                        .setNegativeButton(negativeText)
                        .setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE)
                        .build();
                dialog.show();
                return;
            }
        }
    }

}
