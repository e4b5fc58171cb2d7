package ir.dalnetec.yekzan.activities.profileedit;

import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.interfaces.MemberUpdateFlow;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;

import java.io.File;

/**
 * Middle stage: forwards requests to the remote source and results to the presenter.
 */
public class EditUserInfoController implements MemberUpdateFlow.MemberUpdateStage1 {
    //region Variables & Properties
    private MemberUpdateFlow.MemberUpdateStage2 view;
    private MemberUpdateFlow.MemberUpdateStarter remoteSource;
    // The avatar file being uploaded; it becomes the shown avatar once the upload succeeds
    private File uploadingFile;

    //endregion

    //region Constructors
    public EditUserInfoController() {
        remoteSource = new EditUserInfoRemoteSource();
        remoteSource.attach(this, AppConfig.getInstance().getToken());
    }
    //endregion

    //region Interface Implementation
    @Override
    public void next(MemberUpdateFlow.MemberUpdateStage2 view) {
        this.view = view;
    }

    @Override
    public void onAvatarUploaded() {
        // A 200 on avatar upload marks the local file as the avatar, so it is shown instead of the
        // server copy.
        AppPreferences.setNewProfileImage(uploadingFile.getAbsolutePath());
        AppPreferences.setRefreshMember(true);
        view.onAvatarUploaded();
    }

    @Override
    public void saveInfo(MemberInfo memberInfo) {
        remoteSource.saveInfo(memberInfo);
    }

    @Override
    public void uploadFile(File file, String fileType) {
        uploadingFile = file;
        remoteSource.uploadFile(file, fileType);
    }

    @Override
    public void onInfoSaved(MemberInfo memberInfo) {
        // Saved member info from the server is stored locally before the screen is told the save
        // finished.
        new DataRepository().saveMemberInfo(memberInfo);
        // AppConfig keeps its own copy, so the profile screen opened next reads the saved info
        AppConfig.getInstance().reload();
        view.onInfoSaved();
    }

    @Override
    public void onSaveFailed(ResultMessage info) {
        view.onSaveFailed(info);
    }

    @Override
    public void onError(ResultMessage info) {
        view.onError(info);
    }

    //endregion

}
