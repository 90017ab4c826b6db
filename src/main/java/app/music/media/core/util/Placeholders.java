package app.music.media.core.util;

import com.galrito.xvideoplayer.musicplayer.R;

/**
 * The app's placeholder art, as image-loader URIs.
 */
public class Placeholders {
    /**
     * The resource id follows the scheme as a decimal number.
     */
    public static final String defaultAlbumArt = "drawable://" + R.drawable.music1;
}
