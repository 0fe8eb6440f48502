package app.seedling.data;

import java.util.Arrays;
import java.util.List;

/**
 * The domestic games whose numbers the scene service reads itself (see DiscernInfo.isDomesticGame).
 */
public final class DomesticGames {
    private static final List<String> PACKAGE_NAMES = Arrays.asList("com.tencent.tmgp.sgame", "com.tencent.tmgp.pubgmhd");

    private DomesticGames() {
    }

    public static List<String> getPackageNames() {
        return PACKAGE_NAMES;
    }
}
