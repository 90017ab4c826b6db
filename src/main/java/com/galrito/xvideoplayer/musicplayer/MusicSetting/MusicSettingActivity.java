package com.galrito.xvideoplayer.musicplayer.MusicSetting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The music settings; the art downloads' notifications open it.
 */
public class MusicSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsMusicLibraryFragment()).commit();
        }
    }
}
