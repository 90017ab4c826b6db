package app.player.tracks;

import android.content.DialogInterface;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import f.h.b.a.j1.d_2;
import f.h.b.a.m1.b0;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OK handler that rebuilds the selector's per-renderer overrides from the dialog's tabs and
 * applies them in one step.
 */
public final class TrackOverrideListener implements DialogInterface.OnClickListener {
    public final d_2.a initialMappedInfo;
    public final TrackSelectionDialog dialog;
    public final d_2.a mappedInfo;
    public final TrackSelectionDialog dialogCopy;
    public final DefaultTrackSelector selector;
    public final DefaultTrackSelector selectorCopy;
    public final boolean disabled;
    public final boolean enableOverride;
    public final DefaultTrackSelector.Parameters parameters;

    public TrackOverrideListener(
            d_2.a initialMappedInfo,
            TrackSelectionDialog dialog,
            DefaultTrackSelector selector,
            boolean disabled,
            DefaultTrackSelector.Parameters parameters
    ) {
        this.initialMappedInfo = initialMappedInfo;
        this.dialog = dialog;
        this.selector = selector;
        this.disabled = disabled;
        this.parameters = parameters;
        // onClick reads these copies together with parameters.
        this.mappedInfo = initialMappedInfo;
        this.dialogCopy = dialog;
        this.selectorCopy = selector;
        this.enableOverride = disabled;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DefaultTrackSelector.Parameters params = this.parameters;
        d_2.a info = this.mappedInfo;
        TrackSelectionDialog owner = this.dialogCopy;
        DefaultTrackSelector trackSelector = this.selectorCopy;
        boolean enable = this.enableOverride;
        // Null parameters end in a NullPointerException before anything is applied.
        if (params == null) {
            throw null;
        } else {
            DefaultTrackSelector.d_2 builder = new DefaultTrackSelector.d_2(
                    params, null);
            // Runs for each index below info.a. An index with no fragment leaves that renderer
            // enabled with no override.
            for (int index = 0; index < info.a; index++) {
                Map<TrackGroupArray, DefaultTrackSelector.SelectionOverride>
                        map = builder.z.get(index);
                // Any existing overrides for this index are dropped first, so only the dialog's
                // choice remains.
                if (map != null && !map.isEmpty()) {
                    builder.z.remove(index);
                }
                TrackSelectionDialog.TrackSelectionFragment fragment =
                        owner.fragments.get(index);
                builder.a(index, fragment != null && fragment.disabled);

                TrackSelectionDialog.TrackSelectionFragment fragment2 =
                        owner.fragments.get(index);
                List<DefaultTrackSelector.SelectionOverride> overrides = fragment2 == null ? Collections.emptyList() :
                        fragment2.overrides;
                // Only the first override of each renderer is applied; any further entries are
                // ignored.
                if (!overrides.isEmpty()) {
                    TrackGroupArray trackGroupArray = info.c[index];
                    DefaultTrackSelector.SelectionOverride override = overrides.get(0);
                    Map<TrackGroupArray, DefaultTrackSelector.SelectionOverride> overridesMap =
                            builder.z.get(index);
                    if (overridesMap == null) {
                        overridesMap = new HashMap<>();
                        builder.z.put(index, overridesMap);
                    }
                    // The entry is written only when the key is absent or its stored override
                    // differs.
                    if (!overridesMap.containsKey(trackGroupArray) ||
                            !b0.a(overridesMap.get(trackGroupArray), override)) {
                        overridesMap.put(trackGroupArray, override);
                    }
                }
            }
            // Without a selector, the built parameters are discarded.
            if (trackSelector != null) {
                trackSelector.a(builder.a());
                trackSelector.a(2, enable);
            }
        }
    }
}
