/*
 * Two gallery media kinds, Video and Image, with no serialized names.
 */
package ir.dalnetec.yekzan.enums;

public enum GalleryType {
    Video,
    Image;
}
