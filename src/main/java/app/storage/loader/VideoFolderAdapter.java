/*
 * Shows one row per folder in a RecyclerView and lets a folder be opened or played in the
 * background. A tap on a row goes to the FolderClickListener, which is also the hosting Activity.
 * The play button starts LoadFolderVideosTask with this adapter as its VideoListCallback, and
 * onVideosLoaded puts the loaded videos in ItemHolder and starts BackgroundPlayService.
 * selectVideo records the last played queue entry in currentVideo and playlist, and currentVideo
 * shifts the folder index used when a row is bound.
 */
package app.storage.loader;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.services.BackgroundPlayService;

import app.ads.AppHelper;
import app.loader.LoadFolderVideosTask;
import app.loader.VideoListCallback;
import app.media.music.player.util.AppConfig;
import app.media.model.LastPlayedVideoModel;
import app.media.model.VideoFileInfo;
import app.media.model.VideoFolderInfo;
import app.player.service.MediaType;
import app.system.ItemHolder;
import app.toast.ToastUtils;

import java.util.List;

/**
 * Lists the folders given by setFolders, one row per entry. getItemCount is the entry count only,
 * with no extra row added for the current video or the banner, so the list holds the banner's slot.
 */
public class VideoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements VideoListCallback {

    private static final int VIEW_TYPE_FOLDER = 0;
    private static final int VIEW_TYPE_BANNER = 1;
    public Activity activity;

    public final FolderListFragment.FolderClickListener listener;
    public List<VideoFolderInfo> folders;
    /**
     * Set by selectVideo; while it is non-null, onBindViewHolder reads the folder one index below
     * the row's position.
     */
    public VideoFileInfo currentVideo;
    public LastPlayedVideoModel playlist;

    /**
     * Glide request options, set up in the constructor with a transparent placeholder.
     */
    public RequestOptions requestOptions;



    public VideoFolderAdapter(FolderListFragment.FolderClickListener listener) {
        this.listener = listener;
        // The listener must itself be an Activity or this cast throws ClassCastException. The
        // Activity is used to inflate rows, start the service and show banners.
        activity = (Activity) listener;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.transparent);
        // An exception from AppConfig.initialize is swallowed, so it does not stop the adapter
        // from being built.
        try {
            AppConfig.initialize();
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideosLoaded(List<VideoFileInfo> videos) {
        // The loaded list goes through the ItemHolder singleton. The intent carries only the
        // action, a playlist media type, and a start position and duration of 0.
        ItemHolder.INSTANCE.items = videos;
        Intent intent = new Intent(activity, BackgroundPlayService.class);
        intent.setAction("action_play");
        intent.putExtra("YOUTUBE_TYPE", MediaType.YOUTUBE_MEDIA_TYPE_PLAYLIST);
        intent.putExtra("CURRENTPOSTION", 0);
        intent.putExtra("CURRENTDURATION", 0);
        activity.startService(intent);
        ToastUtils.successQuick(activity.getApplicationContext(), "Video(s) are playing in background.").show();
    }


    public void setFolders(List<VideoFolderInfo> folders) {
        this.folders = folders;
        // The list is kept by reference and every row is redrawn.
        notifyDataSetChanged();
    }

    /**
     * Only called for positions below getItemCount, which is 0 while folders is null, so
     * folders.size() here does not see a null list.
     */
    @Override
    public int getItemViewType(int position) {
        // Whenever any folder exists, position 1 is a banner row.
        boolean isBannerPosition = folders.size() > 0 && position == 1;
        if (isBannerPosition)
            return VIEW_TYPE_BANNER;

        boolean isVideoPosition = playlist != null && currentVideo != null && position == 0;
        if (isVideoPosition) {
            // the current video has no view type of its own
        }
        return VIEW_TYPE_FOLDER;
    }

    /**
     * Picks currentVideo from the model's queue. With 5 queued videos, lastPosition 3 picks the
     * fourth; lastPosition 7 falls back to the first and resets lastPosition to 0 on the model. An
     * empty or null queue clears both fields. A null model changes nothing, and with a negative
     * lastPosition get throws, the catch skips the redraw and both fields stay as they were.
     */
    public void selectVideo(LastPlayedVideoModel videoModel) {
        if (videoModel != null) {
            try {
                int lastPos = videoModel.lastPosition;
                List<VideoFileInfo> videos = videoModel.queueList;
                if (videos != null && videos.size() > 0 && lastPos < videos.size()) {
                    currentVideo = videos.get(lastPos);
                    playlist = videoModel;
                } else if (videos != null && videos.size() > 0) {
                    currentVideo = videos.get(0);
                    playlist = videoModel;
                    videoModel.lastPosition = 0;
                } else {
                    currentVideo = null;
                    playlist = null;
                }
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Banner rows inflate the ad layout; every other view type gets a folder row.
        if (viewType == VIEW_TYPE_BANNER) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.ad_video, parent, false);
            return new BannerViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(activity).inflate(R.layout.fragment_videofolder, parent, false);
        return new VideoFolderViewHolder(itemView);
    }

    /**
     * Holds one folder row. folder is replaced on each bind and is read when the row or its play
     * button is tapped.
     */
    public class VideoFolderViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;

        public TextView nameView;
        public final TextView countView, pathView;
        public final ImageView thumbnailView;
        public VideoFolderInfo folder;

        /**
         * The play button's listener is attached once per holder and reads folder only when
         * tapped, so it follows whichever folder was bound last. The task receives this adapter as
         * its callback and runs on the thread pool.
         */
        public VideoFolderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.newTag);
            countView = itemView.findViewById(R.id.textViewcount2);
            pathView = itemView.findViewById(R.id.textViewItem);
            thumbnailView = itemView.findViewById(R.id.image);
            // The folder's videos load, then play in the background.
            itemView.findViewById(R.id.play_background).setOnClickListener(v -> new LoadFolderVideosTask(activity,
                    VideoFolderAdapter.this, folder.folderPath, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        }
    }

    /**
     * AppHelper.showBanners runs in the constructor, so banners are requested once per created
     * holder and not again on each bind.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public LinearLayout fbBannerContainer;
        public RelativeLayout googleBannerContainer;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            fbBannerContainer = itemView.findViewById(R.id.fb_banner);
            googleBannerContainer = itemView.findViewById(R.id.google_banner);
            AppHelper.showBanners(activity, fbBannerContainer, googleBannerContainer);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A banner holder falls through unbound, which is harmless since there is nothing to bind.
        if (viewHolder instanceof VideoFolderViewHolder) {
            // With a current video set, rows map to one index lower, so row 3 shows folders[2].
            // Row 0 becomes -1, folders.get throws, and the catch blanks that row.
            if (currentVideo != null) {
                position = position - 1;
            }
            final VideoFolderViewHolder holder = (VideoFolderViewHolder) viewHolder;
            try {
                holder.folder = folders.get(position);
                if (folders.get(position) != null && !TextUtils.isEmpty(folders.get(position).tag)) {
                    // A non-empty tag is shown. Otherwise nameView is cleared so that a recycled
                    // row does not keep the tag of an earlier folder.
                    holder.nameView.setText("" + folders.get(position).tag);
                } else {
                    holder.nameView.setText("");
                }
                if (folders.get(position) != null) {
                    // The count is shown with a fixed suffix, so a fileCount of 12 reads "12
                    // videos".
                    holder.countView.setText(folders.get(position).fileCount + " videos");
                    holder.pathView.setText(folders.get(position).folderName);
                }
            } catch (Exception e) {
                // A failed bind leaves no folder from an earlier bind behind.
                holder.folder = null;
                holder.countView.setText("");
                holder.pathView.setText("");
            }
            // The listener reads holder.folder at click time, so a recycled holder reports its
            // latest folder, or none if this bind failed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && holder.folder != null) {
                        listener.onFolderClicked(holder.folder);
                    }
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        // folders stays null until setFolders is called, and until then no rows are shown.
        if (folders == null)
            return 0;
        int count = 0;
        if (folders != null)
            count = folders.size();
        return count;
    }
}
