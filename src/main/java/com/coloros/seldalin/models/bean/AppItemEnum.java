package com.coloros.seldalin.models.bean;

import com.coloros.common.R;

/**
 * The apps air view knows by name: package, name, icon, settings summary, and for games the texts
 * shown with a countdown (reverse) or a running time (forward). -1 means the app has none.
 */
public enum AppItemEnum {
    QQ_SPEED(AppItem.PKG_FOR_QQ_SPEED, R.string.seldalin_qq_speed_cn_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_qq_speed_desc, -1, -1),
    COD(AppItem.PKG_FOR_COD, R.string.seldalin_cod_cn_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, -1, -1, -1),
    DIDI(AppItem.PKG_FOR_DIDI, R.string.coloros_air_view_didi_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_taxi, R.string.coloros_air_view_settings_didi_sub_title, -1, -1),
    PDD(AppItem.PKG_FOR_PDD, R.string.coloros_air_view_pdd_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_shop, R.string.coloros_air_view_settings_pdd_sub_title, -1, -1),
    ELEME(AppItem.PKG_FOR_ELEME, R.string.coloros_air_view_ele_me_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_food, R.string.coloros_air_view_settings_eleme_sub_title, -1, -1),
    BAIDU_MAP(AppItem.PKG_FOR_BAIDU, R.string.coloros_air_view_baiduMap_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_map, R.string.coloros_air_view_settings_baidu_new_sub_title, -1, -1),
    AMAP(AppItem.PKG_FOR_AMAP, R.string.coloros_air_view_amap_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_map, R.string.coloros_air_view_settings_amap_sub_title, -1, -1),
    MOBILE_LEGENDS(AppItem.PKG_FOR_MOBILE_LEGENDS, com.coloros.tormeza.R.string.seldalin_mobile_legends_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.coloros_air_view_settings_honor_sub_title,
            R.string.coloros_air_view_honor_resurgence, -1),
    LOL(AppItem.PKG_FOR_LOL, R.string.oplus_air_view_lol_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.coloros_air_view_settings_honor_sub_title,
            R.string.coloros_air_view_honor_resurgence, -1),
    PUBG_IG(AppItem.PKG_FOR_PUBG_IG, com.coloros.tormeza.R.string.seldalin_pubg_mobile_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_pubg_desc,
            R.string.coloros_air_view_pubg_resurgence, R.string.coloros_air_view_pubg_take_off),
    PUBG_IG_LITE(AppItem.PKG_FOR_PUBG_IG_LITE, com.coloros.tormeza.R.string.seldalin_pubg_lite_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_pubg_desc,
            R.string.coloros_air_view_pubg_resurgence, R.string.coloros_air_view_pubg_take_off),
    PUBG_IGIM(AppItem.PKG_FOR_PUBG_IGIM, com.coloros.tormeza.R.string.seldalin_bgmi_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_pubg_desc,
            R.string.coloros_air_view_pubg_resurgence, R.string.coloros_air_view_pubg_take_off),
    PUBG_IGCE(AppItem.PKG_FOR_PUBG_IGCE, com.coloros.tormeza.R.string.seldalin_pubg_mobile_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_pubg_desc,
            R.string.coloros_air_view_pubg_resurgence, R.string.coloros_air_view_pubg_take_off),
    PUBG_CN(AppItem.PKG_FOR_PUBG_CN, R.string.coloros_air_view_pubg_cn_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_pubg_desc,
            R.string.coloros_air_view_pubg_resurgence, R.string.coloros_air_view_pubg_take_off),
    PUBG_VN(AppItem.PKG_FOR_PUBG_VN, com.coloros.tormeza.R.string.seldalin_pubg_mobile_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_pubg_desc,
            R.string.coloros_air_view_pubg_resurgence, R.string.coloros_air_view_pubg_take_off),
    HONOR_CN(AppItem.PKG_FOR_HONOR_CN, R.string.coloros_air_view_honor_cn_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_hornor_desc,
            R.string.coloros_air_view_honor_resurgence, -1),
    HONOR_EU(AppItem.PKG_FOR_HONOR_EU, com.coloros.tormeza.R.string.seldalin_honor_intl_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_hornor_desc,
            R.string.coloros_air_view_honor_resurgence, -1),
    HONOR_IN(AppItem.PKG_FOR_HONOR_IN, com.coloros.tormeza.R.string.seldalin_honor_intl_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_hornor_desc,
            R.string.coloros_air_view_honor_resurgence, -1),
    HONOR_TH(AppItem.PKG_FOR_HONOR_TH, com.coloros.tormeza.R.string.seldalin_honor_intl_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_hornor_desc,
            R.string.coloros_air_view_honor_resurgence, -1),
    HONOR_VN(AppItem.PKG_FOR_HONOR_VN, com.coloros.tormeza.R.string.seldalin_honor_intl_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_hornor_desc,
            R.string.coloros_air_view_honor_resurgence, -1),
    HONOR_ID(AppItem.PKG_FOR_HONOR_ID, com.coloros.tormeza.R.string.seldalin_honor_intl_name,
            com.coloros.tormeza.R.drawable.ic_seldalin_app_game, R.string.seldalin_setting_hornor_desc,
            R.string.coloros_air_view_honor_resurgence, -1);

    private final String packageName;
    private final int appNameId;
    private final int appIconId;
    private int summaryId;
    private final int reverseTimingTextId;
    private final int forwardTimingTextId;

    AppItemEnum(String packageName, int appNameId, int appIconId, int summaryId,
            int reverseTimingTextId, int forwardTimingTextId) {
        this.packageName = packageName;
        this.appNameId = appNameId;
        this.appIconId = appIconId;
        this.summaryId = summaryId;
        this.reverseTimingTextId = reverseTimingTextId;
        this.forwardTimingTextId = forwardTimingTextId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getAppNameId() {
        return appNameId;
    }

    public int getAppIconId() {
        return appIconId;
    }

    public int getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
    }

    public int getReverseTimingTextId() {
        return reverseTimingTextId;
    }

    public int getForwardTimingTextId() {
        return forwardTimingTextId;
    }

    public boolean isLOL() {
        return this == LOL;
    }
}
