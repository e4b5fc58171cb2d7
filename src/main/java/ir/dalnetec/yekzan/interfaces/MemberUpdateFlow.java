/*
 * Declares four levels for saving MemberInfo and uploading a file: MemberUpdateStarter.attach
 * takes the first stage and the token, and each stage's next takes the level after it. The save
 * reports through onInfoSaved and onSaveFailed, the upload through onAvatarUploaded, and there is
 * a general onError.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;

import java.io.File;

public interface MemberUpdateFlow {
    interface MemberUpdateStarter {
        void attach(MemberUpdateStage1 callback, String token);

        void saveInfo(MemberInfo info);

        /**
         * Uploads the given file as the given media type.
         */
        void uploadFile(File file, String fileType);
    }

    interface MemberUpdateStage1 {
        void next(MemberUpdateStage2 callback);

        void onAvatarUploaded();

        void saveInfo(MemberInfo info);

        void uploadFile(File file, String fileType);

        void onSaveFailed(ResultMessage result);

        void onInfoSaved(MemberInfo info);

        void onError(ResultMessage error);
    }

    interface MemberUpdateStage2 {
        void next(MemberUpdateFinal callback);

        void onAvatarUploaded();

        void saveInfo(MemberInfo info);

        void uploadFile(File file, String fileType);

        void onSaveFailed(ResultMessage result);

        void onError(ResultMessage error);

        /**
         * Takes no MemberInfo, unlike MemberUpdateStage1.onInfoSaved, so in these signatures the
         * saved data stops at the first stage.
         */
        void onInfoSaved();
    }

    interface MemberUpdateFinal {
        void reloadAvatar();

        void showError(ResultMessage result);

        void showFieldError(int messageResId);

        /**
         * Avatar progress has its own show and hide pair, separate from showProgress and
         * hideProgress.
         */
        void hideAvatarProgress();

        void showProgress();

        void showAvatarProgress();

        void showSaveSuccess();

        void hideProgress();
    }
}
