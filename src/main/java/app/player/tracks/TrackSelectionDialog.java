/*
 * A tabbed dialog for picking audio, video and text tracks, one tab per renderer. Before it is
 * shown, fragments must be filled by renderer index, tabTypes in the same order, and titleId and
 * both listeners set; the pager adapter turns each fragment into a page and each type into a tab
 * title. Each page's TrackSelectionView writes the user's choice back into its fragment, and OK
 * hands the dialog to onClickListener, where TrackOverrideListener reads those fragments.
 * hasSupportedTracks and isRendererSupported let callers check beforehand whether any tab would
 * exist.
 */
package app.player.tracks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.tabs.TabLayout;
import com.galrito.xvideoplayer.musicplayer.R;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.List;

public final class TrackSelectionDialog extends DialogFragment {
    /**
     * Keyed by renderer index; TrackOverrideListener looks each renderer up by that key, and the
     * pager shows the values in ascending key order.
     */
    public final SparseArray<TrackSelectionFragment> fragments;
    /**
     * One track type per tab, index-aligned with fragments in key order; the pager reads it only
     * for titles.
     */
    public final ArrayList<Integer> tabTypes;
    public int titleId;
    /**
     * Called without a null check when OK is pressed, so it must be set before the dialog is
     * shown.
     */
    public DialogInterface.OnClickListener onClickListener;
    /**
     * Likewise called unchecked on every dismissal, from cancel and from OK alike.
     */
    public DialogInterface.OnDismissListener onDismissListener;

    public TrackSelectionDialog() {
        fragments = new SparseArray<>();
        tabTypes = new ArrayList<>();
        // Retaining the instance keeps fragments and listeners across configuration changes, since
        // they are plain fields.
        setRetainInstance(true);
    }

    // Only audio, video and text renderers with tracks are shown.
    public static boolean isRendererSupported(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        // The renderer must also have track groups. An index outside the renderers throws.
        return mappedTrackInfo.getTrackGroups(rendererIndex).length != 0 &&
                (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO ||
                        mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO ||
                        mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(
                R.layout.track_selection_dialog,
                viewGroup,
                false
        );
        TabLayout tabLayout = view.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = view.findViewById(R.id.track_selection_dialog_view_pager);
        Button cancelButton = view.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = view.findViewById(R.id.track_selection_dialog_ok_button);
        // The child fragment manager owns the page fragments, so they belong to this dialog.
        viewPager.setAdapter(new TrackPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // With one renderer the lone page is shown without a tab strip.
        tabLayout.setVisibility(
                fragments.size() > 1 ?
                        View.VISIBLE : View.GONE
        );
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TrackSelectionDialog.this.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is passed as the source and OK as the positive button;
                // TrackOverrideListener's onClick does not read which button it was.
                onClickListener.onClick(getDialog(),
                        DialogInterface.BUTTON_POSITIVE
                );
                // Dismissing after the listener runs means the new selection is applied before
                // onDismissListener fires.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        onDismissListener.onDismiss(dialogInterface);
    }

    @Override
    public void onResume() {
        super.onResume();
        android.view.WindowManager.LayoutParams layoutParams =
                getDialog().getWindow().getAttributes();
        // Both sizes are 300 dp in pixels; at density 2.0 that is 600 by 600 px, replacing the raw
        // 300 px set in onCreateDialog.
        layoutParams.width = (int) (300.0F * getContext().getResources()
                .getDisplayMetrics().density);
        layoutParams.height = (int) (300.0F * getContext().getResources()
                .getDisplayMetrics().density);
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AppCompatDialog alertDialog = new AppCompatDialog(getActivity(), 0);
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_border);
        // Raw pixels; onResume overrides this with the density-scaled size each time the dialog
        // resumes.
        alertDialog.getWindow().setLayout(300, 300);
        // titleId must be set before the dialog is created.
        alertDialog.setTitle(titleId);
        return alertDialog;
    }

    /**
     * True when at least one renderer would get a tab. False for a null selector or before tracks
     * are known.
     */
    public static boolean hasSupportedTracks(DefaultTrackSelector defaultTrackSelector) {
        if (defaultTrackSelector == null) {
            return false;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = defaultTrackSelector.getCurrentMappedTrackInfo();
        boolean supported = false;
        if (mappedTrackInfo != null) {
            int index = 0;
            while (true) {
                if (index >= mappedTrackInfo.getRendererCount()) {
                    break;
                }
                // The loop stops at the first supported renderer, so one match is enough.
                if (isRendererSupported(mappedTrackInfo, index)) {
                    supported = true;
                    break;
                }
                ++index;
            }
            return supported;
        }
        return false;
    }

    /**
     * One tab's page; mappedInfo, rendererIndex, disabled and the two allow flags must be set
     * before its view is created. Its disabled and overrides fields then hold the user's latest
     * choice for TrackOverrideListener.
     */
    public static final class TrackSelectionFragment extends Fragment implements TrackSelectionView.TrackSelectionListener {
        public MappingTrackSelector.MappedTrackInfo mappedInfo;
        public int rendererIndex;
        public boolean disabled;
        public List<DefaultTrackSelector.SelectionOverride> overrides;
        public boolean allowAdaptiveSelections;
        public boolean allowMultipleOverrides;

        public TrackSelectionFragment() {
            setRetainInstance(true);
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            View view = layoutInflater.inflate(R.layout.exo_track_selection_dialog,
                    viewGroup,
                    false
            );
            TrackSelectionView trackSelectionView = view.findViewById(R.id.exo_track_selection_view);
            // The disable option lets the user turn the whole renderer off, which arrives below as
            // isDisabled.
            trackSelectionView.setShowDisableOption(true);
            trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
            trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
            // The view shows the renderer's tracks with disabled and overrides preset, and reports
            // each change to this fragment. overrides must not be null.
            trackSelectionView.init(mappedInfo, rendererIndex, disabled, overrides, null, this);
            return view;
        }

        @Override
        public void onTrackSelectionChanged(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides) {
            this.disabled = isDisabled;
            // Replaces the list outright; TrackOverrideListener reads these fields only when OK is
            // pressed.
            this.overrides = overrides;
        }
    }

    public final class TrackPagerAdapter extends FragmentPagerAdapter {
        public TrackPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Position maps to the fragment with the position-th smallest renderer index, e.g.
            // keys 0 and 2 give position 1 the renderer 2 page.
            return fragments.valueAt(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Resources resources = getResources();
            // tabTypes must list types in the same order as the fragments' keys. Any type other
            // than audio, video or text throws IllegalArgumentException.
            switch (tabTypes.get(position)) {
                case C.TRACK_TYPE_AUDIO:
                    return resources.getString(R.string.exo_track_selection_title_audio);
                case C.TRACK_TYPE_VIDEO:
                    return resources.getString(R.string.exo_track_selection_title_video);
                case C.TRACK_TYPE_TEXT:
                    return resources.getString(R.string.exo_track_selection_title_text);
                default:
                    throw new IllegalArgumentException();
            }
        }
    }
}
