/*
 * Maps menu code strings to the Activity class each code opens. toCode turns a string into a
 * constant and falls back to NOVALUE, and getValue returns that constant's class. Many codes share
 * CommonWebViewActivity.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.app.Activity;

import com.android.SYKnowingLife.Extend.Country.AroundCountry.ui.AroundCountryActivity;
import com.android.SYKnowingLife.Extend.Country.BusySeason.ui.BusySeasonMainActivity;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui.IndustryMainActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallMainActivity1;
import com.android.SYKnowingLife.Extend.Country.Village.ui.VillageMainActivity;
import com.android.SYKnowingLife.Extend.Country.becomerich.ui.BecomRichMainActivity;
import com.android.SYKnowingLife.Extend.Country.diary.ui.DiaryActivity;
import com.android.SYKnowingLife.Extend.Country.music.ui.MusicMainActivity;
import com.android.SYKnowingLife.Extend.Country.refuseSorting.ui.RefuseSortingMainActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.workFlow.ui.WorkFlowWebViewActivity;
import com.android.SYKnowingLife.Extend.Country.workManager.ui.WorkManagerMainActivity;
import com.android.SYKnowingLife.Extend.Country.workReport.ui.WorkReportMainActivity;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentMainActiviy1;
import com.android.SYKnowingLife.Extend.Hotel.ui.HotelMainActivity;

public enum MenuCode {

    /**
     * Carries a null class, so callers must check getValue before starting an activity with it.
     */
    NOVALUE(null),
    BGXZ(OfficeCooperationActivity.class),
    GZHB(WorkReportMainActivity.class),
    GZLC(WorkFlowWebViewActivity.class),
    RWGL(WorkManagerMainActivity.class),
    GZRZ(CommonWebViewActivity.class),

    XCLP(IndustryMainActivity.class),
    WHLT(CulturalHallMainActivity1.class),
    MLCZ(VillageMainActivity.class),
    XYTJ(RecommentMainActiviy1.class),
    LLB(BusySeasonMainActivity.class),
    ZFJ(BecomRichMainActivity.class),
    XJZJ(SceneryMainActivity1.class),
    XCMS(HotelMainActivity.class),
    JHHJ(RefuseSortingMainActivity.class),
    XNTT(AroundCountryActivity.class),
    GD_DMX(MenuMoreActivity.class),

    /**
     * These codes all open CommonWebViewActivity, which reads its page from the PageUrl extra, so
     * the code alone does not say which page is shown.
     */
    WZCX(CommonWebViewActivity.class),
    QMJR(CommonWebViewActivity.class),
    SHFW(CommonWebViewActivity.class),
    TQCX(CommonWebViewActivity.class),
    XYKBL(CommonWebViewActivity.class),
    JRCP(CommonWebViewActivity.class),
    SJCZ(CommonWebViewActivity.class),
    HL(CommonWebViewActivity.class),
    JYZP(CommonWebViewActivity.class),
    XCYL(CommonWebViewActivity.class),
    WEBAPP(CommonWebViewActivity.class),
    XX(CommonWebViewActivity.class),
    NCFJ(CommonWebViewActivity.class),
    JXKH(DiaryActivity.class),
    CGLL(MusicMainActivity.class);

    private final Class<? extends Activity> val;

    MenuCode(Class<? extends Activity> value) {
        this.val = value;
    }

    /**
     * Returns the Activity class to launch, or null for NOVALUE.
     */
    public Class<? extends Activity> getValue() {
        return this.val;
    }

    // 未知编码返回NOVALUE
    public static MenuCode toCode(String str) {
        // valueOf needs an exact, case-sensitive constant name. "XCLP" gives XCLP, while "xclp",
        // an unknown code or null throws and ends up as NOVALUE.
        MenuCode code = NOVALUE;
        try {
            code = valueOf(str);
        } catch (Exception e) {
            code = NOVALUE;
        }
        return code;
    }
}
