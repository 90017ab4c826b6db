/*
 * Binds a list of video records to RecyclerView rows in list or grid form and carries out the row
 * actions: play, multi-select, share, delete and details. Each adapter position is mapped to an
 * index in videoList by toVideoPosition, and the click listeners, bottom sheet actions and
 * DurationLoadTask all work on that index. Rows with an unknown duration start a DurationLoadTask,
 * which reads the duration off the UI thread and then fills in the label and the resume bar.
 * Deletion goes through confirmDelete or straight to removeVideo depending on showDeleteDialog, a
 * flag read from and written back to shared preferences.
 */
package app.storage.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galrito.xvideoplayer.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.media.model.VideoFileInfo;
import app.diff.VideoDiffCallback;
import app.system.TimestampCache;
import app.ui.AppUtils;
import app.ui.Marker;
import app.ui.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class VideoAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * The host screen. The constructor casts it to Context and the binding code casts it to
     * Activity, so it must be a non-null activity. It also receives playVideos and
     * onVideoListChanged.
     */
    public final VideoListFragment.VideoInteractionListener callback;
    /**
     * Cast to VideoListFragment wherever it is used: for selection, for the action mode and for
     * the view model's copy of the list.
     */
    public Marker host = null;
    /**
     * Data for the rows. Its indexes are video positions, which sit one behind adapter positions
     * when hasAds is set.
     */
    public List<VideoFileInfo> videoList;
    /**
     * Set only when callback is an AppCompatActivity. The constructor reads the theme and
     * drawables through it, and removeVideo and deleteVideoFile stop when it is no longer alive.
     */
    public AppCompatActivity activity =null;
    public Drawable selectedBackground;
    public Drawable unselectedBackground;
    public int spanCount = 1;
    /**
     * Holds the most recently opened row sheet, so that dismissBottomSheet, called by the sheet's
     * actions, can close it.
     */
    public BottomSheetDialog bottomSheetDialog = null;
    /**
     * True means deletes go through confirmDelete, and false means they call removeVideo at once.
     * It is loaded in the constructor and updated whenever the confirm dialog is answered.
     */
    public boolean showDeleteDialog = true;

    /**
     * Shared map from file name to a saved resume position in milliseconds, read by
     * DurationLoadTask.
     */
    public HashMap<String, Long> durationCache;
    /**
     * This flag and multiSelectMode are both set to true by the long press that starts the action
     * mode.
     */
    public boolean checkBoxHidden = false;
    public boolean multiSelectMode = false;
    public boolean unlocked = false;
    /**
     * Ad rows appear only when both nativeAdLoaded and hasAds are true, but hasAds alone already
     * shifts positions and adds one to the item count.
     */
    public boolean nativeAdLoaded = false;
    public boolean hasAds = false;
    public boolean showResumeProgress = true;
    /**
     * Selection keyed by video position. When it is null, binding leaves the checkbox and the
     * background untouched.
     */
    public SparseBooleanArray checkedItems;


    /**
     * Reads the delete-dialog and resume-bar settings, takes the shared resume cache, and picks
     * the row backgrounds from the current theme.
     */
    public VideoAdapter(Marker host, VideoListFragment.VideoInteractionListener callback, int spanCount, boolean unlocked) {

        this.callback = callback;

        this.unlocked = unlocked;
        this.host = host;
        this.spanCount = spanCount;

        // callback is used as a Context here before any null check, so it must not be null.
        SharedPreferences prefs = ((Context) callback).getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        // The stored flag is the show-dialog value itself, written as the inverse of the prompt
        // checkbox in confirmDelete. With no stored value, the dialog is shown.
        showDeleteDialog = prefs.contains("DELETE_DIALOG_NOT_SHOW") ? prefs.getBoolean("DELETE_DIALOG_NOT_SHOW", true) : true;
        showResumeProgress = PreferenceHelper.loadBooleanWithDefault((Context)callback,"RESUME_STATUS",false);

        // Resume positions come from the shared cache, and DurationLoadTask merges them into each
        // video.
        durationCache = TimestampCache.INSTANCE.getTimestamps();

        if(callback!=null && callback instanceof AppCompatActivity){
            this.activity = (AppCompatActivity)callback;
        }


        // The highlight is the rectangle_border_music_g drawable in night mode or with a gradient
        // theme, and rectangle_border_music_w otherwise. activity must be non-null by this point.
        if(!AppUtils.isNightMode(activity)){
            selectedBackground = activity.getResources().getDrawable(R.drawable.rectangle_border_music_w);
            if(AppUtils.isGradientTheme(activity)) {
                selectedBackground = activity.getResources().getDrawable(R.drawable.rectangle_border_music_g);
            }
        }else{
            selectedBackground = activity.getResources().getDrawable(R.drawable.rectangle_border_music_g);
        }

        // The unselected background follows the same rule, so both fields end up with the same
        // drawable resource.
        if(!AppUtils.isNightMode(activity)){
            unselectedBackground = activity.getResources().getDrawable(R.drawable.rectangle_border_music_w);
            if(AppUtils.isGradientTheme(activity)) {
                unselectedBackground = activity.getResources().getDrawable(R.drawable.rectangle_border_music_g);
            }
        }else{
            unselectedBackground = activity.getResources().getDrawable(R.drawable.rectangle_border_music_g);
        }

        // Ads start unloaded, so no row gets the ad view type until a caller sets this flag.
        nativeAdLoaded = false;
    }

    /**
     * Removes one video from videoList, from the fragment's view model list and from the screen,
     * deleting its file first when it has no media store row id. It does nothing for a null video
     * or a dead activity. position must be the video's index in videoList, as every caller passes.
     */
    public void removeVideo(VideoFileInfo videoFileInfo, int position) {
        if(videoFileInfo == null){
            return;
        }

        long rowId = videoFileInfo.rowId;

        if(!AppUtils.isActivityAlive(activity)){
            return;
        }

        // Only files that are not indexed by the media store are deleted from disk
        if(rowId <= 0) {
            try {
                String path = videoFileInfo.filePath;
                if(path != null) {
                    File file = new File(path);
                    // The boolean result is not checked and exceptions are swallowed, so the row
                    // is removed from the list whether or not the file went away.
                    file.delete();
                }
            } catch (Exception e) {

            }
        }

        // videoList drops the entry by index, while the view model list drops the same object by
        // equality.
        videoList.remove(position);
        ((VideoListFragment) host).viewModel.videoList.remove(videoFileInfo);
        notifyItemRemoved(position);
        int videoSize = videoList.size();
        // Rows from the removed index onward are rebound, which refreshes the video positions
        // their share and delete listeners captured at bind time. For example, removing index 3 of
        // 10 rebinds a range starting at 3 and spanning the 9 remaining items.
        notifyItemRangeChanged(position,videoSize,null);

    }

    /**
     * Does nothing when no sheet was opened or it is already closed, so every action listener can
     * call it unconditionally.
     */
    public void dismissBottomSheet(){
        if(bottomSheetDialog != null && bottomSheetDialog.isShowing()){
            bottomSheetDialog.dismiss();
        }
    }

    // Every 550th row is reserved for an ad when ads are enabled
    @Override
    public int getItemViewType(int position) {
        // With both flags set, adapter positions 0, 550, 1100 and so on get view type 2. Otherwise
        // the type is 1 for a grid and 0 for a single column.
        if (hasAds && nativeAdLoaded && (position % 550 == 0))
            return 2;
        else return spanCount > 1 ? 1 : 0;
    }

    // Maps an adapter position to an index in videoList, skipping the ad rows
    public int toVideoPosition(int position) {
        // Without ads, the adapter position and the list index are the same.
        if (!hasAds)
            return position;
        // One slot is taken for the ad row before the items, plus one more per full 550 positions.
        // Position 1 gives index 0 and position 551 gives index 549, while position 0 gives -1 and
        // is clamped to 0.
        int actualPosition = (position - (position / 550) - 1);
        return actualPosition < 0 ? 0 : actualPosition;
    }

    /**
     * Every view type inflates the same item layout, so each holder is a VideoViewHolder and the
     * type check in onBindViewHolder passes for every row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_videoitem, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof VideoViewHolder){

            // All list reads below use this index rather than the adapter position.
            int videoPosition = toVideoPosition(position);

            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            // These listeners act on the row's videoList index, which skips the ad rows.
            videoViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(callback != null && callback instanceof AppCompatActivity && videoList != null && videoList.size() > videoPosition){
                        shareVideo((AppCompatActivity)callback,videoList.get(videoPosition));
                    }
                    dismissBottomSheet();
                }
            });

            videoViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Follows the same delete rule as DeleteClickListener, using the index
                    // captured at this bind.
                    if(showDeleteDialog){
                        if(videoPosition > -1 && videoList != null && videoPosition < videoList.size()) {
                            confirmDelete((AppCompatActivity)callback,videoList.get(videoPosition), videoPosition);
                        }
                    }else{
                        if(videoPosition > -1 && videoList != null && videoPosition < videoList.size()) {
                            removeVideo(videoList.get(videoPosition), videoPosition);
                        }
                    }

                    dismissBottomSheet();
                }
            });

            // Kept on the holder, while the click handlers themselves read videoList again by
            // position.
            videoViewHolder.video = videoList.get(videoPosition);


            videoViewHolder.titleText.setText(videoViewHolder.video.fileName);

            boolean loadDurationSuccess = false;

            // A known clock duration is shown at once. Otherwise the label stays hidden until
            // DurationLoadTask fills it in.
            if(!TextUtils.isEmpty(videoViewHolder.video.getClockDuration())){
                videoViewHolder.durationText.setText(videoViewHolder.video.getClockDuration());
                videoViewHolder.durationText.setVisibility(View.VISIBLE);
                loadDurationSuccess = true;
            }

            if(!loadDurationSuccess){
                try {
                    videoViewHolder.durationText.setVisibility(View.GONE);
                    // The task gets this holder's views and writes into them when it finishes.
                    new DurationLoadTask(videoList.get(videoPosition),videoViewHolder.durationText,videoViewHolder.thumbnail,videoViewHolder.resumeProgress).execute();
                }catch (Exception e){

                }

            }
            StringBuilder dateLabelBuilder = new StringBuilder("");
            dateLabelBuilder.append(videoViewHolder.video.dateLabel);
            videoViewHolder.dateText.setText(dateLabelBuilder.toString());

            // Holders are recycled, so every branch sets the bar's visibility explicitly instead
            // of relying on its previous state.
            if(showResumeProgress) {
                if (videoViewHolder.video.lastDuration != null && videoViewHolder.video.lastDuration > 0) {
                    if (videoViewHolder.resumeProgress.getVisibility() == View.GONE) {
                        videoViewHolder.resumeProgress.setVisibility(View.VISIBLE);
                    }

                    // lastDuration is in milliseconds and the bar counts seconds. A resume point
                    // of 90000 ms on a 300-second video gives progress 90 of max 300.
                    int progress = (int) (videoViewHolder.video.lastDuration / 1000);
                    long duration = videoViewHolder.video.getDurationSeconds();
                    videoViewHolder.resumeProgress.setMax((int) duration);
                    videoViewHolder.resumeProgress.setProgress(progress);
                } else {
                    if (videoViewHolder.resumeProgress.getVisibility() == View.VISIBLE) {
                        videoViewHolder.resumeProgress.setVisibility(View.GONE);
                    }
                }
            }else{
                if(videoViewHolder.resumeProgress.getVisibility() == View.VISIBLE){
                    videoViewHolder.resumeProgress.setVisibility(View.GONE);
                }
            }

            // Thumbnails load only for files that exist on disk.
            if(videoList != null && videoList.get(videoPosition) != null  && videoList.get(videoPosition).filePath != null) {
                File videoFile = new File(videoList.get(videoPosition).filePath);
                if(videoFile.exists()){
                    Uri uri = null;

                    // Indexed videos load through a media store content URI built from rowId, and
                    // other videos load straight from the file.
                    if(videoList.get(videoPosition).rowId > 0) {
                        uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.toString(videoList.get(videoPosition).rowId));
                    }else{
                        uri = Uri.fromFile(videoFile);
                    }

                    if (uri != null) {
                        Glide.with((Activity) callback).load(uri).into(videoViewHolder.thumbnail);
                    }
                }
            }

            // The tag is cleared when empty, so a recycled row does not keep another video's tag.
            String newTagText = videoList.get(videoPosition).newTag;
            if(!TextUtils.isEmpty(newTagText)){
                videoViewHolder.newTagText.setText(newTagText);
            }else{
                videoViewHolder.newTagText.setText("");
            }

            if(!checkBoxHidden){
                if(videoViewHolder.checkBox.getVisibility() == View.GONE){
                    videoViewHolder.checkBox.setVisibility(View.GONE);
                }
            }else{
               if(videoViewHolder.checkBox.getVisibility() == View.VISIBLE){
                   videoViewHolder.checkBox.setVisibility(View.GONE);
               }
            }

            if(!multiSelectMode){
                videoViewHolder.menuButton.setVisibility(View.VISIBLE);
            }
            else{
                videoViewHolder.menuButton.setVisibility(View.VISIBLE);
            }

            // The checkbox and the background follow the selection state stored for this video
            // position.
            if(checkedItems != null){
                boolean isSelected = checkedItems.get(videoPosition);

                CheckBox checkBox =  videoViewHolder.checkBox;
                if (isSelected) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                if (checkedItems.get(videoPosition)){
                    videoViewHolder.rootView.setBackground(selectedBackground);
                }else{
                    videoViewHolder.rootView.setBackground(unselectedBackground);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the ad row when hasAds is set. A null list gives no rows.
        return videoList == null ? 0 : hasAds ? videoList.size() + 1 : videoList.size();
    }

    /**
     * Returns the first letter of the file name for the fast scroller, indexing videoList directly
     * by position. A null name, an empty name or an index out of range gives an empty string.
     */
    @Override
    public String getSectionName(int position) {

        try{
            String fileName = videoList.get(position).fileName;
            if(fileName != null){
                return fileName.substring(0, 1);
            }
        }catch (Exception e){

        }

        return "";
    }

    /**
     * Computes a diff between the old and new lists, swaps the list in, dispatches the diff and
     * then also requests a full refresh. If the diff throws, it just swaps and refreshes. The
     * passed list object is kept as is, so later removals change that same list.
     */
    public void setVideos(LinkedList<VideoFileInfo> videos) {
        try {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new VideoDiffCallback(this.videoList, videos));
            this.videoList = videos;
            diffResult.dispatchUpdatesTo(this);
            notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            this.videoList = videos;
            notifyDataSetChanged();
        }
    }

    /**
     * Reads one video's duration off the UI thread and then updates the row views it was given. It
     * also copies the saved resume position from durationCache into the video.
     */
    public class DurationLoadTask extends AsyncTask{

        public MediaMetadataRetriever retriever;
        public VideoFileInfo video;
        public TextView durationText;
        public ImageView thumbnail;
        public ProgressBar progressBar;

        public DurationLoadTask(VideoFileInfo video, TextView durationText,ImageView thumbnail,ProgressBar progressBar){
            this.video = video;
            this.durationText = durationText;
            this.progressBar = progressBar;
            this.thumbnail = thumbnail;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String duration = null;
            try {
                retriever  = new MediaMetadataRetriever();
                retriever.setDataSource(String.valueOf(Uri.parse(video.filePath)));
                // The metadata duration is a string in milliseconds, parsed into
                // fileInfo.duration. A missing value leaves the previous duration in place.
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                if(duration != null) {
                    long videoDuration = Long.parseLong(duration);
                    video.fileInfo.duration = videoDuration;
                }

                // The resume position is looked up by file name and copied only when it is above
                // zero.
                if(durationCache != null) {
                    Long timestamp = durationCache.get(video.fileName);
                    if (timestamp > 0) {
                        video.lastDuration = timestamp;
                    }
                }

            } catch (Exception ignored) {
            } finally {
                // Released in finally, so a failed read does not leave the retriever open.
                if(retriever != null) {
                    try { retriever.release(); } catch (java.io.IOException ignored) { }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object arg) {
            super.onPostExecute(arg);


            try {
                String durations = video.getClockDuration();
                if(!TextUtils.isEmpty(durations)) {
                    durationText.setText(durations);
                }else{
                    durationText.setText("0:00");
                }

                if(durationText != null) {
                    durationText.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){

            }

            // Uses the same resume bar rule as binding, converting milliseconds to seconds, and
            // exceptions here leave the bar as it was.
            if(showResumeProgress) {

                try {
                    if (video.lastDuration != null && video.lastDuration > 0) {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        int progress = (int) (video.lastDuration / 1000);
                        long duration = video.getDurationSeconds();
                        progressBar.setMax((int) duration);
                        progressBar.setProgress(progress);
                    } else {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e){

                }
            }else{
                if(progressBar != null){
                    if(progressBar.getVisibility() == View.VISIBLE){
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Holds one row's views. The root, the thumbnail and the menu button send their clicks here,
     * and a long press on the root starts multi-select.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        public final View rootView;
        public ImageView thumbnail = null, shareButton, deleteButton;
        public TextView titleText = null, newTagText;
        public TextView sizeText = null;
        public TextView durationText = null;
        public TextView dateText = null;
        public CheckBox checkBox = null;
        public VideoFileInfo video = null;
        public ImageView menuButton = null;
        public ProgressBar resumeProgress;

        public VideoViewHolder(View view) {
            super(view);

            rootView = view;
            this.thumbnail = rootView.findViewById(R.id.thumbnailimageView1);
            this.menuButton = rootView.findViewById(R.id.menu);
            if(spanCount > 1) {
                // In a grid the thumbnail is made taller than it is wide: a max width of 300 px
                // gives a height of 400.
                thumbnail.getLayoutParams().height = thumbnail.getMaxWidth() * 4 / 3;
            }
            this.durationText = rootView.findViewById(R.id.duration);
            this.titleText = rootView.findViewById(R.id.title);
            this.newTagText = rootView.findViewById(R.id.newTag);
            this.sizeText = rootView.findViewById(R.id.byfileSize);
            this.dateText = rootView.findViewById(R.id.creationtime);
            this.resumeProgress = rootView.findViewById(R.id.resumepositionView);

            checkBox = rootView.findViewById(R.id.item_check_view);

            shareButton = rootView.findViewById(R.id.share);
            deleteButton = rootView.findViewById(R.id.delete);

            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
            menuButton.setOnClickListener(this);
            thumbnail.setOnClickListener(this);


        }

        @Override
        public boolean onLongClick(View view)
        {
            if (host != null) {
                // The adapter position is turned into a video position before selection, so the ad
                // row does not shift the selected index.
                int videoPosition = toVideoPosition(getAdapterPosition());
                VideoListFragment fragment = (VideoListFragment) host;
                // Enter multi-select mode only if no action mode is active yet
                if (fragment.actionMode == null) {
                    // The fragment serves as the action mode callback and keeps the returned mode,
                    // so later long presses skip this block while that field stays set.
                    fragment.actionMode = ((AppCompatActivity) fragment.getActivity()).getDelegate().startSupportActionMode(fragment);
                    VideoAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.multiSelectMode = true;
                        adapter.checkBoxHidden = true;
                    }
                    fragment.selectItem(videoPosition);
                }
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

        @Override
        public void onClick(View view) {

            // Without ads, a holder with no adapter position reports -1 and is ignored here. With
            // ads, the mapping clamps such a holder to 0.
            int videoPosition = toVideoPosition(getAdapterPosition());
            if(videoPosition < 0){
                return;
            }
            if(view.getId() == menuButton.getId()){
                if(videoList != null  && videoPosition < videoList.size()) {
                    // The sheet is rebuilt on every menu tap and stored in bottomSheetDialog,
                    // replacing any earlier reference.
                    View parent = activity.getLayoutInflater().inflate(R.layout.video_bottom_sheet_layout, null);

                    bottomSheetDialog = new BottomSheetDialog(activity, 0);
                    bottomSheetDialog.setContentView(parent);
                    bottomSheetDialog.show();
                    bottomSheetDialog.setCanceledOnTouchOutside(true);

                    TextView detailAction = bottomSheetDialog.findViewById(R.id.action_detail);
                    TextView deleteAction = bottomSheetDialog.findViewById(R.id.action_delete);
                    TextView shareAction = bottomSheetDialog.findViewById(R.id.action_share);

                    TextView songName = bottomSheetDialog.findViewById(R.id.song_name);
                    songName.setText(videoList.get(videoPosition).fileName);

                    // The sheet actions capture videoPosition when the sheet opens, so they act on
                    // that index even if the list changes later.
                    detailAction.setOnClickListener(new DetailClickListener(VideoAdapter.this,videoPosition));
                    deleteAction.setOnClickListener(new DeleteClickListener(VideoAdapter.this,videoPosition));
                    shareAction.setOnClickListener(new ShareClickListener(VideoAdapter.this,videoPosition));
                    // The popup menu is prepared but never shown
                    try {
                        PopupMenu popup = new PopupMenu(view.getContext(), view);
                        MenuInflater inflater = popup.getMenuInflater();

                        if(unlocked) {
                            inflater.inflate(R.menu.list_menu_video_options_unlock, popup.getMenu());
                        }else{
                            inflater.inflate(R.menu.list_menu_video_options, popup.getMenu());
                        }
                        // The menu listener captures the same video position as the sheet actions.
                        popup.setOnMenuItemClickListener(new OptionsMenuListener(VideoAdapter.this,videoPosition));
                    } catch (Exception ignored) {
                    }


                }

            }

            // A row tap toggles selection while multi-select is on. Otherwise it plays, passing
            // the whole list and this video's index.
            if(view.getId() == rootView.getId()){
                if(host != null && multiSelectMode) {
                    int position = toVideoPosition(getAdapterPosition());
                    ((VideoListFragment) host).toggleSelection(position);
                }else if(callback != null){
                    callback.playVideos(videoList,videoPosition);
                }
            }

            // The thumbnail behaves like the row, but checks the index against the list first.
            if(view.getId() == thumbnail.getId()){
                if(callback != null) {
                    if(videoList != null  && videoPosition < videoList.size()) {
                        if (host != null && multiSelectMode) {
                            int position = toVideoPosition(getAdapterPosition());
                            ((VideoListFragment) host).toggleSelection(position);
                        } else {
                            callback.playVideos(videoList, videoPosition);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the video file through a share chooser. From Oreo on, the URI comes from the app's
     * FileProvider, and on earlier versions it is a plain file URI. Any failure, such as a null
     * path or a path the provider does not cover, shows an error toast instead.
     */
    public void shareVideo(Activity context,VideoFileInfo video) {

        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("video/*");
        File videoFile;

        try {

            if (AppUtils.isOreoOrLater()) {
                videoFile = new File(video.filePath);
                intentShare.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider
                        .getUriForFile(context, "com.galrito.xvideoplayer.musicplayer.provider", videoFile));
            } else {
                intentShare.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(video.filePath)));
            }

            context.startActivity(Intent.createChooser(intentShare, "Share video"));
        } catch (Exception ex) {
            Toast.makeText(context, "Error in sharing!", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Asks before deleting, with a prompt checkbox that stops future dialogs. Either button stores
     * the choice in the same preferences file the constructor reads, so ticking the box and
     * cancelling also turns the dialog off.
     */
    public void confirmDelete(Activity context, VideoFileInfo video, int position) {

        new MaterialDialog.Builder(context)
                .title(context.getText(R.string.delete_dialog_title))
                .theme(Theme.LIGHT)
                .content(R.string.delete_dialog_content)
                .positiveText(R.string.delete)
                .checkBoxPromptRes(R.string.update_not_show, false, null)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick( MaterialDialog dialog, DialogAction which) {
                        // The video and position are the ones captured when the dialog was opened.
                        removeVideo(video, position);
                        showDeleteDialog = !dialog.isPromptCheckBoxChecked();

                        SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
                        prefs.edit().putBoolean("DELETE_DIALOG_NOT_SHOW", !dialog.isPromptCheckBoxChecked()).apply();
                        // Only the confirmed path tells the host that the list changed.
                        callback.onVideoListChanged();
                        Toast.makeText(context, "Delete Video successfully...", Toast.LENGTH_SHORT).show();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick( MaterialDialog dialog, DialogAction which) {

                        SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
                        prefs.edit().putBoolean("DELETE_DIALOG_NOT_SHOW", !dialog.isPromptCheckBoxChecked()).apply();

                        showDeleteDialog = !dialog.isPromptCheckBoxChecked();
                    }
                })
                .show();

    }

    /**
     * Deletes a file that has no media store row id and asks the media scanner to rescan its path.
     * Indexed videos and a dead activity are left alone, and all exceptions are swallowed.
     */
    public void deleteVideoFile(VideoFileInfo video){

        File file = null;
        try{
            if (!AppUtils.isActivityAlive(activity)) {
                return;
            }

            long rowId = video.rowId;

            if(rowId <= 0) {
                String path = video.filePath;
                if(path != null) {
                    file = new File(path);
                    file.delete();
                    try {
                        if (activity != null) {
                            // The scan broadcast lets the media index notice that the file is
                            // gone.
                            activity.getApplicationContext()
                                    .sendBroadcast(
                                            new Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                                    .fromFile(file)));
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }catch (Exception e){

        }
    }

}
