/*
 * Holds one image string and one video path string from a keyed payload, with a getter and setter
 * for each. toString quotes both values and prints a null one as 'null'.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpertVideo {

    @Expose
    @SerializedName("Image")
    private String image;

    @Expose
    @SerializedName("VideoPath")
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
