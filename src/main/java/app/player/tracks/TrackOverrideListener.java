/*
 * Applies the choices made in a TrackSelectionDialog to a DefaultTrackSelector when the dialog's
 * OK button fires. Starting from the given parameters, it rebuilds every renderer's disabled flag
 * and override from the dialog's fragments, looked up by renderer index. It then sets the result
 * on the selector and finally applies its own disabled flag to renderer 2.
 */
package app.player.tracks;

import android.content.DialogInterface;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.Collections;
import java.util.List;

public final class TrackOverrideListener implements DialogInterface.OnClickListener {
    public final MappingTrackSelector.MappedTrackInfo mappedInfo;
    public final TrackSelectionDialog dialog;
    public final DefaultTrackSelector selector;
    public final boolean disabled;
    public final DefaultTrackSelector.Parameters parameters;

    public TrackOverrideListener(
            MappingTrackSelector.MappedTrackInfo mappedInfo,
            TrackSelectionDialog dialog,
            DefaultTrackSelector selector,
            boolean disabled,
            DefaultTrackSelector.Parameters parameters
    ) {
        this.mappedInfo = mappedInfo;
        this.dialog = dialog;
        this.selector = selector;
        this.disabled = disabled;
        this.parameters = parameters;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (parameters == null) {
            // A null parameters object throws a NullPointerException here, before anything is
            // changed.
            throw null;
        } else {
            DefaultTrackSelector.ParametersBuilder builder = parameters.buildUpon();
            // Runs for each renderer index. An index with no fragment leaves that renderer
            // enabled with no override.
            for (int index = 0; index < mappedInfo.getRendererCount(); index++) {
                // Old overrides are cleared first, so a renderer whose fragment now has none falls
                // back to default selection.
                builder.clearSelectionOverrides(index);
                TrackSelectionDialog.TrackSelectionFragment fragment =
                        dialog.fragments.get(index);
                builder.setRendererDisabled(index, fragment != null && fragment.disabled);

                List<DefaultTrackSelector.SelectionOverride> overrides = fragment == null ? Collections.emptyList() :
                        fragment.overrides;
                if (!overrides.isEmpty()) {
                    TrackGroupArray trackGroupArray = mappedInfo.getTrackGroups(index);
                    // Only the first override per renderer is applied; any others in the list are
                    // not used.
                    DefaultTrackSelector.SelectionOverride override = overrides.get(0);
                    builder.setSelectionOverride(index, trackGroupArray, override);
                }
            }
            if (selector != null) {
                selector.setParameters(builder.build());
                // Applied after the full build, so this flag wins over any fragment's choice for
                // renderer 2; with a null selector nothing at all is applied.
                selector.setParameters(selector.buildUponParameters().setRendererDisabled(2, disabled));
            }
        }
    }
}
