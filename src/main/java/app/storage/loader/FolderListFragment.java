/*
 * Shows the video folders in a RecyclerView fed by a VideoFolderViewModel's LiveData. onAttach
 * takes the host as the click listener, onCreateView builds the list and subscribes to the data,
 * and onResume asks the view model to load. Every emitted list that is not empty gets a null
 * inserted at index 1 before the adapter receives it.
 */
package app.storage.loader;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.View.customview.LinearLayout_WrapContent;
import com.galrito.xvideoplayer.musicplayer.R;

import app.media.model.VideoFolderInfo;
import app.ui.BaseFragment;

/**
 * Lists every folder that holds videos; a tap hands the folder to the host activity.
 */
public class FolderListFragment extends BaseFragment {
    public FolderClickListener listener;
    public VideoFolderViewModel viewModel;

    public interface FolderClickListener {
        void onFolderClicked(VideoFolderInfo item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement FolderClickListener.
        listener = (FolderClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayout_WrapContent(getContext()));
        VideoFolderAdapter adapter = new VideoFolderAdapter(listener);
        recyclerView.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(VideoFolderViewModel.class);
        // A new LiveData replaces the old one on each view creation, so an earlier list is not
        // replayed; rows appear once onResume's load posts.
        viewModel.folderLiveData = new MutableLiveData<>();
        viewModel.folderLiveData.observe(getViewLifecycleOwner(), folders -> {
            // Row 1 is the banner's slot.
            if (!folders.isEmpty()) {
                // The insert changes the emitted list in place, so the LiveData's held value gains
                // the null as well.
                folders.add(1, null);
            }
            adapter.setFolders(folders);
        });
        return view;
    }

    /** Loads again each time the list is shown, so the counts follow what changed meanwhile. */
    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadFolders();
    }
}
