/*
 * Declares four callback levels for member account data: AccountStarter.start takes the first
 * stage and the token, and each stage's next takes the level after it. The token appears only at
 * the starter, and later calls carry just a MemberInfo or no data.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Account callbacks chained through next; MemberInfo is updated and saved across the stages.
 */
public interface AccountFlow {
    interface AccountStarter {
        void start(AccountStage1 callback, String token);

        void updateInfo(MemberInfo info);
    }

    interface AccountStage1 {
        void updateInfo(MemberInfo info);

        void next(AccountStage2 callback);

        void saveInfo(MemberInfo info);

        void onResult(ResultMessage result);
    }

    interface AccountStage2 {
        void updateInfo(MemberInfo info);

        void next(AccountFinal callback);

        void onInfoSaved();

        void onResult(ResultMessage result);
    }

    /**
     * AccountFinal never receives a MemberInfo. It learns only of success, a ResultMessage, and
     * when to show or hide progress.
     */
    interface AccountFinal {
        void onSaveSuccess();

        void onResult(ResultMessage result);

        void hideProgress();

        void showProgress();
    }
}
