/*
 * A TextureView that plays one file at a time through its own MediaPlayer and also serves as a
 * MediaController's control. The prepared flag gates the control calls: before a successful play,
 * or after a failed one, they do nothing or report 0. The texture's surface goes to the player
 * when it appears and is withdrawn when it is destroyed. In aspect mode 1, onMeasure shrinks the
 * size the layout gives to the video's shape.
 */
package app.player.core.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * The VideoView player's picture: it plays one file at a time with the device's MediaPlayer, takes
 * the size that its layout gives it, so that a pinch can resize it, and in aspect mode 1 keeps the
 * video's shape within that size.
 */
public class ResizableVideoView extends TextureView implements MediaController.MediaPlayerControl, TextureView.SurfaceTextureListener {
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public boolean prepared;
    public int aspectRatioMode = 1;

    public ResizableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Plays the file from the given position.
     */
    public void play(String path, int positionMs) {
        // Cleared first so the controls stay inert if the load below throws.
        prepared = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so the calling thread waits until the file is ready.
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            // On failure prepared stays false and the player stays unusable until another play
            // succeeds.
            return;
        }
        prepared = true;
        mediaPlayer.seekTo(positionMs);
        mediaPlayer.start();
        // The measured size depends on the new video's dimensions, so layout runs again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatioMode == 1 && prepared && mediaPlayer.getVideoWidth() > 0 && mediaPlayer.getVideoHeight() > 0) {
            // Fits the video inside the measured box: a 1080 by 1920 box and a 1920 by 1080 video
            // give scale min(0.5625, 1.78) = 0.5625, so the view becomes 1080 by 607.
            float scale = Math.min(getMeasuredWidth() / (float) mediaPlayer.getVideoWidth(), getMeasuredHeight() / (float) mediaPlayer.getVideoHeight());
            setMeasuredDimension((int) (mediaPlayer.getVideoWidth() * scale), (int) (mediaPlayer.getVideoHeight() * scale));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mediaPlayer.setSurface(new Surface(texture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        mediaPlayer.setSurface(null);
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }
}
