/*
 * Receives the video list from LiveData, sorts it in place by the saved VIDEO_SORT_BY choice, and
 * gives that same list to the fragment's adapter and view model. A non-empty list shows the
 * RecyclerView and hides the empty view; a null or empty one does the reverse. refreshViews runs
 * both before and after these changes.
 */
package app.storage.loader;

import android.view.View;

import androidx.lifecycle.Observer;

import app.sort.DateComparator;
import app.sort.NameComparator;
import app.sort.SizeComparator;
import app.ui.AppUtils;
import app.ui.PreferenceHelper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class VideoListObserver implements Observer {
    public final VideoListFragment fragment;

    public VideoListObserver(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        fragment.refreshViews();
        if (list != null && list.size() > 0) {
            // Sorting happens only while the activity is alive; otherwise the list reaches the
            // adapter in its incoming order.
            if (AppUtils.isActivityAlive(fragment.getActivity())) {
                // The value must be a LinkedList. This cast is outside the try, so any other List
                // type throws ClassCastException out of onChanged.
                LinkedList videos = (LinkedList) list;
                try {
                    // An exception from reading the preference or from sorting is swallowed, and
                    // the list goes on in whatever order it then has.
                    int sortBy = PreferenceHelper.loadInt(fragment.getActivity().getApplicationContext(), "VIDEO_SORT_BY");
                    // Only 0 to 5 are valid, as the fragment's sort menu saves them. Larger stored
                    // values fall back to newest first, while negative values reach the default
                    // branch.
                    if (sortBy > 5) {
                        sortBy = 0;
                    }
                    // 0 newest, 1 oldest, 2 A to Z, 3 Z to A, 4 largest, 5 smallest
                    switch (sortBy) {
                        // The cases pair up on one comparator: 0 and 1 on date, 2 and 3 on name, 4
                        // and 5 on size. One case of each pair also reverses, so the pair gives
                        // opposite orders.
                        case 3:
                            Collections.sort(videos, new NameComparator());
                            break;
                        case 2:
                            Collections.sort(videos, new NameComparator());
                            Collections.reverse(videos);
                            break;
                        case 1:
                            Collections.sort(videos, new DateComparator());
                            Collections.reverse(videos);
                            break;
                        case 0:
                            Collections.sort(videos, new DateComparator());
                            break;
                        case 4:
                            Collections.sort(videos, new SizeComparator());
                            break;
                        case 5:
                            Collections.sort(videos, new SizeComparator());
                            Collections.reverse(videos);
                            break;
                        // Negative values land here and sort with NameComparator alone, the same
                        // as case 3.
                        default:
                            Collections.sort(videos, new NameComparator());
                            break;
                    }
                } catch (Exception e) {
                }
            }
            VideoAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.setVideos((LinkedList) list);
            }
            VideoListViewModel viewModel = fragment.viewModel;
            // The view model receives the same list object that was sorted in place.
            viewModel.videoList = (LinkedList) list;
            fragment.emptyView.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
        if (list == null || list.size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
        }
        fragment.refreshViews();
    }
}
