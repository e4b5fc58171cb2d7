/*
 * A compound view that streams audio from a URL, with play and pause buttons, a seek bar and
 * elapsed and total time labels. The first press of play builds a MediaPlayer, shows the spinner
 * and prepares it asynchronously. Once prepared, it shows the pause button, starts a once-a-second
 * progress ticker and begins playback. Later presses resume the same player, while pause and
 * completion bring the play button back. Seek bar values are whole seconds, multiplied by 1000 for
 * the player, and detaching from the window releases the player.
 */
package ir.dalnetec.yekzan.components;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.io.IOException;

public class AudioPlayer extends RelativeLayout {
    private static final String TAG = AudioPlayer.class.getSimpleName();
    private ProgressBar progressBar;
    private LinearLayoutCompat playWrap;
    private LinearLayoutCompat pauseWrap;
    private FloatingActionButton playButton;
    private FloatingActionButton pauseButton;
    private AppCompatTextView totalTimeText;
    private AppCompatTextView currentTimeText;
    private AppCompatSeekBar seekBar;
    /**
     * Null before the first play and after any release; play() treats a non-null player as
     * something to resume rather than build.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created in every constructor; the progress ticker reschedules itself on it, and
     * onDetachedFromWindow clears it.
     */
    private Handler handler;
    private String playbackUrl;
    /**
     * Total length in whole seconds, used as the seek bar maximum.
     */
    private int duration;

    public AudioPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
        initViews();
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        initViews();
    }

    public AudioPlayer(Context context) {
        super(context);
        handler = new Handler();
        initViews();
    }

    /**
     * Runs from onPrepared, so getDuration is valid here; a 185400 ms track gives duration 185, a
     * seek bar max of 185 and a total label formatted from 185000 ms.
     */
    private void updateProgress() {
        if (mediaPlayer == null) {
            return;
        }

        setDuration(mediaPlayer.getDuration() / 1000);
        seekBar.setProgress(0);
        seekBar.setMax(duration);
        // The runnable reschedules itself every second until the view is detached. The null and
        // isPlaying checks are what keep it harmless while paused or after release.
        post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // formatDuration takes milliseconds, while the seek bar below takes seconds,
                    // so only the seek bar value is divided.
                    currentTimeText.setText(StringUtils.formatDuration(mediaPlayer.getCurrentPosition()));
                    seekBar.setProgress(mediaPlayer.getCurrentPosition() / 1000);
                }
                handler.postDelayed(this, 1000);
            }
        });
    }

    private void showLoading() {
        progressBar.setVisibility(VISIBLE);
        playWrap.setVisibility(GONE);
        pauseWrap.setVisibility(GONE);
    }

    private void showPlaying() {
        progressBar.setVisibility(GONE);
        playWrap.setVisibility(GONE);
        pauseWrap.setVisibility(VISIBLE);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The layout must be inflated into this view before the findViewById lookups, and those
     * lookups must finish before the listeners can reference the buttons and seek bar.
     */
    private void initViews() {
        inflate(getContext(), R.layout.comp_audio_player, this);
        playWrap = findViewById(R.id.playWrap);
        pauseWrap = findViewById(R.id.pauseWrap);
        playButton = findViewById(R.id.playBtn);
        pauseButton = findViewById(R.id.pauseBtn);
        progressBar = findViewById(R.id.progress);
        seekBar = findViewById(R.id.playerSeekbar);
        currentTimeText = findViewById(R.id.txtCurrent);
        totalTimeText = findViewById(R.id.txtTotal);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pause();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check stops the ticker's own setProgress calls from seeking the
                // player back onto itself; a drag to 42 seeks to 42000 ms.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Used both at the natural end of playback and after a failed setup; it hides the spinner and
     * shows the play button again.
     */
    private void complete() {
        progressBar.setVisibility(GONE);
        playWrap.setVisibility(VISIBLE);
        pauseWrap.setVisibility(GONE);
    }

    private void play() {
        try {
            if (mediaPlayer != null) {
                resume();
                return;
            }

            // With no URL set, pressing play does nothing and the play button stays visible.
            if (TextUtils.isEmpty(playbackUrl)) {
                return;
            }

            showLoading();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    showPlaying();
                    updateProgress();
                    // Uses the field rather than the callback's argument; both refer to the player
                    // built just above.
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    complete();
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(playbackUrl);
            // Returns at once, and the spinner stays up until onPrepared swaps in the pause
            // button.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // Releasing sets the field to null, so the next play builds a fresh player instead of
            // resuming a broken one; complete() brings the play button back for it.
            releasePlayer();
            complete();
        }
    }

    /**
     * Shows the same views as showPlaying and restarts the existing player without preparing it
     * again.
     */
    private void resume() {
        progressBar.setVisibility(GONE);
        playWrap.setVisibility(GONE);
        pauseWrap.setVisibility(VISIBLE);
        mediaPlayer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are removed and the player is released, so a later play on a reattached
        // view builds and prepares a fresh player.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
    }

    /**
     * Does nothing before the first play, when no player exists; otherwise it shows the play
     * button and pauses the player.
     */
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }

        progressBar.setVisibility(GONE);
        playWrap.setVisibility(VISIBLE);
        pauseWrap.setVisibility(GONE);
        mediaPlayer.pause();
    }

    /**
     * Takes seconds; 90 sets the label from 90000 ms. A caller's value is overwritten with the
     * real length once playback is prepared.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        totalTimeText.setText(StringUtils.formatDuration(duration * 1000));
    }

    /**
     * Read only when play() builds a new player, so a change after the first play takes effect
     * only once the player has been released.
     */
    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }
}
