package ir.dalnetec.yekzan.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Two string paths per video. Both are null when their keys are absent.
 */
public class ExpertVideo {

    @a_2
    @c_2("Image")
    private String image;

    @a_2
    @c_2("VideoPath")
    private String videoPath;

    public String getImage() {
        return this.image;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setImage(final String image) {
        this.image = image;
    }

    public void setVideoPath(final String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public String toString() {
        return "ExpertVideo{" +
                "image='" + this.image + '\'' +
                ", videoPath='" + this.videoPath + '\'' +
                '}';
    }
}
