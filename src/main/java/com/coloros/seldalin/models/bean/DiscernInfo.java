/*
 * Holds the integer codes used for native text-region detection and maps a game package to its
 * DiscernInfoEnum entry. The CATEGORY_FOR_ and LANGUAGE_FOR_ codes are the values listed in each
 * enum entry's category and language arrays. The TYPE_ codes equal each entry's imageType.
 */
package com.coloros.seldalin.models.bean;

import java.util.Objects;

public final class DiscernInfo {

    /**
     * For example, HONOR_CN lists category {5}, which is CATEGORY_FOR_HONOR_CN, and language {6},
     * which is LANGUAGE_FOR_CHINESE.
     */
    public static final int CATEGORY_FOR_MOBILE_LEGENDS = 0;
    public static final int CATEGORY_FOR_HONOR_EXP = 1;
    public static final int CATEGORY_FOR_PUBG_LITE = 2;
    public static final int CATEGORY_FOR_PUBG_EXP = 3;
    public static final int CATEGORY_FOR_HONOR_CN = 5;
    public static final int CATEGORY_FOR_PUBG_CN = 6;
    public static final int CATEGORY_FOR_UNKNOW = -1;
    /**
     * MOBILE_LEGENDS lists languages {4,2,3,1,5}, which are English, Hindi, Indonesian, Thai and
     * Vietnamese. 0 marks an unknown language.
     */
    public static final int LANGUAGE_FOR_UNKNOW = 0;
    public static final int LANGUAGE_FOR_THAI = 1;
    public static final int LANGUAGE_FOR_HINDI = 2;
    public static final int LANGUAGE_FOR_INDONESIAN = 3;
    public static final int LANGUAGE_FOR_ENGISH = 4;
    public static final int LANGUAGE_FOR_VIETNAMESE = 5;
    public static final int LANGUAGE_FOR_CHINESE = 6;

    /**
     * Each TYPE_ value is the imageType stored in the matching enum entry, so the two must change
     * together.
     */
    public static final int TYPE_MOBILE_LEGENDS = 0x137;
    public static final int TYPE_HONOR_ID = 0x70;
    public static final int TYPE_HONOR_VN = 0x71;
    public static final int TYPE_HONOR_TH = 0x72;
    public static final int TYPE_HONOR_CN = 0x65;
    public static final int TYPE_PUBG_IG = 0xd4;
    public static final int TYPE_PUBG_IGIM = 0xd8;
    public static final int TYPE_PUBG_IGCE = 0xd7;
    public static final int TYPE_PUBG_VN = 0xd6;
    public static final int TYPE_PUBG_IG_LITE = 0xd5;
    public static final int TYPE_PUBG_CN = 0xc9;

    public static final DiscernInfo INSTANCE = new DiscernInfo();

    private DiscernInfo() {
    }

    /**
     * True only for the two packages whose enum entries use the Chinese language code, HONOR_CN
     * and PUBG_CN.
     */
    public static final boolean isDomesticGame(String packageName) {
        return Objects.equals(packageName, "com.tencent.tmgp.sgame") || Objects.equals(packageName, "com.tencent.tmgp.pubgmhd");
    }

    public static final DiscernInfoEnum getInfo(String packageName) {
        // packageName must be non-null, because a switch on a null String throws
        // NullPointerException. Unknown packages return null.
        switch (packageName) {
            case "com.mobile.legends":
                return DiscernInfoEnum.MOBILE_LEGENDS;
            case "com.tencent.ig":
                return DiscernInfoEnum.PUBG_IG;
            case "com.tencent.iglite":
                return DiscernInfoEnum.PUBG_IG_LITE;
            case "com.pubg.imobile":
                return DiscernInfoEnum.PUBG_IGIM;
            case "com.tencent.igce":
                return DiscernInfoEnum.PUBG_IGCE;
            case "com.tencent.tmgp.pubgmhd":
                return DiscernInfoEnum.PUBG_CN;
            case "com.vng.pubgmobile":
                return DiscernInfoEnum.PUBG_VN;
            case "com.tencent.tmgp.sgame":
                return DiscernInfoEnum.HONOR_CN;
            case "com.garena.game.kgid":
                return DiscernInfoEnum.HONOR_ID;
            case "com.garena.game.kgth":
                return DiscernInfoEnum.HONOR_TH;
            case "com.garena.game.kgvn":
                return DiscernInfoEnum.HONOR_VN;
            default:
                return null;
        }
    }
}
