/*
 * Keeps the app's config lists current by comparing three dotted version strings: one from a
 * content provider row selected by uid, one stored in shared preferences, and one inside the
 * bundled XML resource. downloadDataFromDb fetches the provider XML and saves it to a file when
 * the stored version is missing or older, records that version, then calls
 * updateDataFromLocalFile, which parses either the saved file or the bundled resource.
 * parseConfigXml walks the XML with a pull parser and builds support-app, jump-app and
 * discern-area records. It filters them by region, version and companion-app checks and hands
 * package-keyed maps to the ConfigsHelper singleton. The three version statics are shared state:
 * downloadDataFromDb writes them and updateDataFromLocalFile reads them.
 */
package seldalin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import app.seldalin.helper.ConfigsHelper;
import coloros.seldalin.SeldaLinXmlRes;
import com.coloros.seldalin.models.bean.CompatibilityMode;
import com.coloros.seldalin.models.bean.DiscernArea;
import com.coloros.seldalin.models.bean.SupportApp;
import com.coloros.common.utils.BrandUtils;
import com.coloros.common.utils.CompatibilityUtils;
import com.coloros.common.utils.OsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * All members are static, so callers use the class without creating an instance.
 */
public abstract class RomUpdateParserUtils {
    private static final String DEFAULT_SELDALIN_CONFIGS_FILENAME = "apps_seldalin_configs.xml";
    private static final String DEFAULT_SELDALIN_CONFIGS_ONEPLUS_FILENAME = "apps_seldalin_configs_oneplus.xml";
    /**
     * putSupportApp and putSupportApp113 skip packages in this list, so those packages never enter
     * the support-app map even after passing the parse filters.
     */
    public static final List<String> GAME_PACKAGES = Arrays.asList(new String[]{"com.tencent.ig", "com.tencent.iglite", "com.vng.pubgmobile", "com.mobile.legends", "com.pubg.imobile"});
    /**
     * Holds the text of the first version tag in the bundled resource for the current brand.
     * downloadDataFromDb sets it, and it is null when the tag is missing or the resource cannot be
     * read.
     */
    public static String INTERNAL_SELDALIN_CONFIG_VERSION;
    private static final String LOCAL_SELDALIN_CONFIG_VERSION_FILE = "tormeza_config_version";
    private static final String LOCAL_SELDALIN_CONFIG_VERSION_KEY_HEADER = "romupdate_version_";
    /**
     * Holds the version stored in preferences for the last uid passed to downloadDataFromDb. It is
     * the empty string, not null, when nothing is stored, and it is re-read after a save.
     */
    public static String LOCAL_CONFIG_VERSION;
    /**
     * Holds the text of the first version tag in the provider row. It is null when the row, its
     * XML or the tag is absent.
     */
    public static String REMOTE_CONFIG_VERSION;
    private static final String TAG = "RomUpdateParserUtils";
    /**
     * Rows are selected by their filtername column equal to the uid, and only the xml column is
     * read.
     */
    public static final Uri UPDATE_LIST_CONTENT_URI = Uri.parse("content://com.nearme.romupdate.provider.db/update_list");

    /**
     * Fills the three version statics that updateDataFromLocalFile reads, so it must run before
     * that call can choose between the saved file and the bundled resource. uid selects both the
     * provider row and the preference key.
     */
    public static void downloadDataFromDb(Context context, String uid) {
        REMOTE_CONFIG_VERSION = getDataVersionFromProvider(context, uid);
        LOCAL_CONFIG_VERSION = getLocalConfigVersion(context, uid);
        INTERNAL_SELDALIN_CONFIG_VERSION = getInternalConfigVersion(context);
        Logger.logDebug("RomUpdateParserUtils", "downloadDataFromDb remoteConfigVersion:" + REMOTE_CONFIG_VERSION + " localConfigVersion:" + LOCAL_CONFIG_VERSION + " internalConfigVersion " + INTERNAL_SELDALIN_CONFIG_VERSION);
        boolean isUpdate = false;
        // Both versions are known, so an update happens when the local one is older. Example:
        // local "2.3" and remote "2.10" split into [2,3] and [2,10], and 3 < 10 gives true. A
        // non-numeric part makes Integer.parseInt throw out of this method.
        if (!TextUtils.isEmpty(REMOTE_CONFIG_VERSION) && !TextUtils.isEmpty(LOCAL_CONFIG_VERSION)) {
            isUpdate = isVersionOlder(LOCAL_CONFIG_VERSION.split("\\."), REMOTE_CONFIG_VERSION.split("\\."));
        } else if (TextUtils.isEmpty(LOCAL_CONFIG_VERSION)) {
            isUpdate = true;
        }
        if (isUpdate) {
            // Queries the provider a second time: getDataVersionFromProvider already read the same
            // row but kept only its version.
            String xmlValue = getDataFromProvider(context, uid);
            Logger.logDebug(TAG, "list is update, so save the data. xmlValue = " + xmlValue);
            // A null row leaves any earlier saved file in place, and the version below is still
            // saved.
            if (xmlValue != null) {
                SeldaLinUtils.saveStrToFile(context, getConfigFileName(), xmlValue);
            }
            // Stores the remote version under this uid's key, so the next call compares against
            // it.
            saveConfigVersion(context, REMOTE_CONFIG_VERSION, uid);
            // Re-reads the preference so the static matches what was actually stored.
            LOCAL_CONFIG_VERSION = getLocalConfigVersion(context, uid);
        }
        // This must run after the statics above are set, because it reads LOCAL_CONFIG_VERSION and
        // INTERNAL_SELDALIN_CONFIG_VERSION. LOCAL_CONFIG_VERSION holds the version just saved, so
        // the saved file is parsed unless the bundled resource is newer.
        updateDataFromLocalFile(context, "apps_seldalin_configs");
    }

    /**
     * The brand check picks one of two bundled resource ids. getConfigFileName makes the same
     * check, so the saved file and the fallback resource stay paired.
     */
    public static int getDefaultConfigResId() {
        return BrandUtils.isOnePlus() ? SeldaLinXmlRes.apps_seldalin_configs_oneplus : SeldaLinXmlRes.apps_seldalin_configs;
    }

    public static String getConfigFileName() {
        return BrandUtils.isOnePlus() ? DEFAULT_SELDALIN_CONFIGS_ONEPLUS_FILENAME : DEFAULT_SELDALIN_CONFIGS_FILENAME;
    }

    /**
     * Returns the xml column of the first matching row. It returns null when no row matches, the
     * cursor is null or the query throws, and it closes the cursor on both the normal and the
     * exception path.
     */
    public static String getDataFromProvider(Context context, String uid) {
        Logger.logDebug(TAG, "getDataFromProvider: " + uid);
        String client = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(UPDATE_LIST_CONTENT_URI, new String[]{"xml"}, "filtername" + "=?", new String[]{uid}, null);
            if (cursor == null || cursor.getCount() <= 0) {
                Logger.logWarn(TAG, "The Filtrate app cursor is null !!!");
            } else {
                int xmlColumnIndex = cursor.getColumnIndex("xml");
                // Moves from before-first onto the first row; only that row is read even when
                // several rows match.
                cursor.moveToNext();
                client = cursor.getString(xmlColumnIndex);
            }
            if (cursor != null) {
                cursor.close();
            }
            return client;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.logWarn(TAG, "We can not get Filtrate app data from provider,because of " + e);
            return null;
        }
    }

    /**
     * Parses the provider XML only to find its first version element at any depth below the root,
     * and returns that element's text. It returns null for empty or missing XML, when no version
     * tag exists, or when parsing throws.
     */
    public static String getDataVersionFromProvider(Context context, String uid) {
        String xml = getDataFromProvider(context, uid);
        Logger.logDebug(TAG, "getDataVersionFromProvider: parseXmlContent xml:" + xml);
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            // Moves to the root start tag, so the loop starts inside the document.
            parser.nextTag();
            while (true) {
                switch (parser.next()) {
                    // 1 is XmlPullParser.END_DOCUMENT: reaching it means no version tag was found.
                    case 1:
                        return null;
                    // 2 is START_TAG. nextText returns the element's text and leaves the parser on
                    // its end tag.
                    case 2:
                        if (parser.getName().equals("version")) {
                            return parser.nextText();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, "parseXmlContent() Exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the bundled resource for the current brand; try-with-resources closes the parser on
     * every path. Returns null when no version tag exists or parsing throws.
     */
    public static String getInternalConfigVersion(Context context) {
        Resources resources = context.getResources();
        try (XmlResourceParser parser = resources.getXml(getDefaultConfigResId())) {
            int eventType = parser.getEventType();
            // Starts from the current event instead of calling next first, so a version tag at the
            // starting position is still checked.
            while (eventType != 1) {
                if (eventType == 2 && "version".equals(parser.getName())) {
                    return parser.nextText();
                }
                eventType = parser.next();
            }
        } catch (Exception e2) {
            Logger.logError(TAG, "getInternalConfigVersion parseXmlContent() Exception:" + e2.getMessage());
        }
        return null;
    }

    public static String getLocalConfigVersion(Context context, String uid) {
        // Mode 0 is Context.MODE_PRIVATE. The key is "romupdate_version_" followed by uid, the
        // same key saveConfigVersion writes.
        return context.getSharedPreferences(LOCAL_SELDALIN_CONFIG_VERSION_FILE, 0).getString("romupdate_version_" + uid, "");
    }

    /** Compares dotted version parts; true when version1 is older than version2. */
    public static boolean isVersionOlder(String[] version1, String[] version2) {
        boolean isOlder;
        int minLength = Math.min(version1.length, version2.length);
        // An empty array on either side leaves nothing to compare, so the result is not older.
        if (minLength <= 0) {
            return false;
        }
        int i = 0;
        // Compares part by part as integers, so "1.10" counts as newer than "1.9". The first
        // unequal part decides.
        while (true) {
            if (i >= minLength) {
                isOlder = false;
                break;
            } else if (Integer.parseInt(version1[i]) < Integer.parseInt(version2[i])) {
                isOlder = true;
                break;
            } else if (Integer.parseInt(version1[i]) > Integer.parseInt(version2[i])) {
                // newer at this part: the lengths no longer matter
                return false;
            } else {
                i++;
            }
        }
        // An equal common prefix with fewer parts counts as older: "1.2" against "1.2.1" gives
        // true, while "1.2.1" against "1.2" gives false.
        if (!isOlder && version1.length < version2.length) {
            return true;
        }
        return isOlder;
    }

    public static boolean isAppRegionValid(SupportApp appInfo) {
        if (appInfo == null) {
            return false;
        }
        boolean isValid = false;
        // An app with no region is valid on every build. "CN" is valid only on non-export builds.
        // "EXP" is valid only on export builds, and there only when SeldaLin is enabled or the
        // package is one of the three listed. Any other region is invalid.
        if (TextUtils.isEmpty(appInfo.getRegion())) {
            return true;
        }
        String region = appInfo.getRegion();
        // The comparison uses String.equals, so it is case-sensitive: "cn" matches neither branch
        // and is invalid.
        if (region.equals("CN")) {
            isValid = !SeldaLinFeatureOption.isVersionExp();
        } else if (region.equals("EXP") && SeldaLinFeatureOption.isVersionExp() && (SeldaLinFeatureOption.isSeldaLinEnabled() || "com.tencent.ig".equals(appInfo.getPkg()) || "com.pubg.imobile".equals(appInfo.getPkg()) || "com.tencent.igce".equals(appInfo.getPkg()))) {
            isValid = true;
        }
        Logger.logDebug(TAG, "isAppRegionValid: " + appInfo.getPkg() + " isValid->" + isValid);
        return isValid;
    }

    /**
     * Checks two companion packages against minimum versions carried by the entry. parseConfigXml
     * calls it only for apps and support-apps entries that already passed isAppRegionValid.
     */
    public static boolean isCosaSupported(Context context, SupportApp appInfo) {
        String oplusCosaSupportVersion = appInfo.getOplusCOSASupportVersion();
        boolean z = true;
        boolean isOplusCosaSupport;
        // A missing requirement counts as met, and both requirements must hold. The temporary
        // SupportApp carries only a package and a min version for
        // VersionUtils.isAppVersionSupported. appInfo must be non-null.
        if (oplusCosaSupportVersion != null) {
            SupportApp oplusCosaApp = new SupportApp();
            oplusCosaApp.setPkg("com.oplus.cosa");
            oplusCosaApp.setMinVersion(oplusCosaSupportVersion);
            isOplusCosaSupport = VersionUtils.isAppVersionSupported(context, oplusCosaApp);
        } else {
            isOplusCosaSupport = true;
        }
        String colorCosaSupportVersion = appInfo.getColorCOSASupportVersion();
        boolean isColorCosaSupport;
        if (colorCosaSupportVersion != null) {
            SupportApp colorCosaApp = new SupportApp();
            colorCosaApp.setPkg("com.coloros.gamespace");
            colorCosaApp.setMinVersion(colorCosaSupportVersion);
            isColorCosaSupport = VersionUtils.isAppVersionSupported(context, colorCosaApp);
        } else {
            isColorCosaSupport = true;
        }
        Logger.logDebug(TAG, "isOplusSupport: " + isOplusCosaSupport + " , isColorSupport: " + isColorCosaSupport);
        // Example: a named first version that is supported plus an absent second version gives
        // true and true, so the result stays true.
        if (!isOplusCosaSupport || !isColorCosaSupport) {
            z = false;
        }
        return z;
    }

    /**
     * Exact, case-sensitive membership test against GAME_PACKAGES; a null name gives false because
     * the list holds no null.
     */
    public static boolean isGamePackage(String pkgName) {
        return GAME_PACKAGES.contains(pkgName);
    }

    /**
     * Puts the entry under its package and replaces any earlier value with that key; the
     * LinkedHashMap keeps the first insertion position. parseConfigXml passes jumpAppList as the
     * second argument, so bind-capable entries also end up in the display-area map.
     */
    public static void putSupportApp(LinkedHashMap<String, SupportApp> map, List<SupportApp> bindSupportAppList, SupportApp supportApp) {
        if (!isGamePackage(supportApp.getPkg())) {
            map.put(supportApp.getPkg(), supportApp);
            if (supportApp.isSupportBind()) {
                bindSupportAppList.add(supportApp);
            }
        }
    }

    /**
     * Follows the same rules as putSupportApp. It runs afterwards, so an 11.3 entry whose package
     * is already present overwrites the earlier value.
     */
    public static void putSupportApp113(LinkedHashMap<String, SupportApp> map, List<SupportApp> bindSupportAppList, SupportApp supportApp) {
        if (!isGamePackage(supportApp.getPkg())) {
            map.put(supportApp.getPkg(), supportApp);
            if (supportApp.isSupportBind()) {
                bindSupportAppList.add(supportApp);
            }
        }
    }

    /**
     * Keys the area by package, so the last area with a given package wins.
     */
    public static void putDiscernArea(LinkedHashMap<String, DiscernArea> map, DiscernArea discernArea) {
        map.put(discernArea.getPkg(), discernArea);
    }

    /**
     * Uses the same keying as putDiscernArea, but for the unfold-area map.
     */
    public static void putUnfoldDiscernArea(LinkedHashMap<String, DiscernArea> map, DiscernArea discernArea) {
        map.put(discernArea.getPkg(), discernArea);
    }

    /**
     * Later entries with the same package replace earlier ones. The list passed in also holds the
     * bind-capable support apps added by putSupportApp.
     */
    public static void putJumpApp(LinkedHashMap<String, SupportApp> map, SupportApp supportApp) {
        map.put(supportApp.getPkg(), supportApp);
    }

    /**
     * Makes a single pass over parser events. Section start tags set flags, each app start tag
     * creates a fresh record, and child tags fill it through nextText. An app end tag decides
     * which list gets the record, and after the loop each non-empty list becomes a package-keyed
     * map for ConfigsHelper. isSystemApp picks the default setters or the regular setters for
     * support apps and discern areas; unfold and display areas use one setter either way.
     */
    public static void parseConfigXml(Context context, XmlPullParser parser, boolean isSystemApp) throws IOException, XmlPullParserException {
        Logger.logDebug(TAG, "parseXml");
        List<DiscernArea> discernAreaList = new ArrayList<>();
        List<DiscernArea> discernAreaUnfoldList = new ArrayList<>();
        // Uses the maximum window bounds, so the values do not depend on the current window size.
        Rect currentBounds = CompatibilityUtils.getWindowManager(context).getMaximumWindowMetrics().getBounds();
        // Normalizes the sides so orientation does not matter: bounds of 1080x2400 or 2400x1080
        // both give screenHeight 2400 and screenWidth 1080.
        int screenHeight = Math.max(currentBounds.width(), currentBounds.height());
        int screenWidth = Math.min(currentBounds.width(), currentBounds.height());
        List<SupportApp> supportAppList = new ArrayList<>();
        List<SupportApp> jumpAppList = new ArrayList<>();
        List<SupportApp> supportApp113List = new ArrayList<>();
        // Keeps the last screen-width value until a later screen-height tag compares the pair. It
        // is not reset for each app.
        int tmpScreenWidth = 0;
        ArrayList<CompatibilityMode> discernCompatList = null;
        ArrayList<CompatibilityMode> discernUnfoldCompatList = null;
        SupportApp supportApp = null;
        CompatibilityMode tmpCompatMode = null;
        boolean isDiscernTag = false;
        DiscernArea tmpDiscernArea = null;
        boolean isSupportApps = false;
        boolean isDiscernUnfold = false;
        boolean isJumpApps = false;
        boolean isValidScreen = false;
        boolean isOriginalApps = false;
        boolean isSupportApp113 = false;
        // Event codes are XmlPullParser constants: 1 is END_DOCUMENT, 2 is START_TAG, 3 is
        // END_TAG. Text events match no branch and pass untouched.
        for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
            if (eventType == 2) {
                // Section tags only set flags here. The same start tag then also runs through the
                // field switches below, where these names match no case.
                switch (parser.getName()) {
                    case "support-apps":
                        // Entering support-apps clears the apps flag, because the app end handling
                        // checks the apps flag first.
                        isOriginalApps = false;
                        isSupportApps = true;
                        break;
                    case "support-app-113":
                        isSupportApp113 = true;
                        break;
                    case "apps":
                        isOriginalApps = true;
                        break;
                    case "update-support":
                        // These two switches are read wherever they appear in the document, not
                        // only inside a section.
                        ConfigsHelper.getInstance().setFunctionSwitchEnabled(Boolean.parseBoolean(parser.nextText()));
                        break;
                    case "function-available":
                        ConfigsHelper.getInstance().setEnabled(Boolean.parseBoolean(parser.nextText()));
                        break;
                    case "jump-apps":
                        isJumpApps = true;
                        break;
                    case "discern-unfold":
                        isDiscernUnfold = true;
                        break;
                    case "discern":
                        isDiscernTag = true;
                        break;
                    default:
                        break;
                }
                // Inside an app section every start tag reaches this point. Child tags that come
                // before the first app tag are dropped because supportApp is still null.
                if (isOriginalApps || isSupportApps || isJumpApps || isSupportApp113) {
                    if (parser.getName().equals("app")) {
                        supportApp = new SupportApp();
                    }
                    if (supportApp == null) {
                        // continue also skips the discern handling below for this tag.
                        continue;
                    }
                    switch (parser.getName()) {
                        case "support-glass":
                            supportApp.setSupportGlass(Boolean.parseBoolean(parser.nextText()));
                            break;
                        case "updatable":
                            supportApp.setSupportUpdate(Boolean.parseBoolean(parser.nextText()));
                            break;
                        case "support-bind":
                            supportApp.setSupportBind(Boolean.parseBoolean(parser.nextText()));
                            break;
                        case "support-cosa":
                            supportApp.setSupportCOSA(Boolean.parseBoolean(parser.nextText()));
                            break;
                        case "min-version":
                            supportApp.setMinVersion(parser.nextText());
                            break;
                        case "priority":
                            // A non-integer value throws NumberFormatException, which this method
                            // does not catch. Its callers log it, and no maps reach ConfigsHelper
                            // for that pass.
                            supportApp.setPriority(Integer.parseInt(parser.nextText()));
                            break;
                        case "region":
                            supportApp.setRegion(parser.nextText());
                            break;
                        case "max-version":
                            supportApp.setMaxVersion(parser.nextText());
                            break;
                        case "oplus-cosa-version":
                            supportApp.setOplusCOSASupportVersion(parser.nextText());
                            break;
                        case "pkg":
                            supportApp.setPkg(parser.nextText());
                            break;
                        case "taxi-enable":
                            supportApp.setTaxiEnable(Boolean.parseBoolean(parser.nextText()));
                            break;
                        case "seldalin-version":
                            supportApp.setSeldaLinVersion(parser.nextText());
                            break;
                        case "signature": {
                            String signatures = parser.nextText();
                            if (signatures != null) {
                                // Splits a comma-separated list, so "a,b" adds two signatures.
                                // Surrounding spaces stay part of each item.
                                for (String signature : signatures.split(",")) {
                                    supportApp.addSignature(signature);
                                }
                            }
                            break;
                        }
                        case "min-exclude":
                            supportApp.setExcludeMinVersion(Boolean.parseBoolean(parser.nextText()));
                            break;
                        case "max-exclude":
                            supportApp.setExcludeMaxVersion(Boolean.parseBoolean(parser.nextText()));
                            break;
                        case "color-cosa-version":
                            supportApp.setColorCOSASupportVersion(parser.nextText());
                            break;
                        default:
                            break;
                    }
                }
                // Inside either discern section, an app start tag begins a new area with fresh
                // compat lists for both sections.
                if (isDiscernTag || isDiscernUnfold) {
                    if (parser.getName().equals("app")) {
                        tmpDiscernArea = new DiscernArea();
                        discernCompatList = new ArrayList<>();
                        discernUnfoldCompatList = new ArrayList<>();
                    }
                    if (tmpDiscernArea != null) {
                        switch (parser.getName()) {
                            case "pad-h-offset":
                                tmpDiscernArea.setPadHorizontalOffset(Integer.parseInt(parser.nextText()));
                                break;
                            case "basic-width":
                                tmpDiscernArea.setBasicWidth(Integer.parseInt(parser.nextText()));
                                break;
                            case "image-type":
                                tmpDiscernArea.setImageType(Integer.parseInt(parser.nextText()));
                                break;
                            case "height":
                                tmpDiscernArea.setHeight(Float.parseFloat(parser.nextText()));
                                break;
                            case "density-change-offset":
                                tmpDiscernArea.setDensityChangeOffset(Integer.parseInt(parser.nextText()));
                                break;
                            case "screen-height": {
                                // The "-new" pad offsets only apply when the configured screen matches this device
                                int tmpScreenHeight = Integer.parseInt(parser.nextText());
                                // Example: screen-width 2400 followed by screen-height 1080 on a
                                // device with 1080x2400 bounds gives true, because the configured
                                // width is compared with the longer side. The flag stays set until
                                // an other-screen end tag clears it.
                                isValidScreen = tmpScreenWidth == screenHeight && tmpScreenHeight == screenWidth;
                                break;
                            }
                            case "pkg":
                                tmpDiscernArea.setPkg(parser.nextText());
                                break;
                            case "top":
                                tmpDiscernArea.setTop(Float.parseFloat(parser.nextText()));
                                break;
                            case "left":
                                tmpDiscernArea.setLeft(Float.parseFloat(parser.nextText()));
                                break;
                            case "width":
                                tmpDiscernArea.setWidth(Float.parseFloat(parser.nextText()));
                                break;
                            case "pad-h-offset-new":
                                // When the flag is false, nextText is not called. The parser stays
                                // on this start tag, and the loop passes its text as an ordinary
                                // event.
                                if (isValidScreen) {
                                    tmpDiscernArea.setPadHorizontalOffset(Integer.parseInt(parser.nextText()));
                                }
                                break;
                            case "uimodel-change-offset":
                                tmpDiscernArea.setUiModelChangeOffset(Integer.parseInt(parser.nextText()));
                                break;
                            case "max-num":
                                tmpDiscernArea.setMaxNum(Integer.parseInt(parser.nextText()));
                                break;
                            case "pad-v-offset":
                                tmpDiscernArea.setPadVerticalOffset(Integer.parseInt(parser.nextText()));
                                break;
                            case "min-num":
                                tmpDiscernArea.setMinNum(Integer.parseInt(parser.nextText()));
                                break;
                            case "basic-density":
                                tmpDiscernArea.setBasicDensity(Float.parseFloat(parser.nextText()));
                                break;
                            case "compatibility-mode":
                                // Creates a new compatibility-mode record. The tags that follow
                                // set its ratio and offsets, and its end tag appends it to the
                                // list for the open discern section.
                                tmpCompatMode = new CompatibilityMode();
                                break;
                            case "screen-ratio":
                                // Before the first compatibility-mode tag these values are
                                // ignored. After it, they update the most recently created record.
                                if (tmpCompatMode != null) {
                                    tmpCompatMode.setScreenRatio(Double.parseDouble(parser.nextText()));
                                }
                                break;
                            case "screen-width":
                                tmpScreenWidth = Integer.parseInt(parser.nextText());
                                break;
                            case "left-offset":
                                if (tmpCompatMode != null) {
                                    tmpCompatMode.setLeftOffset(Integer.parseInt(parser.nextText()));
                                }
                                break;
                            case "pad-v-offset-new":
                                if (isValidScreen) {
                                    tmpDiscernArea.setPadVerticalOffset(Integer.parseInt(parser.nextText()));
                                }
                                break;
                            case "top-offset":
                                if (tmpCompatMode != null) {
                                    tmpCompatMode.setTopOffset(Integer.parseInt(parser.nextText()));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (eventType == 3) {
                switch (parser.getName()) {
                    case "support-apps":
                        Logger.logDebug(TAG, "parseXml -> TAG_SUPPORT_APPS END");
                        isSupportApps = false;
                        break;
                    case "other-screen":
                        // Closing other-screen ends the screen match, so the -new offsets stop
                        // applying.
                        isValidScreen = false;
                        break;
                    case "support-app-113":
                        isSupportApp113 = false;
                        break;
                    case "app": {
                        Logger.logDebug(TAG, "parseXml -> TAG_APP END");
                        // Entries in the apps section need no SeldaLin version check; entries in
                        // support-apps must pass VersionUtils.isSeldaLinVersionSupported.
                        boolean isOriginalAppSupport = isOriginalApps || (isSupportApps && VersionUtils.isSeldaLinVersionSupported(context, supportApp));
                        Logger.logDebug(TAG, supportApp + " AppFunction->" + isOriginalAppSupport + "AppRegion" + isAppRegionValid(supportApp));
                        if (isOriginalAppSupport) {
                            // The app-version result is stored on the entry rather than used as a
                            // filter, so an entry that fails it is still listed.
                            if (supportApp != null && isAppRegionValid(supportApp) && isCosaSupported(context, supportApp)) {
                                Logger.logDebug(TAG, "parseXml -> add support apps: " + supportApp.toString());
                                supportApp.setValid(VersionUtils.isAppVersionSupported(context, supportApp));
                                supportAppList.add(supportApp);
                            }
                            // Cleared even when the entry is rejected, so its fields do not carry
                            // over into the next app.
                            supportApp = null;
                        } else if (isDiscernTag) {
                            // An app end tag reaches the discern branches only when the
                            // app-section check above gave false.
                            if (tmpDiscernArea != null) {
                                // Attaches the compat list collected for this area inside the
                                // discern section.
                                tmpDiscernArea.setCompatibilityModeList(discernCompatList);
                                Logger.logDebug(TAG, "parseXml -> add discern area: " + tmpDiscernArea.toString());
                                discernAreaList.add(tmpDiscernArea);
                            }
                            tmpDiscernArea = null;
                        } else if (isDiscernUnfold) {
                            if (tmpDiscernArea != null) {
                                tmpDiscernArea.setCompatibilityModeList(discernUnfoldCompatList);
                                Logger.logDebug(TAG, "parseXml -> add unfold discern area: " + tmpDiscernArea.toString());
                                discernAreaUnfoldList.add(tmpDiscernArea);
                            }
                        } else if (isJumpApps) {
                            // Jump apps skip the region and companion checks; the version result
                            // is stored, not used as a filter.
                            if (supportApp != null) {
                                Logger.logDebug(TAG, "parseXml -> add jump support apps: " + supportApp.toString());
                                supportApp.setValid(VersionUtils.isAppVersionSupported(context, supportApp));
                                jumpAppList.add(supportApp);
                                supportApp = null;
                            }
                        } else if (isSupportApp113) {
                            Logger.logDebug(TAG, "parseXml -> add support 11.3 AppRegion : " + isAppRegionValid(supportApp));
                            // 11.3 entries need a valid region but skip the companion check, and
                            // supportApp is cleared only when the entry is accepted.
                            if (supportApp != null && isAppRegionValid(supportApp)) {
                                Logger.logDebug(TAG, "parseXml -> add support 11.3 apps: " + supportApp.toString());
                                supportApp.setValid(VersionUtils.isAppVersionSupported(context, supportApp));
                                supportApp113List.add(supportApp);
                                supportApp = null;
                            }
                        }
                        break;
                    }
                    case "apps":
                        Logger.logDebug(TAG, "parseXml -> TAG_ORIGINAL_APPS END");
                        isOriginalApps = false;
                        break;
                    case "jump-apps":
                        Logger.logDebug(TAG, "parseXml -> TAG_JUMP_APPS");
                        isJumpApps = false;
                        break;
                    case "discern-unfold":
                        isDiscernUnfold = false;
                        break;
                    case "compatibility-mode":
                        // Appends the finished record to the list of whichever discern section is
                        // open, checking discern before unfold.
                        if (tmpDiscernArea != null) {
                            if (isDiscernTag) {
                                if (tmpCompatMode != null && discernCompatList != null) {
                                    discernCompatList.add(tmpCompatMode);
                                }
                            } else if (isDiscernUnfold && tmpCompatMode != null && discernUnfoldCompatList != null) {
                                discernUnfoldCompatList.add(tmpCompatMode);
                            }
                        }
                        break;
                    case "discern":
                        Logger.logDebug(TAG, "parseXml -> TAG_DISCERN END");
                        isDiscernTag = false;
                        break;
                    default:
                        break;
                }
            }
        }
        // Both lists feed one map. The 11.3 entries join only on OS 11.3 or above with the remote
        // switch on, and they are added after the regular entries.
        if (!supportAppList.isEmpty() || !supportApp113List.isEmpty()) {
            LinkedHashMap<String, SupportApp> supportAppMap = new LinkedHashMap<>();
            if (!supportAppList.isEmpty()) {
                supportAppList.forEach(app -> putSupportApp(supportAppMap, jumpAppList, app));
            }
            if (!supportApp113List.isEmpty() && OsUtils.isAboveOs1130() && ConfigsHelper.getInstance().isRemoteEnabled()) {
                supportApp113List.forEach(app -> putSupportApp113(supportAppMap, jumpAppList, app));
            }
            if (!supportAppMap.isEmpty()) {
                // Results from the bundled resource go to the default setters; results from the
                // downloaded file go to the regular ones.
                if (isSystemApp) {
                    ConfigsHelper.getInstance().setDefaultSupportApps(supportAppMap);
                } else {
                    ConfigsHelper.getInstance().setSupportApps(supportAppMap);
                }
            }
        }
        // Discern areas follow the same default-or-regular split as support apps.
        if (!discernAreaList.isEmpty()) {
            LinkedHashMap<String, DiscernArea> discernAreaMap = new LinkedHashMap<>();
            discernAreaList.forEach(area -> putDiscernArea(discernAreaMap, area));
            if (isSystemApp) {
                ConfigsHelper.getInstance().setDefaultDiscernAreas(discernAreaMap);
            } else {
                ConfigsHelper.getInstance().setDiscernAreas(discernAreaMap);
            }
        }
        if (!discernAreaUnfoldList.isEmpty()) {
            LinkedHashMap<String, DiscernArea> discernUnfoldAreaMap = new LinkedHashMap<>();
            discernAreaUnfoldList.forEach(area -> putUnfoldDiscernArea(discernUnfoldAreaMap, area));
            // Unfold areas have no default variant, so bundled and downloaded parses both write
            // through this setter.
            ConfigsHelper.getInstance().setUnfoldAreas(discernUnfoldAreaMap);
        }
        if (!jumpAppList.isEmpty()) {
            LinkedHashMap<String, SupportApp> jumpAppMap = new LinkedHashMap<>();
            jumpAppList.forEach(app -> putJumpApp(jumpAppMap, app));
            // The jump list includes both the jump-apps entries and the bind-capable support apps
            // added by putSupportApp, keyed by package.
            ConfigsHelper.getInstance().setDisplayAreas(jumpAppMap);
        }
    }

    /**
     * Writes the version under the key getLocalConfigVersion reads. commit writes synchronously,
     * and its boolean result is not checked.
     */
    public static void saveConfigVersion(Context context, String version, String uid) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LOCAL_SELDALIN_CONFIG_VERSION_FILE, 0).edit();
        editor.putString(LOCAL_SELDALIN_CONFIG_VERSION_KEY_HEADER + uid, version);
        editor.commit();
    }

    /**
     * Synchronized on the class, so two calls cannot parse at the same time. Only the name
     * "apps_seldalin_configs" selects a file to parse.
     */
    public static synchronized void updateDataFromLocalFile(Context context, String config) {
        Reader permReader = null;
        File permReleaseFile = null;
        if (config.equals("apps_seldalin_configs")) {
            permReleaseFile = new File(context.getFilesDir(), getConfigFileName());
            // With no stored version the bundled resource is used, since no download has been
            // recorded.
            boolean isUsingApp = TextUtils.isEmpty(LOCAL_CONFIG_VERSION);
            if (!TextUtils.isEmpty(INTERNAL_SELDALIN_CONFIG_VERSION) && !TextUtils.isEmpty(LOCAL_CONFIG_VERSION)) {
                // Example: a saved "3.1" and a bundled "3.2" give true, so the newer bundled
                // resource is parsed instead of the download.
                isUsingApp = isVersionOlder(LOCAL_CONFIG_VERSION.split("\\."), INTERNAL_SELDALIN_CONFIG_VERSION.split("\\."));
            }
            Logger.logDebug(TAG, "updateDataFromLocalRomupdateFile: isUsingApp " + isUsingApp);
            // A missing file also falls back to the resource. The method returns after that parse
            // and never reads the file.
            if (!permReleaseFile.exists() || isUsingApp) {
                updateDefaultConfigs(context, getDefaultConfigResId());
                return;
            }
        }
        // Any config name other than "apps_seldalin_configs" returns here without parsing anything.
        if (permReleaseFile == null) {
            return;
        }
        try {
            try {
                // Opening the reader can fail if the file disappears after the exists check; that
                // case is logged and the method returns.
                permReader = new FileReader(permReleaseFile);
            } catch (FileNotFoundException e7) {
                Logger.logDebug(TAG, "Couldn't find or open apps_seldalin_configs file " + permReleaseFile);
                return;
            }
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(permReader);
            // false sends the results to the regular ConfigsHelper setters, not the defaults.
            parseConfigXml(context, parser, false);
        } catch (Exception e2) {
            // Any parse or number error is logged here. Maps are handed over only after the loop,
            // so a failed pass sets none, though switches already read stay set.
            Logger.logWarn(TAG, "Got execption parsing permissions." + e2);
        } finally {
            if (permReader != null) {
                try {
                    permReader.close();
                } catch (IOException e) {
                    Logger.logWarn(TAG, "Got execption close permReader." + e);
                }
            }
        }
    }

    /**
     * Parses a bundled XML resource with isSystemApp true, so results go to the default setters.
     * Parse errors are logged rather than thrown, and the parser is closed in finally.
     */
    public static void updateDefaultConfigs(Context context, int resId) {
        XmlResourceParser parser = context.getResources().getXml(resId);
        if (parser == null) {
            Logger.logDebug(TAG, "updateDefaultConfigsFromResourceXml -> xmlResourceParser == null");
            return;
        }
        try {
            parseConfigXml(context, parser, true);
        } catch (Exception e) {
            Logger.logDebug(TAG, "updateDefaultConfigsFromResourceXml -> parseXml exception: " + e);
        } finally {
            parser.close();
        }
    }
}
