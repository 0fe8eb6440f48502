/*
 * A content provider that serves its callers only through call, which looks up the method name in
 * a map filled by the constructor and runs one of two handlers. The read handler parses an XML
 * entry list from the app's files directory and keeps the items of the first list whose type
 * matches the device variant (light, exp or normal). It returns them as a serializable list of
 * attribute maps, but only while a shared-preferences request counter is still zero. The update
 * handler just increments that counter. Both handlers schedule the process to kill itself five
 * seconds later on the main thread, and the update handler restarts that countdown.
 */
package com.coloros.edgepanel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.coloros.common.utils.LogUtils;
import com.coloros.edgepanel.utils.EdgePanelFeatureOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SidebarDataProvider extends ContentProvider {
    private static final String TAG = "SidebarDataProvider";

    /**
     * Package whose manifest metadata needUpdateSp inspects to decide whether the request counter
     * may advance after a file read.
     */
    private static final String PACKAGE_EDGE_PANEL_SERVICE_SIDEBAR = "com.coloros.smartsidebar";

    private static final String PROVIDE_SIDEBAR_DATA = "provide_sidebar_data";

    /**
     * Preference key for the request counter; getSideBarUserData parses the file only while this
     * value is 0.
     */
    private static final String REQUEST_TIMES = "request_times";

    private static final String TAG_RESOURCES = "resources";

    private static final String TAG_LIST = "list";
    private static final String ATTR_VERSION = "version";
    private static final String TAG_ITEM = "item";
    private static final String ATTR_VALUE = "value";
    private static final String ATTR_CLONE = "clone";
    private static final String ATTR_PKG = "pkg";

    private static final String ATTR_ALIAS = "alias";

    private static final String SIDEBAR_META_DATA_KEY = "ota_meta";

    private static final String SIDEBAR_META_DATA_VALUE = "ota_q_r";

    /**
     * Delay before the scheduled self-kill, 5 * 1000 ms = 5 seconds after the latest scheduling
     * call.
     */
    private static final long KILL_PROCESS_DELAY_TIME = 5 * 1000L;

    private static final String FILE_DIRECTORY = "edge_panel";

    private static final String METHOD_GET_SIDEBAR_USER_DATA = "getSidebarUserData";

    private static final String METHOD_UPDATE_FLOAT_PROVIDER = "updateFloatProvider";

    private static final String ATTR_TYPE = "type";
    private static final String ATTR_TYPE_VALUE_EXP = "exp";
    private static final String ATTR_TYPE_VALUE_NORMAL = "normal";
    private static final String ATTR_TYPE_VALUE_LIGHT = "light";

    private static final String FILE_ENTRY_USER = "coloros_ep_entry_user.xml";

    /**
     * Static, so every instance posts its kill runnable to the same main-looper queue.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps call method names to handlers; it is written only in the constructor and only read
     * afterwards.
     */
    private final Map<String, BiFunction<String, Bundle, Bundle>> mMethodMap = new HashMap<>();

    // One shared instance so a pending kill can be removed and re-posted
    private final Runnable mKillProcessRunnable = this::killProcess;

    public SidebarDataProvider() {
        mMethodMap.put(METHOD_GET_SIDEBAR_USER_DATA, this::getSideBarUserData);
        mMethodMap.put(METHOD_UPDATE_FLOAT_PROVIDER, this::updateProviderData);
    }

    /**
     * Does no setup and reports success; all context-dependent work waits until call runs.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The cursor and row operations are not supported: query, insert and getType return null, and
     * delete and update report 0 rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Returns null for an empty or unregistered method name; otherwise the handler receives arg in
     * its first parameter (named method there) plus extras, and its bundle is returned.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (TextUtils.isEmpty(method)) {
            return null;
        }
        BiFunction<String, Bundle, Bundle> function = mMethodMap.get(method);
        if (function == null) {
            return null;
        }
        return function.apply(arg, extras);
    }

    /**
     * Reloads the feature options on every call; the light check comes first, so a device that is
     * both light and exp gets "light".
     */
    private String getListType() {
        EdgePanelFeatureOption.loadFeatureOption(getContext());
        if (EdgePanelFeatureOption.isLightOS()) {
            return ATTR_TYPE_VALUE_LIGHT;
        } else if (EdgePanelFeatureOption.isVersionExp()) {
            return ATTR_TYPE_VALUE_EXP;
        }

        return ATTR_TYPE_VALUE_NORMAL;
    }

    /**
     * While the counter is 0, the returned bundle holds "userList"; otherwise it is empty. For
     * example, with the counter at 0 and the sidebar metadata matching, the counter stays 0, so
     * the next call parses the file again.
     */
    private Bundle getSideBarUserData(String method, Bundle extras) {
        LogUtils.d(TAG, "getSideBarUserData");
        Bundle bundle = new Bundle();
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(PROVIDE_SIDEBAR_DATA,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        int request_times = sharedPreferences.getInt(REQUEST_TIMES, 0);
        if (request_times == 0) {
            List<Map<String, String>> data = this.readUserListFromFile();
            // The list is an ArrayList of HashMaps, so the cast holds; a null result from a
            // missing file is stored as a null "userList".
            Serializable datas = (Serializable) data;
            bundle.putSerializable("userList", datas);
            boolean isNeedUpdateSp = needUpdateSp();
            //Only 0->1 read data from xml file
            if (isNeedUpdateSp) {
                edit.putInt(REQUEST_TIMES, ++request_times);
                edit.apply();
            }
        } else {
            LogUtils.d(TAG, "getSideBarUserData : already read data before");
        }
        // Each call adds another pending kill without removing an earlier one, so the first kill
        // to come due ends the process.
        sMainHandler.postDelayed(mKillProcessRunnable, KILL_PROCESS_DELAY_TIME);
        return bundle;
    }

    /**
     * Kills this provider's own process; any exception is logged instead of being thrown back to
     * the handler.
     */
    private void killProcess() {
        try {
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            LogUtils.e(TAG, "killProcess", e);
        }
    }

    /**
     * Returns false only when the sidebar package has an ota_meta string equal to
     * SIDEBAR_META_DATA_VALUE. A missing package, missing metadata or any other value returns
     * true, since a lookup failure is caught and falls through.
     */
    private boolean needUpdateSp() {
        try {
            ApplicationInfo applicationInfo = getContext().getPackageManager().
                    getApplicationInfo(PACKAGE_EDGE_PANEL_SERVICE_SIDEBAR,
                            PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                // getString yields null when the key is absent, so equals returns false and the
                // counter is allowed to advance.
                Object value = bundle.getString(SIDEBAR_META_DATA_KEY);
                boolean equal = SIDEBAR_META_DATA_VALUE.equals(value);
                LogUtils.d(TAG, "needUpdateSp has sidebar ota metadata : " + equal);
                return !equal;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return true;
    }

    /**
     * Streams through the document with two flags. userList turns on at the first list whose type
     * attribute matches getListType, and endUserList stops the loop at that list's closing tag.
     * Each item inside the matched list becomes a map holding any type, clone, pkg or alias
     * attributes plus its text under "value".
     */
    private void readUserBeans(XmlPullParser xmlResourceParser, List<Map<String, String>> list) {
        boolean endUserList = false;
        String name = null;
        boolean userList = false;

        final String listType = getListType();
        try {
            // Moves off START_DOCUMENT so the loop begins at the first real event.
            xmlResourceParser.next();
            for (int event = xmlResourceParser.getEventType();
                 (event != XmlPullParser.END_DOCUMENT) && !endUserList;
                 event = xmlResourceParser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        name = xmlResourceParser.getName();
                        Map<String, String> tempBean;
                        if (TAG_RESOURCES.equals(name)) {
                            int count = xmlResourceParser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attrName = xmlResourceParser.getAttributeName(i);
                                if (ATTR_VERSION.equals(attrName)) {
                                    name = xmlResourceParser.getAttributeValue(i);
                                    break;
                                }
                            }
                        } else if (TAG_LIST.equals(name) && !userList) {
                            int count = xmlResourceParser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attrName = xmlResourceParser.getAttributeName(i);
                                if (ATTR_TYPE.equals(attrName)
                                        && listType.equals(xmlResourceParser.getAttributeValue(i))) {
                                    userList = true;
                                }
                            }
                        } else if (TAG_ITEM.equals(name) && userList) {
                            tempBean = new HashMap<>();
                            int count = xmlResourceParser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attrName = xmlResourceParser.getAttributeName(i);
                                switch (attrName) {
                                    case ATTR_TYPE:
                                        tempBean.put(ATTR_TYPE, xmlResourceParser.getAttributeValue(i));
                                        break;
                                    case ATTR_CLONE:
                                        tempBean.put(ATTR_CLONE, xmlResourceParser.getAttributeValue(i));
                                        break;
                                    case ATTR_PKG:
                                        tempBean.put(ATTR_PKG, xmlResourceParser.getAttributeValue(i));
                                        break;
                                    case ATTR_ALIAS:
                                        tempBean.put(ATTR_ALIAS, xmlResourceParser.getAttributeValue(i));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // nextText leaves the parser on the item's end tag, which the loop's
                            // next() then steps past. An item with child elements throws here and
                            // ends the parse, keeping the items collected so far.
                            tempBean.put(ATTR_VALUE, xmlResourceParser.nextText());
                            list.add(tempBean);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Item end tags and end tags of unmatched lists leave this false; only the
                        // closing tag of a list after a match stops the loop.
                        endUserList = TAG_LIST.equals(xmlResourceParser.getName()) && userList;
                        break;
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse or IO error, the items already added to list are kept and returned to the
            // caller.
            LogUtils.e(TAG, "readUserBeans", e);
        } finally {
            // Only resource parsers are closed here; a parser reading the file stream relies on
            // the caller's try-with-resources to close that stream.
            if (xmlResourceParser instanceof XmlResourceParser) {
                ((XmlResourceParser) xmlResourceParser).close();
            }
        }
        LogUtils.i(TAG, "readUserBeans, beans.size = " + list.size());
    }

    /**
     * Returns null when the file is absent or when parser creation or file opening fails before
     * the list exists; a later parse error returns a partial list.
     */
    private List<Map<String, String>> readUserListFromFile() {
        // Builds the path filesDir/edge_panel, and the file entry XML is looked up inside it.
        String edgePanelDirPath = getContext().getFilesDir().getPath() + File.separator + FILE_DIRECTORY;
        File file = new File(edgePanelDirPath, FILE_ENTRY_USER);
        if (!file.exists()) {
            LogUtils.d(TAG, "sidebar file not exist");
            return null;
        }
        XmlPullParser parser = null;
        List<Map<String, String>> userBeans = null;
        try (FileInputStream inputStream = new FileInputStream(file)) {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            // A null encoding lets the parser work out the encoding from the stream itself.
            parser.setInput(inputStream, null);
            userBeans = new ArrayList<Map<String, String>>();
            readUserBeans(parser, userBeans);
            LogUtils.d(TAG, "read sidebar user list size : " + userBeans.size());
        } catch (XmlPullParserException | IOException e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return userBeans;
    }

    /**
     * Unconditionally increments the counter, for example from 0 to 1, so later getSideBarUserData
     * calls skip the file. Removing and reposting the kill moves the deadline to 5 seconds after
     * this call.
     */
    private Bundle updateProviderData(String method, Bundle extras) {
        LogUtils.d(TAG, "getSideBarUserData");
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(PROVIDE_SIDEBAR_DATA,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        int requestTimes = sharedPreferences.getInt(REQUEST_TIMES, 0);
        edit.putInt(REQUEST_TIMES, ++requestTimes);
        edit.apply();
        Bundle bundle = new Bundle();
        sMainHandler.removeCallbacks(mKillProcessRunnable);
        sMainHandler.postDelayed(mKillProcessRunnable, KILL_PROCESS_DELAY_TIME);
        return bundle;
    }
}
