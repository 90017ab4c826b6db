package app.player.tracks;

import android.content.DialogInterface;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.Collections;
import java.util.List;

/**
 * OK handler that rebuilds the selector's per-renderer overrides from the dialog's tabs and
 * applies them in one step.
 */
public final class TrackOverrideListener implements DialogInterface.OnClickListener {
    public final MappingTrackSelector.MappedTrackInfo initialMappedInfo;
    public final TrackSelectionDialog dialog;
    public final MappingTrackSelector.MappedTrackInfo mappedInfo;
    public final TrackSelectionDialog dialogCopy;
    public final DefaultTrackSelector selector;
    public final DefaultTrackSelector selectorCopy;
    public final boolean disabled;
    public final boolean enableOverride;
    public final DefaultTrackSelector.Parameters parameters;

    public TrackOverrideListener(
            MappingTrackSelector.MappedTrackInfo initialMappedInfo,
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
        MappingTrackSelector.MappedTrackInfo info = this.mappedInfo;
        TrackSelectionDialog owner = this.dialogCopy;
        DefaultTrackSelector trackSelector = this.selectorCopy;
        boolean enable = this.enableOverride;
        // Null parameters end in a NullPointerException before anything is applied.
        if (params == null) {
            throw null;
        } else {
            DefaultTrackSelector.ParametersBuilder builder = params.buildUpon();
            // Runs for each renderer index. An index with no fragment leaves that renderer
            // enabled with no override.
            for (int index = 0; index < info.getRendererCount(); index++) {
                // Any existing overrides for this index are dropped first, so only the dialog's
                // choice remains.
                builder.clearSelectionOverrides(index);
                TrackSelectionDialog.TrackSelectionFragment fragment =
                        owner.fragments.get(index);
                builder.setRendererDisabled(index, fragment != null && fragment.disabled);

                TrackSelectionDialog.TrackSelectionFragment fragment2 =
                        owner.fragments.get(index);
                List<DefaultTrackSelector.SelectionOverride> overrides = fragment2 == null ? Collections.emptyList() :
                        fragment2.overrides;
                // Only the first override of each renderer is applied; any further entries are
                // ignored.
                if (!overrides.isEmpty()) {
                    TrackGroupArray trackGroupArray = info.getTrackGroups(index);
                    DefaultTrackSelector.SelectionOverride override = overrides.get(0);
                    builder.setSelectionOverride(index, trackGroupArray, override);
                }
            }
            // Without a selector, the built parameters are discarded.
            if (trackSelector != null) {
                trackSelector.setParameters(builder.build());
                trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(2, enable));
            }
        }
    }
}
