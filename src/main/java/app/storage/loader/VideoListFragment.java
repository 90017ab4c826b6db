/*
 * Shows the videos of a folder, a bucket or the whole device as a list or grid. Loading goes
 * through VideoListViewModel once storage permissions are held, and the results are handed to
 * VideoListObserver. Sorting and search each work on a copy of the view model's list and push the
 * new order into VideoAdapter. The chosen sort index is stored in preferences so the menu can tick
 * it again. Multi-selection runs in an ActionMode, with selectedItems shared by reference with the
 * adapter. onCreate reads the arguments and creates the view model that the later load steps use,
 * and onCreateView builds the adapter that most handlers need.
 */
package app.storage.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.View.Theme.WrappableGridLayoutManager;
import com.View.customview.LinearLayout_WrapContent;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.galrito.xvideoplayer.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.system.TimestampCache;
import app.media.model.VideoFileInfo;
import app.action.TaskListener;
import app.sort.DateComparator;
import app.sort.NameComparator;
import app.sort.SizeComparator;
import app.sort.SpacingItemDecoration;
import app.toast.ToastUtils;
import app.ui.AppUtils;
import app.ui.BaseFragment;
import app.ui.Marker;
import app.ui.PermissionList;
import app.ui.PreferenceHelper;
import app.dialog.ProgressDialog2;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class VideoListFragment extends BaseFragment implements ActionMode.Callback,
        SearchView.OnQueryTextListener,SwipeRefreshLayout.OnRefreshListener,
        TaskListener,Marker,EasyPermissions.PermissionCallbacks {

    /**
     * Keys are adapter positions and a present key means selected. The same object is handed to
     * the adapter as checkedItems, so clearing or deleting here also changes what the adapter
     * sees.
     */
    public SparseBooleanArray selectedItems;
    public ActionMode actionMode;
    public FastScrollRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View rootView;
    public View  emptyView;
    public VideoAdapter adapter;
    /**
     * A value below 2 gives a vertical list, and 2 or more gives a grid. It is overwritten by a
     * saved preference in onCreate and by rotation in onConfigurationChanged.
     */
    public int columnCount = 1;
    public VideoInteractionListener listener;
    public ProgressDialog2 progressDialog;
    public String bucketId = null,path = "";
    /**
     * isRefreshing is set when a reload starts and cleared in refreshViews. fromPrivate and
     * statusMode choose the empty-page text and the action-mode menu.
     */
    public boolean allVideos,isRefreshing,fromPrivate = false,statusMode = false;
    public VideoListViewModel viewModel;
    public String statusMessage = "Status videos will be saved in " +
            "other folder. You can watch these statuses videos later.";

    public VideoListFragment() {
    }

    /**
     * newInstance never sets the private or statuses flags, so onCreate reads them as false unless
     * a caller adds those keys to the arguments.
     */
    public static VideoListFragment newInstance(int columnCount,String path,
                                                String folderName, String bucketId, boolean loadAll) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putBoolean("ALL_VIDEOS", loadAll);
        args.putString("FOLDERNAME", folderName);
        args.putString("BUCKET_ID", bucketId);
        args.putString("PATH", path);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Permission-granted callback. It loads with the same bucket, path and all-videos flag as
     * the first load, and observes the result, since onActivityCreated could not.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        showProgress();
        viewModel.loadVideos(bucketId, path, allVideos ,false).observe(this, new VideoListObserver(this));
    }

    @Override
    public void onPermissionsDenied(int requestCode,
                                    List<String> perms) {

    }

    /**
     * Has no effect outside an active action mode. SparseBooleanArray.get returns false for an
     * absent key, so an unselected position goes to selectItem, while a selected one is deleted so
     * that it no longer counts in the title.
     */
    public void toggleSelection(int position) {
        if( actionMode != null ) {
            if( selectedItems == null )return;

            if( selectedItems.get(position) == true){
                if( selectedItems.get(position,false) == true )
                    selectedItems.delete(position);
                final String title = "" + getSelectedCount();
                if (actionMode != null)
                    actionMode.setTitle(title);
                adapter.checkedItems = selectedItems;
                adapter.notifyDataSetChanged();
            } else {
                selectItem(position);
            }
        }
    }

    /**
     * Sets the action-mode title to the number of selected entries, for example "3" after three
     * positions are put. It then re-hands the shared array to the adapter and redraws every row.
     */
    public void selectItem(int position) {
        if( selectedItems != null )
            selectedItems.put(position, true);

        final String title = "" + getSelectedCount();
        if (actionMode != null)
            actionMode.setTitle(title);

        if( adapter != null ) {
            adapter.checkedItems = selectedItems;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Unlike the first load, no observer is attached here.
        isRefreshing = true;
        viewModel.loadVideos(bucketId, path, allVideos ,false);
    }

    /**
     * Dismisses any dialog still showing first, so a repeated call does not stack dialogs. Any
     * exception while creating or showing the dialog is swallowed, and then no dialog appears.
     */
    public final void showProgress() {
        try {
            hideProgress();
            if (AppUtils.isActivityAlive(getActivity())) {
                progressDialog = new ProgressDialog2(getActivity());
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.show();
            }
        } catch (Exception e) {}
    }


    public final void hideProgress() {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices fall
        // back to isFinishing before a dismiss is attempted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if( getActivity() != null && !getActivity().isDestroyed() )
                if( progressDialog != null && progressDialog.isShowing() && isAdded() )
                    progressDialog.dismiss();
        } else {
            if( getActivity() != null && !getActivity().isFinishing() )
                if( progressDialog != null && progressDialog.isShowing() && isAdded() )
                    progressDialog.dismiss();
        }
    }

    public interface VideoInteractionListener {
        void playVideos(List<VideoFileInfo> videoList, int position);
        void onVideoListChanged();
    }

    /**
     * Returns a new list with the same elements, so sorting it does not reorder
     * viewModel.videoList. Returns null before any list has been loaded.
     */
    public LinkedList<VideoFileInfo> getVideos() {
        if( viewModel.videoList != null)
            return new LinkedList<>(viewModel.videoList);
        return null;
    }

    public int getSelectedCount() {
        if( selectedItems != null )
            return  selectedItems.size();
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new, empty selection is made on each activity creation, before any load or action mode
        // can use it.
        selectedItems = new SparseBooleanArray();
        if (EasyPermissions.hasPermissions(getContext(), PermissionList.permissions)) {
            showProgress();
            viewModel.loadVideos(bucketId, path, allVideos,false).observe(this, new VideoListObserver(this));
        } else EasyPermissions.requestPermissions(this, getResources().getString(R.string.read_extrenal),
                120, PermissionList.permissions);
        setHasOptionsMenu(true);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only on an OK result for request code 2001, and again no observer is attached.
        // If permissions are still missing, they are asked for again.
        if( requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            if (EasyPermissions.hasPermissions(getContext(), PermissionList.permissions)) {
                showProgress();
                viewModel.loadVideos(bucketId, path, allVideos,false);
            } else EasyPermissions.requestPermissions(this, getResources().getString(R.string.read_extrenal),
                    120, PermissionList.permissions);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoInteractionListener. Otherwise attaching fails at
        // once with a RuntimeException, whose message names a different interface.
        if (context instanceof VideoInteractionListener) {
            listener = (VideoInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation ;
        // Only a grid is resized: portrait gives 2 columns and landscape gives 4, while a
        // single-column list stays as it is. Setting the adapter again makes the new layout
        // manager lay out all rows.
        if (columnCount > 1) {
            if( orientation == Configuration.ORIENTATION_PORTRAIT)
                columnCount = 2;
            else
                columnCount = 4;
            if( adapter != null ) {
                adapter.spanCount = columnCount;
                recyclerView.setLayoutManager(new WrappableGridLayoutManager(
                        getActivity(),columnCount));
                recyclerView.setAdapter(adapter);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the loaded list and searchList live as long as the fragment
        // does.
        viewModel = new ViewModelProvider(this).get(VideoListViewModel.class);
        if (getArguments() != null) {
            fromPrivate = getArguments().getBoolean("COMMING_FROM_PRIVATE");
            columnCount = getArguments().getInt("column-count");
            int savedColumnCount = PreferenceHelper.loadInt(getContext(),"LIST_COLUMN_COUNT");
            // A stored column count replaces the argument. A stored 0 is ignored and the argument
            // value is kept.
            if( savedColumnCount != 0)columnCount = savedColumnCount;
            path = getArguments().getString("PATH");
            bucketId = getArguments().getString("BUCKET_ID");
            allVideos = getArguments().getBoolean("ALL_VIDEOS");
            statusMode = getArguments().getBoolean("COMING_FROM_STATUSES");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_video_main_screen, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        ImageView searchIcon = searchView.findViewById( R.id.search_mag_icon);
        ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
        searchIcon.setColorFilter(Color.WHITE);
        closeIcon.setColorFilter(Color.WHITE);
        EditText searchEdit = searchView.findViewById(R.id.search_src_text);
        searchEdit.setTextColor(getResources().getColor(R.color.white));
        searchEdit.setHintTextColor(getResources().getColor(R.color.white));
        ImageView voice = searchView.findViewById(R.id.search_voice_btn);
        voice.setColorFilter(Color.WHITE);
        // Keeps the search field expanded, and this fragment receives every text change for
        // filtering.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        MenuItem sortMenu = menu.findItem(R.id.shortBy);
        int pos = PreferenceHelper.loadInt(getContext(), "VIDEO_SORT_BY");
        // Six sort entries are saved, as indexes 0 to 5, so a larger stored value falls back to
        // the first entry. The submenu's item order must match those indexes for the right entry
        // to be ticked.
        if (pos > 5) pos = 0;
        if( sortMenu != null )
            if( sortMenu.getSubMenu() != null )
                if( sortMenu.getSubMenu().getItem( pos) != null )
                    sortMenu.getSubMenu().getItem( pos).setChecked(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_videoitem_list, container, false);
        View view = rootView.findViewById(R.id.list);
        emptyView = rootView.findViewById(R.id.zeropage);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        try {
            if( rootView != null ) {
                TextView textEmpty = rootView.findViewById(R.id.textEmpty);
                // The empty page explains the private folder when fromPrivate is set, and
                // otherwise shows the general no-video text. Exceptions while filling it are
                // ignored so that they cannot stop the view from being built.
                if (fromPrivate) {
                    if( textEmpty != null )
                        textEmpty.setText(getResources().getString(R.string.private_video_msg));
                } else {
                    if( textEmpty != null )
                        textEmpty.setText(getResources().getString(R.string.no_video_find));
                }
                ImageView videoEmpty = rootView.findViewById(R.id.imageEmpty);
                if( videoEmpty != null )
                    videoEmpty.setImageResource(R.drawable.exo_notification_previous);
            }
        } catch (Exception e) {}
        // The adapter is only created when the list view is a FastScrollRecyclerView. Otherwise
        // adapter stays null, which several handlers check for.
        if (view instanceof FastScrollRecyclerView) {
            Context context = rootView.getContext();
            recyclerView = (FastScrollRecyclerView)view;
            recyclerView.setOnCreateContextMenuListener(this);
            recyclerView.setFilterTouchesWhenObscured(true);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // In landscape the grid always uses 4 columns, whatever columnCount holds, which
            // matches onConfigurationChanged.
            if (columnCount < 2)
                recyclerView.setLayoutManager(new LinearLayout_WrapContent(context,
                        RecyclerView.VERTICAL, false));
            else {
                if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    recyclerView.setLayoutManager(new WrappableGridLayoutManager(context,columnCount));
                else
                    recyclerView.setLayoutManager(new WrappableGridLayoutManager(context,4));
            }
            recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.spacing)));
            adapter = new VideoAdapter(this,listener,columnCount,fromPrivate);
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callbacks reach a detached host.
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A fresh copy is taken on every menu click. The sort cases reorder only this copy and
        // give it to the adapter.
        final LinkedList<VideoFileInfo> mediaList = getVideos();
        switch (item.getItemId()) {
            // The stored indexes are bydate 0, rev_bydate 1, byname 2, rev_byname 3, byfileSize 4
            // and rev_byfileSize 5. Each case does nothing when no list has been loaded.
            case R.id.bydate:
                if( mediaList != null ) {
                    Collections.sort(mediaList, new DateComparator());
                    adapter.setVideos(mediaList);
                    item.setChecked(true);
                    PreferenceHelper.saveInt( getContext(), "VIDEO_SORT_BY",0);
                    ToastUtils.successQuick(getContext(), "Sorted by newest").show();
                }
                return true;
            case R.id.rev_bydate:
                if( mediaList != null ) {
                    Collections.sort(mediaList, new DateComparator());
                    Collections.reverse(mediaList);
                    adapter.setVideos(mediaList);
                    item.setChecked(true);
                    PreferenceHelper.saveInt(getContext(), "VIDEO_SORT_BY",1);
                    ToastUtils.successQuick(getContext(), "Sorted by oldest").show();
                }
                return true;
            case R.id.byname:
                if( mediaList != null ) {
                    // An exception from the comparator is ignored, and the list is reversed and
                    // shown in whatever order the sort left it.
                    try { Collections.sort(mediaList, new NameComparator());
                    } catch (Exception e) {}
                    Collections.reverse(mediaList);
                    adapter.setVideos(mediaList);
                    item.setChecked(true);
                    PreferenceHelper.saveInt(getContext(), "VIDEO_SORT_BY",2);
                    ToastUtils.successQuick(getContext(), "Sorted by A to Z name").show();
                }
                return true;
            case R.id.rev_byname:
                if( mediaList != null ) {
                    Collections.sort(mediaList, new NameComparator());
                    adapter.setVideos(mediaList);
                    item.setChecked(true);
                    PreferenceHelper.saveInt(getContext(), "VIDEO_SORT_BY",3);
                    ToastUtils.successQuick(getContext(), "Sorted by Z to A file name").show();
                }
                return true;
            case R.id.byfileSize:
                if( mediaList != null ) {
                    Collections.sort(mediaList, new SizeComparator());
                    adapter.setVideos(mediaList);
                    item.setChecked(true);
                    PreferenceHelper.saveInt(getContext(), "VIDEO_SORT_BY",4);
                    ToastUtils.successQuick(getContext(), "Sorted by largest file size").show();
                }
                return true;
            case R.id.rev_byfileSize:
                if( mediaList != null ) {
                    Collections.sort(mediaList, new SizeComparator());
                    Collections.reverse(mediaList);
                    adapter.setVideos(mediaList);
                    item.setChecked(true);
                    PreferenceHelper.saveInt(getContext(), "VIDEO_SORT_BY",5);
                    ToastUtils.successQuick(getContext(), "Sorted by smallest file size").show();
                }
                return true;
            // The progress dialog is dismissed later through refreshViews, where isRefreshing is
            // also cleared.
            case R.id.refresh:
                showProgress();
                isRefreshing = true;
                viewModel.loadVideos(bucketId, path, allVideos ,false);
                return true;
            case R.id.select:
                if( mediaList != null ) {
                    // Starts action mode only when none is active. The selection that already
                    // exists is kept and shown in the title.
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) getActivity())
                                .getDelegate().startSupportActionMode(this);
                        if( adapter != null ) {
                            adapter.multiSelectMode = true;
                            adapter.checkBoxHidden =  true;
                        }
                        String title = "" + getSelectedCount();
                        if (actionMode != null)
                            actionMode.setTitle(title);

                        if( adapter != null ) {
                            adapter.checkedItems = selectedItems;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                return true;
            // Marks every shown index from 0 up to size-1 as selected. The adapter and title are updated
            // only when the list is non-empty.
            case R.id.selectall:
                if( mediaList != null ) {
                    // This starts a new action mode even when one is already active.
                    actionMode = ((AppCompatActivity) getActivity())
                            .getDelegate().startSupportActionMode(this);
                    adapter.multiSelectMode = true;
                    adapter.checkBoxHidden =  true;
                    if( adapter.videoList != null && adapter.videoList.size() > 0) {
                        for (int i = 0; i < adapter.videoList.size(); i++) {
                            if( selectedItems != null )
                                selectedItems.put(i, true);
                        }
                        String title = "" + getSelectedCount();
                        if (actionMode != null)
                            actionMode.setTitle(title);

                        if( adapter != null ) {
                            adapter.checkedItems = selectedItems;
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
                return true;
            case R.id.action_recentPlay:
                break;
            case R.id.action_search:
                // Takes a snapshot of the full list, so that later filtering narrows from all the
                // videos rather than from the last result.
                viewModel.searchList = getVideos();
                break;
            default:
                // Items this fragment does not handle go to the base class. Handled items,
                // including a no-op recent-play, return true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is about to show, so the tick follows a sort that was just
        // chosen. The same out-of-range rule as in onCreateOptionsMenu applies.
        int pos = PreferenceHelper.loadInt(getContext(),"VIDEO_SORT_BY");
        if( pos > 5 ) pos = 0;
        MenuItem sortMenu = menu.findItem(R.id.shortBy);
        if( sortMenu != null )
            if( sortMenu.getSubMenu() != null )
                if( sortMenu.getSubMenu().getItem( pos) != null )
                    sortMenu.getSubMenu().getItem( pos).setChecked(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions route the result to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if( adapter != null ) {
            // Picks up the current cached timestamps on return, and redraws every row so that they
            // appear.
            adapter.durationCache = TimestampCache.INSTANCE.timestamps;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing the mode leads to onDestroyActionMode, which clears the selection, so no
        // selection survives leaving the screen.
        if (actionMode != null)
            actionMode.finish();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        // A status view gets the statuses menu even when fromPrivate is also set. Otherwise the
        // private flag chooses between the unlock menu and the normal one.
        if( statusMode ) {
            inflater.inflate(R.menu.action_video_multiselect_unlock_statuses, menu);
        } else {
            if( fromPrivate )
                inflater.inflate(R.menu.action_video_multiselect_unlock, menu);
            else
                inflater.inflate(R.menu.action_video_multiselect, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // Returning false tells the action mode that its menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        if( id == R.id.action_delete  ) {
            // Asks for confirmation first, showing the selected count in the title. The actual
            // work runs in DeleteActionListener, or the cancel handler runs on dismissal.
            if( selectedItems != null  && selectedItems.size() > 0) {
                if( AppUtils.isActivityAlive( getActivity() ) ) {
                    FragmentActivity activity = getActivity();
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.title("Delete " + selectedItems.size() + " file(s)?");
                    builder.theme(Theme.LIGHT);
                    builder.content(R.string.delete_dialog_warning);
                    builder.positiveText(R.string.delete);
                    builder.negativeText(R.string.cancel);
                    builder.onPositive(new DeleteActionListener(this));
                    builder.onNegative(new IgnoreActionListener(this));
                    builder.show();
                }
            }
        }
        if( id == R.id.action_play ) {
            if( selectedItems != null  && selectedItems.size() > 0 ) {
                LinkedList<VideoFileInfo> selected = new LinkedList<>();
                int total = adapter.videoList.size();
                int totalSelected = selectedItems.size();
                // SparseBooleanArray keys come in ascending order, so the videos play in list
                // order. A position past the current list size is skipped: with {1, 4} selected
                // and 3 videos, only video 1 is played. Playback starts at index 0 of the
                // selection, and the action mode is then closed.
                for (int i=0; i < totalSelected; i++) {
                    try {
                        int pos = selectedItems.keyAt(i);
                        if( pos < total )
                            selected.add( adapter.videoList.get( pos ) );
                    } catch (Exception e) {}
                }
                if( listener != null )
                    listener.playVideos(selected,0);
                if( actionMode != null )
                    actionMode.finish();
            }
        }
        if( id == R.id.action_saved ) {
            if( AppUtils.isActivityAlive( getActivity() ) ) {
                FragmentActivity activity = getActivity();
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                // The dialog shows statusMessage, and ExportActionListener does the saving on
                // confirm.
                builder.title("Save " + selectedItems.size() + " video(s)?");
                builder.theme(Theme.LIGHT);
                builder.content(statusMessage);
                builder.positiveText("Save");
                builder.negativeText(R.string.cancel);
                builder.onPositive(new ExportActionListener(this));
                builder.onNegative(new CancelActionListener(this));
                builder.show();

            }
        }
        // Returning false means the click is not reported as handled, whichever action ran.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears the selection in place, so the adapter's shared reference is emptied as well. It
        // leaves multi-select mode and redraws all rows.
        actionMode = null;
        adapter.multiSelectMode = false ;
        adapter.checkBoxHidden = false;
        if( selectedItems != null )
            selectedItems.clear();

        if( adapter != null ) {
            adapter.checkedItems = selectedItems;
            adapter.notifyDataSetChanged();
        }
        // Discards the recycled item views, so that rows bound next are not reused views left over
        // from selection mode.
        recyclerView.getRecycledViewPool().clear();
    }

    /**
     * Ends a load: the progress dialog and the swipe spinner go away.
     */
    public void refreshViews() {
        hideProgress();
        isRefreshing = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling. Filtering
        // happens only on text change.
        return false;
    }

    /**
     * Shows the videos whose file name holds the typed text, in any case.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // If the search menu item did not take a snapshot first, one is taken on the first
        // keystroke.
        if (viewModel.searchList == null) {
            viewModel.searchList = getVideos();
        }
        if (viewModel.searchList != null && adapter != null) {
            LinkedList<VideoFileInfo> found = new LinkedList<>();
            for (VideoFileInfo video : viewModel.searchList) {
                // An empty query matches every video, because contains("") is true, so clearing
                // the field shows the full snapshot again. For example, "Cat" matches "my_cat.mp4"
                // because both sides are lowercased.
                if (video.fileName.toLowerCase().contains(newText.toLowerCase())) {
                    found.add(video);
                }
            }
            adapter.setVideos(found);
        }
        return true;
    }
}
