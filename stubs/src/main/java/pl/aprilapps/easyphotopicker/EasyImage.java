// Stand-in for EasyImage (pl.aprilapps.easyphotopicker) written for this project: only the members the app calls.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery. The picked content is copied into a file in the cache folder,
 * so the callback always gets a plain {@link File}.
 */
public class EasyImage {

    // request code of the picker intent (low 16 bits, as FragmentActivity requires)
    private static final int PICK_FROM_GALLERY = 0x4A11;

    // the caller's type lives in preferences, so it outlives the activity while the picker is open
    private static final String PREFS_NAME = "pl.aprilapps.easyphotopicker";
    private static final String KEY_TYPE = "type";

    private static final String PICKED_FOLDER = "EasyImage";

    public enum ImageSource {
        GALLERY
    }

    public interface Callbacks {

        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private EasyImage() {
    }

    /**
     * Opens the system picker for images; the result comes back to the activity's
     * onActivityResult, which passes it to {@link #handleActivityResult}.
     */
    public static void openGallery(Activity activity, int type) {
        storeType(activity, type);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PICK_FROM_GALLERY);
    }

    /**
     * Handles only the picker's own request code. On success the picked image is copied into the
     * cache and onImagePicked is called; a cancelled pick calls onCanceled; a failed copy or a
     * success without data calls onImagePickerError.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != PICK_FROM_GALLERY) {
            return;
        }

        int type = restoreType(activity);

        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(ImageSource.GALLERY, type);
            return;
        }

        if (data == null || data.getData() == null) {
            callbacks.onImagePickerError(new IllegalStateException("The picker returned no image"), ImageSource.GALLERY, type);
            return;
        }

        File picked;
        try {
            picked = copyToCache(activity, data.getData());
        } catch (IOException | SecurityException e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
            return;
        }
        callbacks.onImagePicked(picked, ImageSource.GALLERY, type);
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        File folder = new File(context.getCacheDir(), PICKED_FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }

        // the extension follows the content's MIME type, JPEG when it is unknown
        String extension = null;
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        if (extension == null) {
            extension = "jpg";
        }

        File file = new File(folder, "picked_" + System.currentTimeMillis() + "." + extension);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // no half-copied file is left behind
            file.delete();
            throw e;
        } finally {
            in.close();
        }
        return file;
    }

    private static void storeType(Context context, int type) {
        preferences(context).edit().putInt(KEY_TYPE, type).apply();
    }

    private static int restoreType(Context context) {
        return preferences(context).getInt(KEY_TYPE, 0);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
