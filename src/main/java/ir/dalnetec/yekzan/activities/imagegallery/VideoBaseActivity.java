/*
 * Streams the video at url into videoView. progressView stays visible until the player reports it
 * is prepared; then it is hidden, playback controls anchored to the video are attached, and
 * playback starts.
 */
package ir.dalnetec.yekzan.activities.imagegallery;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.widget.LinearLayoutCompat;

import ir.dalnetec.yekzan.utility.base.BaseActivity;

public class VideoBaseActivity extends BaseActivity {

    VideoView videoView;
    LinearLayoutCompat progressView;
    String url;

    void setupVideo() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer)
            {
                // close the progress bar and play the video
                progressView.setVisibility(View.GONE);
                videoView.requestFocus();

                MediaController mediaController = new MediaController(mContext);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);

                videoView.start();
            }
        });

        // Loading begins once the URI is set, which is why the prepared listener is registered
        // before this call.
        videoView.setVideoURI(Uri.parse(url));
    }
}
