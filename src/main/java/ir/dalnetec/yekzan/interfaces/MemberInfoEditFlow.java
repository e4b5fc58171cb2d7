/*
 * Declares four levels for saving MemberInfo. MemberInfoEditStarter.attach takes the first stage
 * with no token, each stage's next takes the level after it, and the starter and both middle
 * levels declare saveInfo.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;

public interface MemberInfoEditFlow {
    interface MemberInfoEditStarter {
        void attach(MemberInfoEditStage1 callback);

        void saveInfo(MemberInfo info);
    }

    interface MemberInfoEditStage1 {
        void saveInfo(MemberInfo info);

        void next(MemberInfoEditStage2 callback);

        /**
         * Only the first stage receives a MemberInfo back, and later levels get onSaveSuccess
         * without data.
         */
        void onInfoLoaded(MemberInfo info);

        void onResult(ResultMessage result);
    }

    interface MemberInfoEditStage2 {
        void saveInfo(MemberInfo info);

        void next(MemberInfoEditFinal callback);

        void onSaveSuccess();

        void onResult(ResultMessage result);
    }

    interface MemberInfoEditFinal {
        void onSaveSuccess();

        void onResult(ResultMessage result);

        void hideProgress();

        void showProgress();
    }
}
