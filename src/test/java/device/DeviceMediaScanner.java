package device;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's media scanner: it reports each file that it is asked to scan as scanned.
 */
@Implements(MediaScannerConnection.class)
public class DeviceMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        // Reports every path at once, on the calling thread, with a null uri. With a null callback
        // the paths are reported to no one.
        for (String path : paths) {
            if (callback != null) {
                callback.onScanCompleted(path, null);
            }
        }
    }
}
