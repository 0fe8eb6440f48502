/*
 * Reads the vendor brand system property once, on first use, and answers case-insensitive checks
 * for three brands, each also computed lazily and cached. If reading the property throws, the
 * error is logged and the brand stays the empty string, so every brand check returns false.
 */
package com.coloros.common.utils;

import com.oplus.wrapper.os.SystemProperties;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

public final class BrandUtils {
    private static final String TAG = "BrandUtils";

    private static final String BRAND_OPPO = "oppo";
    private static final String BRAND_ONEPLUS = "oneplus";
    private static final String BRAND_REALME = "realme";
    private static final String PRODUCT_BRAND = "ro.product.vendor.brand";

    public static final BrandUtils INSTANCE = new BrandUtils();

    private static final Lazy brand$delegate = LazyKt.lazy(() -> {
        String brand = "";
        // Throwable is caught, so even an error rather than an exception from the property lookup
        // leaves the brand empty instead of propagating.
        try {
            brand = SystemProperties.get(PRODUCT_BRAND, "");
        } catch (Throwable th) {
            LogUtils.e(TAG, "getBrand: get brand failed.");
        }
        LogUtils.d("getBrand: brand = " + brand);
        return brand;
    });

    private BrandUtils() {
    }

    public static final String getBrand() {
        Object value =  brand$delegate.getValue();
        return (String) value;
    }

    public static final boolean isOppo() {
        return (Boolean) isOppo$delegate.getValue();
    }

    private static final Lazy isOppo$delegate = LazyKt.lazy(() -> {
        // The third argument ignores case, so a property value of OPPO or Oppo also matches.
        return StringsKt.equals(BRAND_OPPO, getBrand(), true);
    });

    public static final boolean isRealme() {
        return (Boolean) isRealme$delegate.getValue();
    }

    private static final Lazy isRealme$delegate = LazyKt.lazy(() -> {
        return StringsKt.equals(BRAND_REALME, getBrand(), true);
    });

    public static final boolean isOnePlus() {
        return (Boolean) isOnePlus$delegate.getValue();
    }

    private static final Lazy isOnePlus$delegate = LazyKt.lazy(() -> {
        return StringsKt.equals(BRAND_ONEPLUS, getBrand(), true);
    });
}
