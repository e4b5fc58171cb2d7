/*
 * Holds a path, a GalleryType and a thumbnail string, all given together at construction; the
 * setters can replace any of them later, and none is checked for null. The class has no Gson
 * annotations. Because no field is transient, Java serialization writes all three, and the enum
 * value is written by its constant name.
 */
package ir.dalnetec.yekzan.model;

import ir.dalnetec.yekzan.enums.GalleryType;

import java.io.Serializable;

public class Gallery implements Serializable {

    private String path;
    private GalleryType galleryType;
    private String thumbnail;

    /**
     * There is no no-argument constructor, so every instance starts with all three values supplied
     * at once, though any of them may be null.
     */
    public Gallery(final String path, final GalleryType galleryType, final String thumbnail) {
        this.path = path;
        this.galleryType = galleryType;
        this.thumbnail = thumbnail;
    }

    public GalleryType getGalleryType() {
        return this.galleryType;
    }

    public String getPath() {
        return this.path;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setGalleryType(final GalleryType galleryType) {
        this.galleryType = galleryType;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setThumbnail(final String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String toString() {
        return "Gallery{" +
                "path='" + this.path + '\'' +
                ", galleryType=" + this.galleryType +
                ", thumbnail='" + this.thumbnail + '\'' +
                '}';
    }
}
