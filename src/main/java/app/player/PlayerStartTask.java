/*
 * AsyncTask that runs Music_Player_Service.startPlayer for the given service on a background
 * thread and returns no result.
 */
package app.player;

import android.os.AsyncTask;

import com.galrito.xvideoplayer.musicplayer.Services.Music_Player_Service;

public class PlayerStartTask extends AsyncTask<Void, Void, Void> {
  public final Music_Player_Service service;

  public PlayerStartTask(Music_Player_Service service) {
    this.service = service;
  }

  public Void doInBackground(Void... voids) {
    Music_Player_Service.startPlayer(service);
    return null;
  }
}
