/*
 * A content provider that serves no table data and answers only through call, where the method
 * name picks a handler from mMethodMap. getSidebarUserData reads a user XML file from this app's
 * files directory and returns the items of the list that matches the device's list type, but only
 * while a request counter in SharedPreferences is still 0. updateFloatProvider only raises that
 * counter. Both handlers then schedule this process to be killed five seconds later, so the
 * counter is the state that carries over between process runs.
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

public class OplusSidebarDataProvider extends ContentProvider {

    private static final String TAG = "OplusSidebarDataProvider";

    /**
     * Package whose manifest metadata needUpdateSp reads to decide whether the request counter may
     * be raised.
     */
    private static final String PACKAGE_EDGE_PANEL_SERVICE_SIDEBAR = "com.oplus.smartsidebar";
    /**
     * The user file is read from <files dir>/edge_panel/oplus_ep_entry_user.xml.
     */
    private static final String FILE_DIRECTORY = "edge_panel";
    private static final String FILE_ENTRY_USER = "oplus_ep_entry_user.xml";

    /**
     * XML names read by readUserBeans: a resources root, list elements with a type attribute, and
     * item elements whose attributes and text become map entries.
     */
    private static final String TAG_RESOURCES = "resources";
    private static final String TAG_LIST = "list";
    private static final String TAG_ITEM = "item";
    private static final String ATTR_TYPE = "type";
    private static final String ATTR_CLONE = "clone";
    private static final String ATTR_PKG = "pkg";
    private static final String ATTR_ALIAS = "alias";
    private static final String ATTR_VALUE = "value";
    /**
     * Possible list types, of which getListType picks one; only a list whose type attribute equals
     * it is read.
     */
    private static final String ATTR_TYPE_VALUE_NORMAL = "normal";
    private static final String ATTR_TYPE_VALUE_EXP = "exp";
    private static final String ATTR_TYPE_VALUE_LIGHT = "light";
    private static final String ATTR_VERSION = "version";

    /**
     * SharedPreferences file and key of the request counter shared by both call handlers.
     */
    private static final String PROVIDE_SIDEBAR_DATA = "provide_sidebar_data";
    private static final String REQUEST_TIMES = "request_times";
    /**
     * Method names that call accepts; any other name yields null.
     */
    private static final String METHOD_GET_SIDEBAR_USER_DATA = "getSidebarUserData";
    private static final String METHOD_UPDATE_FLOAT_PROVIDER = "updateFloatProvider";
    /**
     * When the sidebar package carries this key with exactly this value, getSidebarUserData leaves
     * the counter at 0.
     */
    private static final String SIDEBAR_META_DATA_KEY = "ota_meta";
    private static final String SIDEBAR_META_DATA_VALUE = "ota_q_r";

    /**
     * Delay in milliseconds before this process kills itself after a handled call.
     */
    private static final long KILL_PROCESS_DELAY_TIME = 5000;
    /**
     * Static, so every instance of this provider posts to the same main-thread handler.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Dispatch table from method name to handler taking (arg, extras); filled once in the
     * constructor.
     */
    private final Map<String, BiFunction<String, Bundle, Bundle>> mMethodMap = new HashMap<>();

    // one shared instance so that a pending kill can be removed again
    private final Runnable mKillProcessRunnable = () -> killProcess();

    /**
     * Registers both handlers; the map is not changed afterwards.
     */
    public OplusSidebarDataProvider() {
        mMethodMap.put(METHOD_GET_SIDEBAR_USER_DATA, (s, bundle) -> getSideBarUserData(s, bundle));
        mMethodMap.put(METHOD_UPDATE_FLOAT_PROVIDER, (s, bundle) -> updateProviderData(s, bundle));

    }

    /**
     * Ignores arg and bundle and always returns an empty bundle; its effect is to raise the
     * counter, for example from 0 to 1, after which getSidebarUserData stops returning the user
     * list.
     */
    private Bundle updateProviderData(String arg, Bundle bundle) {
        LogUtils.d(TAG, "getSideBarUserData");
        Bundle res = new Bundle();
        SharedPreferences preferences = getContext().getSharedPreferences(PROVIDE_SIDEBAR_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int requestTimes = preferences.getInt(REQUEST_TIMES, 0);
        requestTimes++;
        editor.putInt(REQUEST_TIMES, requestTimes);
        // apply writes to disk asynchronously, so the new count is in memory at once but may not
        // yet be on disk.
        editor.apply();

        // Removing first restarts the five-second timer from this call instead of leaving an
        // earlier pending kill in place.
        mMainHandler.removeCallbacks(mKillProcessRunnable);
        mMainHandler.postDelayed(mKillProcessRunnable, KILL_PROCESS_DELAY_TIME);
        return res;
    }

    /**
     * Nothing is set up here; returning true marks the provider as loaded.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle bundle) {
        // A null or empty method name returns null without looking up the map.
        if (TextUtils.isEmpty(method)) {
            return null;
        }
        BiFunction<String, Bundle, Bundle> handler = mMethodMap.get(method);
        if (handler == null) {
            return null;
        }
        return handler.apply(arg, bundle);
    }

    /**
     * No table is backed by this provider: query, getType and insert return null, and delete and
     * update report 0 rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    /**
     * Loads the feature options first, then checks light before exp, so a device reporting both
     * gets the light list; neither gives normal.
     */
    private String getListType() {
        EdgePanelFeatureOption.loadFeatureOption(getContext());
        if (EdgePanelFeatureOption.isLightOS()) {
            return ATTR_TYPE_VALUE_LIGHT;
        }
        if (EdgePanelFeatureOption.isVersionExp()) {
            return ATTR_TYPE_VALUE_EXP;
        }
        return ATTR_TYPE_VALUE_NORMAL;
    }

    /**
     * On the first read (counter 0) the bundle holds "userList"; on later reads, or once the
     * counter is non-zero, the bundle is empty.
     */
    private Bundle getSideBarUserData(String s, Bundle bundle) {
        LogUtils.d(TAG, "getSideBarUserData");
        Bundle res = new Bundle();
        SharedPreferences preferences = getContext().getSharedPreferences(PROVIDE_SIDEBAR_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int requestTimes = preferences.getInt(REQUEST_TIMES, 0);
        if (requestTimes == 0) {
            // May be null when the file is missing or the parser cannot be set up; that null is
            // still stored under "userList".
            List<Map<String, String>> userList = readUserListFromFile();
            res.putSerializable("userList", (Serializable) userList);
            // If the sidebar metadata matches, the counter stays 0 and the next call reads the
            // file again.
            if (needUpdateSp()) {
                requestTimes++;
                editor.putInt(REQUEST_TIMES, requestTimes);
                editor.apply();
            }
        } else {
            LogUtils.d(TAG, "getSideBarUserData : already read data before");
        }
        // Posted without removing an earlier one, so each call adds its own pending kill.
        mMainHandler.postDelayed(mKillProcessRunnable, KILL_PROCESS_DELAY_TIME);
        return res;
    }

    /**
     * Kills this app's own process; any exception is only logged.
     */
    private void killProcess() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            LogUtils.e(TAG, "killProcess", e);
        }
    }

    /**
     * Returns false only when the package exists, has metadata, and its ota_meta string equals
     * ota_q_r. A missing package, null metadata or a different value all give true.
     */
    private boolean needUpdateSp() {
        try {
            ApplicationInfo applicationInfo = getContext().getPackageManager()
                    .getApplicationInfo(PACKAGE_EDGE_PANEL_SERVICE_SIDEBAR,
                            PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                boolean sidebarOtaMetaData = SIDEBAR_META_DATA_VALUE.equals(metaData.getString(SIDEBAR_META_DATA_KEY));
                LogUtils.d(TAG, "needUpdateSp has sidebar ota metadata : " + sidebarOtaMetaData);
                return !sidebarOtaMetaData;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return true;
    }

    /**
     * Walks the pull events, collecting only the items of the first list whose type matches
     * getListType, and stops at that list's end tag. On a parse or IO error it logs and keeps the
     * items added so far.
     */
    private void readUserBeans(XmlPullParser parser, List<Map<String, String>> beans) {
        String listType = getListType();
        try {
            boolean foundList = false;
            boolean end = false;
            try {
                // Moves past START_DOCUMENT so the loop starts at the first real event.
                parser.next();
                int event = parser.getEventType();
                while (!end && event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName();
                            if (TAG_RESOURCES.equals(tag)) {
                                for (int i = 0, length = parser.getAttributeCount(); i < length; i++) {
                                    String attrName = parser.getAttributeName(i);
                                    if (ATTR_VERSION.equals(attrName)) {
                                        String version = parser.getAttributeValue(i);
                                        break;
                                    }
                                }
                            } else if (TAG_LIST.equals(tag) && !foundList) {
                                // Once foundList is true this branch is skipped, so only the first
                                // matching list is used. For example, on an exp device with lists
                                // normal then exp, the normal list's items are ignored.
                                for (int i = 0, length = parser.getAttributeCount(); i < length; i++) {
                                    String attrName = parser.getAttributeName(i);
                                    if (ATTR_TYPE.equals(attrName)) {
                                        String typeValue = parser.getAttributeValue(i);
                                        if (listType.equals(typeValue)) {
                                            foundList = true;
                                        }
                                    }
                                }
                            } else if (TAG_ITEM.equals(tag) && foundList) {
                                // Only type, clone, pkg and alias are copied; other attributes are
                                // dropped, and any of these four may be absent from the map.
                                Map<String, String> itemData = new HashMap<>();
                                for (int i = 0, length = parser.getAttributeCount(); i < length; i++) {
                                    String attrName = parser.getAttributeName(i);
                                    switch (attrName) {
                                        case ATTR_TYPE:
                                            itemData.put(ATTR_TYPE, parser.getAttributeValue(i));
                                            break;
                                        case ATTR_CLONE:
                                            itemData.put(ATTR_CLONE, parser.getAttributeValue(i));
                                            break;
                                        case ATTR_PKG:
                                            itemData.put(ATTR_PKG, parser.getAttributeValue(i));
                                            break;
                                        case ATTR_ALIAS:
                                            itemData.put(ATTR_ALIAS, parser.getAttributeValue(i));
                                            break;
                                    }
                                }
                                // nextText returns the item's text and moves the parser to the
                                // item's end tag, so the next event follows that item.
                                itemData.put(ATTR_VALUE, parser.nextText());
                                beans.add(itemData);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // Closing a list that did not match leaves end false, so scanning goes
                            // on to later lists.
                            if (TAG_LIST.equals(parser.getName())) {
                                end = foundList;
                            }
                            break;
                    }
                    event = parser.next();
                }
            } catch (XmlPullParserException | IOException e) {
                LogUtils.e(TAG, "readUserBeans", e);
            }
        } finally {
            // Only resource parsers are closed here; the factory parser used by
            // readUserListFromFile does not match this check, and its stream is closed by that
            // method.
            if (parser instanceof XmlResourceParser) {
                ((XmlResourceParser) parser).close();
            }
        }
        LogUtils.i(TAG, "readUserBeans, beans.size = " + beans.size());

    }

    /**
     * Returns null if the file is missing or the parser cannot be created or fed. Otherwise it
     * returns a list, which may be empty or partial, because readUserBeans handles its own parse
     * errors.
     */
    private List<Map<String, String>> readUserListFromFile() {
        String path = getContext().getFilesDir().getPath() + File.separator + FILE_DIRECTORY;
        File userFile = new File(path, FILE_ENTRY_USER);
        if (!userFile.exists()) {
            LogUtils.d(TAG, "sidebar file not exist");
            return null;
        }
        try (FileInputStream inputStream = new FileInputStream(userFile)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // A null encoding lets the parser detect it from the XML declaration.
            parser.setInput(inputStream, null);
            List<Map<String, String>> userList = new ArrayList<>();
            readUserBeans(parser, userList);
            LogUtils.d(TAG, "read sidebar user list size : " + userList.size());
            return userList;
        } catch (XmlPullParserException | IOException e) {
            LogUtils.e(TAG, e.getMessage());
            return null;
        }
    }
}
