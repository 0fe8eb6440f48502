/*
 * Lists each supported game package with an image type, category codes and language codes that
 * match the parameters of getImageClipRect. The codes are defined in DiscernInfo.
 */
package com.coloros.seldalin.models.bean;

public enum DiscernInfoEnum {
    MOBILE_LEGENDS("com.mobile.legends", 0x137, new int[]{0}, new int[]{4,2,3,1,5}),
    HONOR_ID("com.garena.game.kgid", 0x70, new int[]{1}, new int[]{4,3,5,1}),
    HONOR_VN("com.garena.game.kgvn", 0x71, new int[]{1}, new int[]{4,3,5,1}),
    HONOR_TH("com.garena.game.kgth", 0x72, new int[]{1}, new int[]{4,3,5,1}),
    HONOR_CN("com.tencent.tmgp.sgame", 0x65, new int[]{5}, new int[]{6}),
    PUBG_IG("com.tencent.ig", 0xd4, new int[]{3}, new int[]{4,1,3}),
    PUBG_IGIM("com.pubg.imobile", 0xd8, new int[]{3}, new int[]{4,1,3}),
    PUBG_IGCE("com.tencent.igce", 0xd7, new int[]{3}, new int[]{4,1,3}),
    PUBG_VN("com.vng.pubgmobile", 0xd6, new int[]{3}, new int[]{4,5}),
    PUBG_IG_LITE("com.tencent.iglite", 0xd5, new int[]{2}, new int[]{4,1,3}),
    PUBG_CN("com.tencent.tmgp.pubgmhd", 0xc9, new int[]{6}, new int[]{6});

    private String packageName;
    private int imageType;
    private int[] category;
    private int[] language;

    /**
     * The arrays are kept by reference, not copied.
     */
    DiscernInfoEnum(String packageName, int imageType, int[] category, int[] language) {
        this.packageName = packageName;
        this.imageType = imageType;
        this.category = category;
        this.language = language;
    }

    /**
     * Getters return the stored arrays themselves, so changing an element changes the shared enum
     * constant for every caller.
     */
    public final int[] getCategory() {
        return this.category;
    }

    public final int getImageType() {
        return this.imageType;
    }

    public final int[] getLanguage() {
        return this.language;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    /**
     * Setters replace values on a constant shared by all users of the enum, so every later lookup
     * through DiscernInfo.getInfo sees the change.
     */
    public final void setCategory(int[] category) {
        this.category = category;
    }

    public final void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public final void setLanguage(int[] language) {
        this.language = language;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
