/*
 * Maps a package name to its AppItemEnum entry. Before matching, getAppItem checks the loaded
 * supported-app configs and, when the AMAP config has taxi disabled, swaps the AMAP entry's
 * summary string. Because enum constants are shared, that change is seen by every later caller.
 * The package constants name the apps the feature knows about, but not all of them have an enum
 * entry.
 */
package com.coloros.seldalin.models.bean;

import app.seldalin.helper.ConfigsHelper;

import com.coloros.common.R;

import java.util.LinkedHashMap;

public final class AppItem {
    public static final String PKG_FOR_AMAP = "com.autonavi.minimap";
    public static final String PKG_FOR_BAIDU = "com.baidu.BaiduMap";
    public static final String PKG_FOR_COD = "com.tencent.tmgp.cod";
    public static final String PKG_FOR_COLOR_COSA = "com.coloros.gamespace";
    public static final String PKG_FOR_DIDI = "com.sdu.didi.psnger";
    public static final String PKG_FOR_ELEME = "me.ele";
    public static final String PKG_FOR_HONOR_CN = "com.tencent.tmgp.sgame";
    public static final String PKG_FOR_HONOR_EU = "com.ngame.allstar.eu";
    public static final String PKG_FOR_HONOR_ID = "com.garena.game.kgid";
    public static final String PKG_FOR_HONOR_IN = "com.ngame.allstar.india";
    public static final String PKG_FOR_HONOR_TH = "com.garena.game.kgth";
    public static final String PKG_FOR_HONOR_VN = "com.garena.game.kgvn";
    public static final String PKG_FOR_KIHAN = "com.tencent.KiHan";
    public static final String PKG_FOR_LOL = "com.tencent.lolm";
    public static final String PKG_FOR_MOBILE_LEGENDS = "com.mobile.legends";
    public static final String PKG_FOR_OPLUS_COSA = "com.oplus.cosa";
    public static final String PKG_FOR_PDD = "com.xunmeng.pinduoduo";
    public static final String PKG_FOR_PUBG_CN = "com.tencent.tmgp.pubgmhd";
    public static final String PKG_FOR_PUBG_IG = "com.tencent.ig";
    public static final String PKG_FOR_PUBG_IGCE = "com.tencent.igce";
    public static final String PKG_FOR_PUBG_IGIM = "com.pubg.imobile";
    public static final String PKG_FOR_PUBG_IG_LITE = "com.tencent.iglite";
    public static final String PKG_FOR_PUBG_VN = "com.vng.pubgmobile";
    public static final String PKG_FOR_QQ_SPEED = "com.tencent.tmgp.speedmobile";
    public static final int INVALID_RESID = -1;
    public static final AppItem INSTANCE = new AppItem();

    private AppItem() {
    }

    public static final AppItemEnum getAppItem(String packageName) {
        // Relies on ConfigsHelper having loaded its configs; with an empty map the summary
        // override is simply skipped.
        LinkedHashMap<String, SupportApp> supportApps = ConfigsHelper.getInstance().getSupportApps();
        if (supportApps.containsKey("com.autonavi.minimap")) {
            SupportApp supportApp = supportApps.get("com.autonavi.minimap");
            // No branch here restores the original summary when taxi is enabled, so once set, the
            // override stays on the shared enum constant for later calls.
            if (!supportApp.isTaxiEnable()) {
                AppItemEnum.AMAP.setSummaryId(R.string.coloros_air_view_settings_baidu_sub_title);
            }
        }
        // A null package name skips the switch and returns null, because switching on a null
        // String would throw.
        if (packageName != null) {
            // Packages such as PKG_FOR_KIHAN, PKG_FOR_COLOR_COSA and PKG_FOR_OPLUS_COSA have no
            // case and fall through to null, as does any unknown name.
            switch (packageName) {
                case PKG_FOR_QQ_SPEED:
                    return AppItemEnum.QQ_SPEED;
                case PKG_FOR_COD:
                    return AppItemEnum.COD;
                case PKG_FOR_DIDI:
                    return AppItemEnum.DIDI;
                case PKG_FOR_PDD:
                    return AppItemEnum.PDD;
                case PKG_FOR_ELEME:
                    return AppItemEnum.ELEME;
                case PKG_FOR_BAIDU:
                    return AppItemEnum.BAIDU_MAP;
                case PKG_FOR_AMAP:
                    return AppItemEnum.AMAP;
                // These literal strings repeat the PKG_FOR_ constants above, so changing a
                // constant does not update these cases.
                case "com.mobile.legends":
                    return AppItemEnum.MOBILE_LEGENDS;
                case "com.tencent.lolm":
                    return AppItemEnum.LOL;
                case "com.tencent.ig":
                    return AppItemEnum.PUBG_IG;
                case "com.tencent.iglite":
                    return AppItemEnum.PUBG_IG_LITE;
                case "com.pubg.imobile":
                    return AppItemEnum.PUBG_IGIM;
                case "com.tencent.igce":
                    return AppItemEnum.PUBG_IGCE;
                case "com.tencent.tmgp.pubgmhd":
                    return AppItemEnum.PUBG_CN;
                case "com.vng.pubgmobile":
                    return AppItemEnum.PUBG_VN;
                case "com.tencent.tmgp.sgame":
                    return AppItemEnum.HONOR_CN;
                case "com.ngame.allstar.eu":
                    return AppItemEnum.HONOR_EU;
                case "com.ngame.allstar.india":
                    return AppItemEnum.HONOR_IN;
                case "com.garena.game.kgth":
                    return AppItemEnum.HONOR_TH;
                case "com.garena.game.kgvn":
                    return AppItemEnum.HONOR_VN;
                case "com.garena.game.kgid":
                    return AppItemEnum.HONOR_ID;
            }
        }
        return null;
    }
}
