// Stand-in for EasyImage (pl.aprilapps.easyphotopicker) written for this project: only the members the app calls.
package pl.aprilapps.easyphotopicker;

/**
 * Callbacks with nothing to do on an error or a cancelled pick, so a caller overrides only
 * onImagePicked.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
