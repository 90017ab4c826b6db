package app.player.tracks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.tabs.TabLayout;
import com.galrito.xvideoplayer.musicplayer.R;

import e.b.k.t;
import e.n.a.h_2;
import e.n.a.n;
import f.h.b.a.j1.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed dialog with one page per shown renderer. It is retained across configuration changes, so
 * its fragments and listeners survive.
 */
public final class TrackSelectionDialog extends e.n.a.b_2 {
    public final SparseArray<TrackSelectionFragment> fragments;
    public final ArrayList<Integer> tabTypes;
    public int titleId;
    public DialogInterface.OnClickListener onClickListener;
    public DialogInterface.OnDismissListener onDismissListener;

    public TrackSelectionDialog() {
        fragments = new SparseArray<>();
        tabTypes = new ArrayList<>();
        setRetainInstance(true);
    }

    // Only audio (1), video (2) and text (3) renderers with tracks are shown.
    public static boolean isRendererSupported(d_2.a mappedTrackInfo, int rendererIndex) {
        // The renderer's group must also have a nonzero c. An index outside the arrays throws.
        return mappedTrackInfo.c[rendererIndex].c != 0 &&
                (mappedTrackInfo.b[rendererIndex] == 1 ||
                        mappedTrackInfo.b[rendererIndex] == 2 ||
                        mappedTrackInfo.b[rendererIndex] == 3);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(
                R.layout.track_selection_dialog,
                viewGroup,
                false
        );
        TabLayout tabLayout = inflate.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = inflate.findViewById(R.id.track_selection_dialog_view_pager);
        Button cancelButton = inflate.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = inflate.findViewById(R.id.track_selection_dialog_ok_button);
        viewPager.setAdapter(new TrackPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // The tab strip is hidden when there is only one page.
        tabLayout.setVisibility(
                fragments.size() > 1 ?
                        View.VISIBLE : View.GONE
        );
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TrackSelectionDialog.this.a(false, false);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TrackSelectionDialog trackSelectionDialog = TrackSelectionDialog.this;
                // onClickListener must be set before OK is pressed, or this throws a
                // NullPointerException. The listener runs before the dialog is dismissed.
                trackSelectionDialog.onClickListener.onClick(trackSelectionDialog.j,
                        DialogInterface.BUTTON_POSITIVE
                );
                trackSelectionDialog.a(false, false);
            }
        });
        return inflate;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // onDismissListener must be set, or dismissing throws a NullPointerException.
        onDismissListener.onDismiss(dialogInterface);
    }

    @Override
    public void onResume() {
        super.onResume();
        android.view.WindowManager.LayoutParams layoutParams =
                j.getWindow().getAttributes();
        // Example: at density 2.0 the window becomes 600 by 600 pixels, which is 300dp square.
        // This replaces the raw 300-pixel size set when the dialog was created.
        layoutParams.width = (int) (300.0F * getContext().getResources()
                .getDisplayMetrics().density);
        layoutParams.height = (int) (300.0F * getContext().getResources()
                .getDisplayMetrics().density);
        layoutParams.gravity = 17;
        j.getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog a(Bundle bundle) {
        t alertDialog = new t(getActivity(), 0);
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_border);
        // Raw pixels; onResume later replaces this with the density-scaled size.
        alertDialog.getWindow().setLayout(300, 300);
        // titleId must be assigned before the dialog is created.
        alertDialog.setTitle(titleId);
        return alertDialog;
    }

    /**
     * True when at least one renderer would get a tab. False for a null selector or when c is
     * null.
     */
    public static boolean hasSupportedTracks(DefaultTrackSelector defaultTrackSelector) {
        if (defaultTrackSelector == null) {
            return false;
        }
        d_2.a mappedTrackInfo = defaultTrackSelector.c;
        boolean supported = false;
        if (mappedTrackInfo != null) {
            int index = 0;
            while (true) {
                if (index >= mappedTrackInfo.a) {
                    break;
                }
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
     * Content of one tab: shows the tracks of rendererIndex, preset with disabled and overrides.
     */
    public static final class TrackSelectionFragment extends Fragment implements TrackSelectionView.c {
        public d_2.a mappedInfo;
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
            trackSelectionView.setShowDisableOption(true);
            trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
            trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
            d_2.a info = this.mappedInfo;
            int rendererIndex = this.rendererIndex;
            boolean disabled = this.disabled;
            List<DefaultTrackSelector.SelectionOverride> overrides = this.overrides;
            // These fields are assigned directly, and b() below then rebuilds the view from them.
            trackSelectionView.m = info;
            trackSelectionView.n = rendererIndex;
            trackSelectionView.p = disabled;
            trackSelectionView.q = this;
            // When j is false, at most one override is loaded. overrides must not be null.
            int max = trackSelectionView.j ? overrides.size() : Math.min(overrides.size(), 1);
            for (int i = 0; i < max; i++) {
                DefaultTrackSelector.SelectionOverride override = overrides.get(i);
                // Keyed by override.c, so a later override with the same key replaces an earlier
                // one.
                trackSelectionView.h.put(override.c, override);
            }
            trackSelectionView.b();
            return view;
        }
    }

    public final class TrackPagerAdapter extends n {
        public TrackPagerAdapter(h_2 fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int a() {
            // Page order follows the SparseArray's ascending key order.
            return fragments.size();
        }

        @Override
        public Fragment b(int position) {
            return fragments.valueAt(position);
        }

        @Override
        public CharSequence a(int position) {
            Resources resources = getResources();
            // tabTypes must list types in the same order as the fragments' keys. Any value other
            // than 1, 2 or 3 throws IllegalArgumentException.
            switch (tabTypes.get(position)) {
                case 1:
                    return resources.getString(R.string.exo_track_selection_title_audio);
                case 2:
                    return resources.getString(R.string.exo_track_selection_title_video);
                case 3:
                    return resources.getString(R.string.exo_track_selection_title_text);
                default:
                    throw new IllegalArgumentException();
            }
        }
    }
}
