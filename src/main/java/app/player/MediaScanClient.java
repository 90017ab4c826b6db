/*
 * Scan client for AlbumArtService's rescans; its constructor and callbacks do nothing, so scan
 * results are ignored.
 */
package app.player;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanClient
  implements MediaScannerConnection.MediaScannerConnectionClient
{
  public MediaScanClient(AlbumArtService service) {}
  
  public void onMediaScannerConnected() {}
  
  public void onScanCompleted(String path, Uri uri) {}
}
