/*
 * Delivers a list of ReportTitle through onTitles, or calls onEmpty instead.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ReportTitle;

import java.util.List;

public interface ReportTitleCallback {
    void onTitles(List<ReportTitle> titles);

    void onEmpty();
}
