/*
 * Declares four levels for paged ExpertGrid lists by category and city, plus a list of city names.
 * ExpertListStarter.start takes the first stage and the token, and each stage's next takes the
 * level after it. The city list has its own success and failure callbacks, apart from the grid's.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ExpertGrid;
import ir.dalnetec.yekzan.model.ResultMessage;

import java.util.List;

public interface ExpertListFlow {
    interface ExpertListStarter {
        /**
         * The token is given once when the flow starts.
         */
        void start(ExpertListStage1 callback, String token);

        void loadCityList();

        void requestList(long category, int page, String city);
    }

    interface ExpertListStage1 {
        void loadCityList();

        void requestList(long category, int page, String city);

        void onListLoaded(ExpertGrid result);

        void next(ExpertListStage2 callback);

        void onCitiesLoaded(List<String> cities);

        void onError(ResultMessage error);

        /**
         * Takes no ResultMessage, unlike onError, so a city list failure carries no detail.
         */
        void onCityListFailed();
    }

    interface ExpertListStage2 {
        void loadCityList();

        void requestList(long category, int page, String city);

        void onListRefreshed(ExpertGrid result);

        void next(ExpertListFinal callback);

        void onCitiesLoaded(List<String> cities);

        void onError(ResultMessage error);

        void onCityListFailed();
    }

    interface ExpertListFinal {
        void onError(ResultMessage result);

        void onCitiesFinal(List<String> cities);

        void onListFinal(ExpertGrid grid);

        void showLoader();

        /**
         * ExpertListFinal is the only level with a loading callback for the city list.
         */
        void onCityListLoading();

        void hideLoader();

        void onCityListFailed();
    }
}
