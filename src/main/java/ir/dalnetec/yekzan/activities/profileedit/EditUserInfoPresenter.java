/*
 * Validates edits and turns controller results into UI state for the screen. The screen registers
 * as view through next(). The presenter creates the controller in its constructor and registers
 * itself with it. Save success or failure always restores the save button through hideProgress,
 * and upload outcomes restore the avatar through hideAvatarProgress.
 */
package ir.dalnetec.yekzan.activities.profileedit;

import android.text.TextUtils;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.interfaces.MemberUpdateFlow;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;

import java.io.File;

public class EditUserInfoPresenter implements MemberUpdateFlow.MemberUpdateStage2 {
    //region Variables & Properties
    private MemberUpdateFlow.MemberUpdateFinal view;
    private MemberUpdateFlow.MemberUpdateStage1 controller;
    //endregion

    //region Constructors
    public EditUserInfoPresenter() {
        // The controller is built before view is set, so controller callbacks must not arrive
        // before next() has been called.
        controller = new EditUserInfoController();
        controller.next(this);
    }
    //endregion

    //region Interface Implementation
    @Override
    public void next(MemberUpdateFlow.MemberUpdateFinal view) {
        this.view = view;
    }

    @Override
    public void onAvatarUploaded() {
        // Reloads first so the avatar view shows the new image when it becomes visible again.
        view.reloadAvatar();
        view.hideAvatarProgress();
    }

    @Override
    public void onInfoSaved() {
        view.showSaveSuccess();
        view.hideProgress();
    }

    @Override
    public void saveInfo(MemberInfo memberInfo) {
        // An empty or null full name stops the save before any progress is shown, so no
        // hideProgress is needed on this path.
        if (TextUtils.isEmpty(memberInfo.getGeneralInfo().getFullName())) {
            view.showFieldError(R.string.firstnamerequired);
            return;
        }

        // The save button is swapped for a spinner before the request starts; hideProgress restores it.
        view.showProgress();
        controller.saveInfo(memberInfo);
    }

    @Override
    public void uploadFile(File file, String fileType) {
        view.showAvatarProgress();
        controller.uploadFile(file, fileType);
    }

    @Override
    public void onSaveFailed(ResultMessage info) {
        view.showError(info);
        // Save failures restore the save button, so the user can retry.
        view.hideProgress();
    }

    @Override
    public void onError(ResultMessage info) {
        view.showError(info);
        // Reached for upload failures, so the avatar progress is undone instead of the save
        // progress.
        view.hideAvatarProgress();
    }

    //endregion

}
