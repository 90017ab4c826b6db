package device;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * The device's equalizer: five bands, each covering the frequencies up to its bound, and one
 * preset, "Rock" (Robolectric's has neither). robolectric.properties puts it on every test.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    /**
     * Upper bounds of bands 0 to 4 in milliHertz, as Equalizer frequencies are given. The last is
     * Integer.MAX_VALUE, so getBand always stops inside the array.
     */
    static final int[] BOUNDS = {120000, 460000, 1800000, 7000000, Integer.MAX_VALUE};
    static final short[] ROCK = {500, 300, -100, 300, 500};

    @RealObject
    Equalizer equalizer;

    /**
     * A frequency equal to a bound stays in that band: 460000 gives band 1, 460001 gives band 2.
     */
    @Implementation
    protected short getBand(int frequency) {
        short band = 0;
        while (frequency > BOUNDS[band]) {
            band++;
        }
        return band;
    }

    @Implementation
    protected short getNumberOfPresets() {
        return 1;
    }

    @Implementation
    protected String getPresetName(short preset) {
        return "Rock";
    }

    /**
     * The preset number is ignored. Any value sets bands 0 to 4 to the Rock levels, in millibels.
     */
    @Implementation
    protected void usePreset(short preset) {
        for (short band = 0; band < ROCK.length; band++) {
            equalizer.setBandLevel(band, ROCK[band]);
        }
    }
}
