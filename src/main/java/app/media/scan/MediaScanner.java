/*
 * Feeds batches of file paths to the platform media scanner, one batch per connection. Callers add
 * arrays to queue and call scanNext, which connects only when no connection is open. The connect
 * callback requests a scan for each path, and each completion raises scannedCount until it equals
 * the batch length; that disconnects, resets the batch state and starts the next queued batch.
 */
package app.media.scan;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.LinkedList;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public LinkedList<String[]> queue = new LinkedList<>();
    public String[] pendingPaths;
    public MediaScannerConnection connection;
    public int scannedCount = 0;

    public MediaScanner(Context context) {
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    public final void scanNext() {
        if (!connection.isConnected() && queue.size() > 0) {
            pendingPaths = queue.remove(0);
            connection.connect();
        }
    }

    @Override
    public void onMediaScannerConnected() {
        if (pendingPaths != null) {
            for (String p : pendingPaths) {
                // Empty paths are not scanned but count as completed.
                if (TextUtils.isEmpty(p)) {
                    onScanCompleted(p, null);
                    continue;
                }
                // The MIME type comes from the path's extension; with no known mapping it is null
                // and the scanner infers the type itself.
                connection.scanFile(p, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(p)));
                }
            }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.scannedCount++;
        // The batch ends when completions reach the batch length.
        if (scannedCount == pendingPaths.length) {
            connection.disconnect();
            scannedCount = 0;
            pendingPaths = null;
            scanNext();
        }
}
}
