/*
 * Stateless MediaPlayer error listener shared through INSTANCE. It passes every error to
 * Music_Player_Service.handlePlayerError and returns true, which marks the error as handled.
 */
package app.player;

import android.media.MediaPlayer;

import com.galrito.xvideoplayer.musicplayer.Services.Music_Player_Service;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener
{
  public static final PlayerErrorListener INSTANCE = new PlayerErrorListener();

  private PlayerErrorListener() {}
  
  public final boolean onError(
    MediaPlayer player, int what, int extra)
  {
    Music_Player_Service.handlePlayerError(player, what, extra);
    return true;
  }
}
