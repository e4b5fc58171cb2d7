package ir.dalnetec.yekzan.activities.profileedit;

import android.text.TextUtils;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.interfaces.MemberUpdateFlow;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;

import java.io.File;

/**
 * Checks input and translates controller results into view state changes.
 */
public class EditUserInfoPresenter implements MemberUpdateFlow.MemberUpdateStage2 {
    //region Variables & Properties
    private MemberUpdateFlow.MemberUpdateFinal view;
    private MemberUpdateFlow.MemberUpdateStage1 controller;
    //endregion

    //region Constructors
    public EditUserInfoPresenter() {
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
    public void onStart() {
        view.reloadAvatar();
        view.onSkip();
    }

    @Override
    public void onFinish() {
        view.onFinish();
        view.onReset();
    }

    @Override
    public void onInfo(MemberInfo memberInfo) {
        // An empty full name stops the save before any request is sent.
        if (TextUtils.isEmpty(memberInfo.getGeneralInfo().getFullName())) {
            view.onProgress(R.string.firstnamerequired);
            return;
        }

        // The save button is swapped for a spinner before the request starts; onReset restores it.
        view.onRetry();
        controller.onInfo(memberInfo);
    }

    @Override
    public void uploadFile(File file, String fileType) {
        view.onCancel();
        controller.uploadFile(file, fileType);
    }

    @Override
    public void onSuccess(ResultMessage info) {
        view.onSuccess(info);
        view.onReset();
    }

    @Override
    public void onError(ResultMessage info) {
        // Upload errors use the same error dialog as save errors, then restore the avatar views.
        view.onSuccess(info);
        view.onSkip();
    }

    //endregion

}
