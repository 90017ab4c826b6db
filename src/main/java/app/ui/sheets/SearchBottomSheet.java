/*
 * Searches for songs from a bottom sheet over the tag editor, starting from the SONG_NAME
 * argument, which is searched at once. After that, each edit restarts a 600 ms delay before a new
 * search, through the shared handler, runnable and text watcher. A search shows the progress bar,
 * checks the network and sends an asynchronous Retrofit request. Its success callback loads the
 * results into a grid adapter and shows either the grid or a no-matches message. A missing network
 * and a failed request each end with a network error toast.
 */
package app.ui.sheets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.MusicTagEditor.TagEditorActivity;
import com.galrito.xvideoplayer.musicplayer.R;

import app.network.CacheInterceptor;
import app.network.LastFmClient;
import app.network.LastFmService;
import app.media.music.player.util.AppConfig;
import app.network.model.SearchResponse;
import app.ui.adapter2.GridAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchBottomSheet extends BottomSheetDialogFragment {
    public ImageView clearButton;
    public ProgressBar progressBar;
    public String songName;
    public ImageView backButton;
    public View contentView;
    public GridAdapter adapter;
    public List<SearchResponse.SearchResult> results;
    public Handler handler;
    public EditText searchEditText;
    public TextView noMatchesView;
    public RecyclerView resultsRecycler;

    /**
     * The text is read when the runnable runs, trimmed, so a delayed search uses the latest text
     * rather than the text of the edit that posted it.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            search(searchEditText.getText().toString().trim());
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The clear button is hidden only when the box is empty.
            if(s.toString().length() == 0){
                clearButton.setVisibility(View.INVISIBLE);
            }else {
                clearButton.setVisibility(View.VISIBLE);
            }
            // Removing the pending runnable before reposting debounces typing: edits at 0 ms and
            // 400 ms leave a single search, at 1000 ms.
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 600);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_bottomsheet_info, null, false);

        searchEditText = contentView.findViewById(R.id.edit_text_search);
        noMatchesView = contentView.findViewById(R.id.text_view_no_matches_found);
        // The handler must exist before the watcher is added below, since every text change posts
        // to it.
        handler = new Handler();

        clearButton = contentView.findViewById(R.id.image_button_cross);
        backButton = contentView.findViewById(R.id.image_back_button);

        clearButton.setOnClickListener(v -> searchEditText.setText(""));

        backButton.setOnClickListener(view -> dismiss());

        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            BottomSheetBehavior
                    .from(d.findViewById(R.id.design_bottom_sheet))
                    .setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        // A missing argument yields an empty string, but getArguments itself must return a bundle.
        songName = getArguments().getString("SONG_NAME", "");
        if(songName.length() > 0){
            clearButton.setVisibility(View.VISIBLE);
        }
        // The text is set before the watcher is attached, so it posts no search; the direct
        // search(songName) at the end runs the first query instead.
        searchEditText.setText(songName);
        // Places the cursor after the last character of the prefilled name.
        searchEditText.setSelection(songName.length());
        searchEditText.addTextChangedListener(textWatcher);

        resultsRecycler = contentView.findViewById(R.id.best_matches_recycler_view);

        progressBar = contentView.findViewById(R.id.progress_bar);

        dialog.setContentView(contentView);
        // The grid uses one column more than the app-wide grid column count.
        resultsRecycler.setLayoutManager(new GridLayoutManager(getActivity(), MusicApplication.getGridColumnCount()+1));

        // The hosting activity must be a TagEditorActivity; the adapter starts with no items until
        // a response arrives.
        adapter = new GridAdapter((TagEditorActivity) getActivity(), null);
        resultsRecycler.setAdapter(adapter);

        ((View) contentView.getParent())
                .setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Searches immediately, even when songName is empty.
        search(songName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void search(String name){
        // The grid and the no-matches view stay hidden while a request is pending.
        progressBar.setVisibility(View.VISIBLE);
        resultsRecycler.setVisibility(View.INVISIBLE);
        noMatchesView.setVisibility(View.INVISIBLE);

        // Without a network, only the progress bar is hidden and nothing is requested, so the grid
        // and the message stay hidden.
        if(!CacheInterceptor.isNetworkAvailable()){
            Toast.makeText(progressBar.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.INVISIBLE);
            return;
        }

        // The search URL comes from AppConfig, with LastFmService.ITUNES_SEARCH_URL as the
        // default, and is sent with the name and the value song; the callbacks run later.
        LastFmClient.getRetrofit().create(LastFmService.class)
                .search(AppConfig.getInstance().getString(AppConfig.Key.ITUNES_SEARCH_URL, LastFmService.ITUNES_SEARCH_URL), name, "song")
                .enqueue(new Callback<SearchResponse>() {
                    @Override
                    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                        // Only a successful response updates the grid.
                        if(response.isSuccessful()){
                            results = response.body().results;
                            adapter.items = results;
                            // notify the adapter's observers that the data changed
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.INVISIBLE);

                            // A null result list takes the else branch and shows the grid; only an
                            // empty list shows the no-matches message.
                            if(results!=null && results.size() == 0){
                                noMatchesView.setVisibility(View.VISIBLE);
                                resultsRecycler.setVisibility(View.INVISIBLE);
                            }else{
                                noMatchesView.setVisibility(View.INVISIBLE);
                                resultsRecycler.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchResponse> call, Throwable t) {
                        // Failure hides the progress bar but leaves the grid and the message
                        // hidden, as search set them.
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(progressBar.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
