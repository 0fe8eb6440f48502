/*
 * Builds the main settings screen from an XML resource, then fills it in initPreferences, which
 * ConfigsHelper runs as a callback once its configs have loaded. If the feature config is
 * disabled, initPreferences disables the main toggle and removes both app categories; otherwise it
 * sets the toggle from stored settings and adds one switch per supported app via
 * initAppPreference. Changes to the toggle and to per-app switches are written through
 * SettingsHelper as 1 or 0, and onResume reads them back through refreshPreferenceStates. An
 * install callback registered under TAG adds or removes per-app entries; onDestroy removes it. The
 * toggle state together with mEnableAppCount decides whether the apps category is on screen.
 */
package seldalin.settings;

import newfeature.NewFeatureProxyManager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import seldalin.SeldaLinFeatureOption;
import seldalin.SeldaLinUtils;
import seldalin.PackageUtils;
import seldalin.BitmapUtils;
import seldalin.Logger;
import seldalin.MainSwitchStats;
import seldalin.SauHelper;
import seldalin.SettingsHelper;
import seldalin.VersionUtils;

import app.seldalin.helper.ConfigsHelper;
import app.seldalin.receiver.AppInstallReceiver;

import coloros.seldalin.SeldaLinDimenRes;
import coloros.seldalin.SeldaLinXmlRes;

import com.coloros.seldalin.models.bean.AppItem;
import com.coloros.seldalin.models.bean.AppItemEnum;
import com.coloros.seldalin.models.bean.SupportApp;
import com.coloros.seldalin.settings.SeldaLinDescriptionPreference;
import com.coloros.seldalin.settings.VersionPreference;
import com.coloros.seldalin.view.SeldaLinTopTipsPreference;
import com.coloros.common.R;
import com.coloros.common.settings.BaseSettingsFragment;
import com.coloros.common.utils.CosaUtils;
import com.coui.appcompat.preference.COUIJumpPreference;
import com.coui.appcompat.preference.COUIPreferenceCategory;
import com.coui.appcompat.preference.COUISwitchPreference;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the change listener for the main toggle and each per-app switch, and as the click
 * listener for the toggle once the feature is disabled.
 */
public class SeldaLinMainSettingsFragment extends BaseSettingsFragment
    implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

  private static final String TAG = "SeldaLinMainSettingsFragment";
  /**
   * Used both as the preference key in the XML and as the settings name that SettingsHelper reads
   * and writes.
   */
  private static final String KEY_AIR_VIEW_TOGGLE = "air_view_toggle";
  private static final String KEY_JUMP_PREFERENCE_SUPPORT_APPS = "air_view_support_apps";
  private static final String KEY_PREFERENCE_CATEGORY_SUPPORT_APPS =
      "air_view_support_apps_category";
  private static final String KEY_PREFERENCE_CATEGORY_APPS = "air_view_apps_category";
  private static final String KEY_PREFERENCE_CATEGORY_VERSION = "air_view_app_version";
  private static final String KEY_PREFERENCE_VERSION = "key_update";
  private static final String KEY_PREFERENCE_DESCRIPTION = "air_view_description";
  private static final String KEY_PREFERENCE_TOP_TIPS = "air_view_top_tips_key";

  public Context mContext;
  /**
   * Set in initPreferences; initAppPreference needs it for getPackageInfo and loadLabel.
   */
  public PackageManager mPm;

  /**
   * Package names of supported apps, taken from ConfigsHelper in initPreferences; it is null until
   * that callback runs, which onPreferenceChange checks for.
   */
  public Set<String> mSupportAppKeys;
  /**
   * Number of per-app entries created by initAppPreference. It starts at 0 in onCreate, goes up
   * only when an entry is attached to the apps category, and goes down only when
   * removePreferenceRecursively reports true for a removed package.
   */
  public AtomicInteger mEnableAppCount;

  /**
   * Null until initPreferences runs, so methods that can run earlier check it first.
   */
  public PreferenceScreen mPreferenceScreen;
  public SeldaLinDescriptionPreference mDesc;

  public COUIJumpPreference mPreferenceJumpSupportApps;
  public SeldaLinTopTipsPreference mTopTips;

  public COUISwitchPreference mSeldaLinToggle;
  public VersionPreference mVersionPreference;

  public COUIPreferenceCategory mPreferenceCategorySupportApps;
  public COUIPreferenceCategory mPreferenceCategoryApps;
  public COUIPreferenceCategory mPreferenceCategoryVersion;

  /**
   * check if need to show apps category.
   *
   * @return true if it should display.
   */
  public final boolean shouldShowAppsCategory() {
    // A missing toggle counts as off.
    boolean isMainSwitchEnabled = mSeldaLinToggle != null && mSeldaLinToggle.isChecked();
    // Example: toggle on with two entries added gives true; toggle on with zero entries gives
    // false.
    boolean hasEnabledApps = mEnableAppCount.get() > 0;
    return isMainSwitchEnabled && hasEnabledApps;
  }

  /**
   * check if an app preference exists.
   * @param pkg package name to check
   * @return is preference already exist
   */
  public final boolean hasAppPreference(String pkg) {
    // Compares pkg with each child's getKey(), the same value initAppPreference passes to setKey.
    // mPreferenceCategoryApps and pkg must be non-null.
    int count = mPreferenceCategoryApps.getPreferenceCount();
    for (int i = 0; i < count; i++) {
      Preference pref = mPreferenceCategoryApps.getPreference(i);
      if (pkg.equals(pref.getKey())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Disable the feature and remove app preferences.
   */
  public final void disableSeldaLin() {
    // Unchecked and disabled, the toggle can't be switched, and its clicks now go to
    // onPreferenceClick.
    if (mSeldaLinToggle != null) {
      mSeldaLinToggle.setChecked(false);
      mSeldaLinToggle.setEnabled(false);
      mSeldaLinToggle.setOnPreferenceClickListener(this);
    }
    if (mPreferenceScreen == null) {
      return;
    }
    // when false remove PreferenceJumpSupportAppsCategory
    mPreferenceScreen.removePreference(mPreferenceCategorySupportApps);
    // when false remove supportApps
    mPreferenceScreen.removePreference(mPreferenceCategoryApps);
  }

  /**
   * Re-syncs the toggle, the apps category visibility and each per-app switch with the stored
   * settings values; onResume calls it.
   */
  public final void refreshPreferenceStates() {
    final boolean mainEnabled =
        SettingsHelper.isSettingEnabled(mContext, KEY_AIR_VIEW_TOGGLE);
    if (mSeldaLinToggle != null) {
      mSeldaLinToggle.setChecked(mainEnabled);
    }
    // Both are null until initPreferences runs, so a resume before the configs load skips this
    // block.
    if (mPreferenceScreen != null && mPreferenceCategoryApps != null) {
      if (shouldShowAppsCategory()) {
        mPreferenceScreen.addPreference(mPreferenceCategoryApps);
      } else {
        mPreferenceScreen.removePreference(mPreferenceCategoryApps);
      }
      // refresh individual check
      for (int i = 0; i < mPreferenceCategoryApps.getPreferenceCount(); i++) {
        Preference pref = mPreferenceCategoryApps.getPreference(i);
        // Only switch children are refreshed; each one's key is its package name, which is also
        // its settings name.
        if (pref instanceof COUISwitchPreference) {
          final COUISwitchPreference sw = (COUISwitchPreference) pref;
          final boolean individualEnable =
              SettingsHelper.isSettingEnabled(mContext, sw.getKey());
          sw.setChecked(individualEnable);
        }
      }
    }
  }


  public static SeldaLinMainSettingsFragment newInstance() {
    return new SeldaLinMainSettingsFragment();
  }

  @Override
  public boolean onPreferenceChange( Preference p, Object newValue) {
    // The main toggle and the per-app switches, keyed by package, are written; any other key is
    // accepted by returning true.
    final String key = p.getKey();  // different key for different item

    // Main toggle: the new value is stored as 1 or 0, the apps category is shown or hidden to
    // match, and the state is reported to MainSwitchStats.
    if (KEY_AIR_VIEW_TOGGLE.equals(key)) {
      Logger.logDebug(TAG, "onPreferenceChange: air_view_toggle");
      COUISwitchPreference toggle = (COUISwitchPreference) p;
      boolean enabled = (boolean) newValue;
      toggle.setChecked(enabled);

      int state = enabled ? 1 : 0;
      SettingsHelper.putSettingValue(mContext, KEY_AIR_VIEW_TOGGLE, state);

      if (enabled) {
        // Turning the toggle on while mEnableAppCount is 0 leaves the category off screen.
        if (mPreferenceCategoryApps != null && mEnableAppCount.get() > 0) {
          mPreferenceScreen.addPreference(mPreferenceCategoryApps);
        }
      } else {
        if (mPreferenceCategoryApps != null) {
          mPreferenceScreen.removePreference(mPreferenceCategoryApps);
        }
      }

      MainSwitchStats.reportMainSwitchState(state);
    } else if (mSupportAppKeys != null && mSupportAppKeys.contains(key)) {
      SettingsHelper.putSettingValue(mContext, key, (boolean) newValue ? 1 : 0);
    }
    // Returning true lets the preference keep the new value.
    return true;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    // Only the main toggle is handled: its click returns true while the feature config is
    // disabled; any other key returns false.
    switch (preference.getKey()) {
      case KEY_AIR_VIEW_TOGGLE: {
        return !ConfigsHelper.getInstance().isEnabled();
      }
      default:
    }
    return false;
  }

  @Override
  public String getTitle() {
    return getString(R.string.coloros_air_view_name);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Inflated before the configs load; initPreferences later looks these preferences up by key.
    addPreferencesFromResource(SeldaLinXmlRes.air_view_main_settings);
    mContext = getContext();
    mEnableAppCount = new AtomicInteger(0);
    // Until this callback runs, most fields stay null, which is why the lifecycle methods check
    // them.
    ConfigsHelper.getInstance().loadConfigsWithCallback(
        getContext(), true, this::initPreferences);

    NewFeatureProxyManager.getInstance().deleteMessage(mContext,
        "air_view", mContext.getPackageName());
  }

  @Override
  public void onDestroy() {
    Logger.logDebug(TAG, "onDestroy()");
    // Removes the install callback that initPreferences registered under the same TAG.
    AppInstallReceiver.getInstance().removeCallback(TAG);

    SauHelper.unregisterSauAgentObserver();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    Logger.logDebug(TAG, "onDestroyView()");
    super.onDestroyView();
    // mDesc is null if initPreferences never ran.
    if (mDesc != null) {
      mDesc.stopAnimation();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    // Only the support-apps jump entry starts an activity, but true is returned for every
    // preference.
    if (KEY_JUMP_PREFERENCE_SUPPORT_APPS.equals(preference.getKey())) {
      Logger.logDebug(TAG, "start support apps activity");
      Intent intent = new Intent("oppo.intent.action.AIR_VIEW_SUPPORT_APPS_SETTINGS");
      // Limits the intent to this app's own package.
      intent.setPackage(mContext.getPackageName());
      Logger.logDebug(TAG, "onPreferenceTreeClick: " + intent.toString());
      startActivity(intent);
    }
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume so that values stored while the screen was away are reflected.
    refreshPreferenceStates();
    Logger.logDebug(TAG, "Resume Animation");
    if (mDesc != null) {
      mDesc.playNextPage();
      // The top tips are only refreshed when mDesc is non-null.
      updateTopTipsVisibility();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    Logger.logDebug(TAG, "Stop Animation");
    if (mDesc != null) {
      mDesc.stopAnimation();
    }
  }

  // status 0 means the package was installed, anything else means it was removed
  public final void onAppInstalledOrRemoved(int status, String pkg) {
    Logger.logDebug(TAG, "appInstalledOrRemoved(" + status + ", " + pkg + ")");

    // Ignores every event when the supported-apps map is empty, and any package not in it.
    if (ConfigsHelper.getInstance().isSupportAppsEmpty()) {
      return;
    }
    Map<String, SupportApp> apps = ConfigsHelper.getInstance().getSupportApps();
    if (!apps.containsKey(pkg)) {
      return;
    }
    if (status == 0) {
      // An install event for a package that is already listed does nothing, so repeated events
      // don't add a second entry.
      if (hasAppPreference(pkg)) {
        return;
      }
      SupportApp app = ConfigsHelper.getInstance().getSupportApps().get(pkg);
      // Validity is recomputed for the installed version so that the isValid check in
      // initAppPreference sees it.
      app.setValid(VersionUtils.isAppVersionSupported(mContext, app));
      initAppPreference(pkg);
      // The category is looked up by key and re-shown only if it is absent, the main switch is on
      // and an app entry is enabled.
      boolean needAddAppsCategory =
          mPreferenceScreen.findPreference(KEY_PREFERENCE_CATEGORY_APPS) == null && shouldShowAppsCategory();
      Logger.logDebug(
          TAG, "appInstalledOrRemoved -> needAddAppsCategory: " + needAddAppsCategory);
      if (needAddAppsCategory) {
        mPreferenceScreen.addPreference(mPreferenceCategoryApps);
      }
    } else {
      // removePreferenceRecursively returns false when no entry has that key, for example an app
      // that was never valid, so the count drops only for entries that were added.
      if (mPreferenceCategoryApps.removePreferenceRecursively(pkg)) {
        mEnableAppCount.decrementAndGet();
      }
    }
  }

  public final void updateTopTipsVisibility() {
    // The top tips are hidden when COSA is enabled and shown otherwise; a null mTopTips does
    // nothing.
    boolean isCosaEnabled = CosaUtils.isCOSAEnable(mContext.getContentResolver());
    if (isCosaEnabled) {
      Preference topTips = mTopTips;
      if (topTips != null) {
        topTips.setVisible(false);
      }
    } else {
      Preference topTips = mTopTips;
      if (topTips != null) {
        topTips.setVisible(true);
      }
    }
  }

  /**
   * Returns a square icon sized to app_icon_size_in_list, using the themed icon or the platform
   * default icon when there is none; returns null when context is null.
   */
  public final Drawable getAppIcon(Context context, String pkg) {
    if (context == null) {
      return null;
    }
    // The dimension is truncated to int, and the height reuses it.
    int w = (int) context.getResources().getDimension(
        SeldaLinDimenRes.app_icon_size_in_list);
    int h = w;

    Drawable defaultDrawable = SeldaLinUtils.getThemedAppIcon(context, pkg);
    if (defaultDrawable == null) {
      defaultDrawable = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    }
    return BitmapUtils.zoomDrawable(context, defaultDrawable, w, h);
  }

  /**
   * An AppItem summary id wins, with -1 meaning none; otherwise apps that support updates get the
   * update text, and any other app gets an empty string.
   */
  public final String getAppSummary(Context context, String pkg) {
    AppItemEnum appItem = AppItem.getAppItem(pkg);
    if (appItem != null && appItem.getSummaryId() != -1) {
      return context.getString(appItem.getSummaryId());
    }

    SupportApp app = ConfigsHelper.getInstance().getSupportApps().get(pkg);
    if (app != null && app.isSupportUpdate()) {
      return context.getString(R.string.seldalin_setting_game_update_desc);
    }

    return "";
  }

  public final void initAppPreference(String pkg) {
    // When SeldaLinUtils.isEnabled() is false, validity is recomputed here; otherwise the stored
    // isValid() is used as is. mPm must already be set.
    if (!SeldaLinUtils.isEnabled()
        && !ConfigsHelper.getInstance().isSupportAppsEmpty()
        && ConfigsHelper.getInstance().getSupportApps().get(pkg) != null) {
      SupportApp app = ConfigsHelper.getInstance().getSupportApps().get(pkg);
      app.setValid(VersionUtils.isAppVersionSupported(mContext, app));
    }

    // Adds nothing when the map is empty, the package isn't supported, or it is marked invalid.
    if (ConfigsHelper.getInstance().isSupportAppsEmpty()
        || ConfigsHelper.getInstance().getSupportApps().get(pkg) == null
        || !ConfigsHelper.getInstance().getSupportApps().get(pkg).isValid()) {
      Logger.logDebug(TAG, "initContentPreference -> not add " + pkg + " preference");
      return;
    }
    if (!PackageUtils.isGameAllowed(pkg)) {
      Logger.logDebug(TAG, "does not support PUBG");
      return;
    }
    // For an app that isn't installed, NameNotFoundException is logged and pInfo stays null, so no
    // entry is added.
    PackageInfo pInfo = null;
    try {
      pInfo = mPm.getPackageInfo(pkg, 0);
    } catch (PackageManager.NameNotFoundException e) {
      Logger.logError(TAG, "initContentPreference: NameNotFoundException->" + e.getMessage());
    }
    if (pInfo == null) {
      return;
    }
    final ApplicationInfo appinfo = pInfo.applicationInfo;
    if (appinfo == null) {
      return;
    }

    Drawable appIconDrawable = getAppIcon(mContext, pkg);
    if (appIconDrawable == null) {
      return;
    }
    COUISwitchPreference appPreference = new COUISwitchPreference(mContext);
    // Not persisted by the preference itself: the checked state comes from SettingsHelper, and
    // onPreferenceChange writes it back under the package key.
    appPreference.setPersistent(false);
    appPreference.setIcon(appIconDrawable);
    appPreference.setKey(pkg);
    appPreference.setTitle(appinfo.loadLabel(mPm));
    appPreference.setSummary(getAppSummary(mContext, pkg));
    appPreference.setChecked(SettingsHelper.isSettingEnabled(mContext, pkg));
    appPreference.setOnPreferenceChangeListener(this);
    Logger.logDebug(TAG, "initContentPreference addPreference");
    // The count goes up only when the entry is actually attached.
    if (mPreferenceCategoryApps != null) {
      mEnableAppCount.incrementAndGet();
      mPreferenceCategoryApps.addPreference(appPreference);
    }
  }

  /**
   * Runs once the configs have loaded; every field it assigns stays null before then.
   */
  public final void initPreferences() {
    Logger.logDebug(TAG, "initPreferences");
    mSupportAppKeys = ConfigsHelper.getInstance().getSupportApps().keySet();
    mPm = mContext.getPackageManager();
    mPreferenceScreen = getPreferenceScreen();
    mSeldaLinToggle = (COUISwitchPreference) findPreference(KEY_AIR_VIEW_TOGGLE);
    mPreferenceCategorySupportApps = (COUIPreferenceCategory) findPreference(
        KEY_PREFERENCE_CATEGORY_SUPPORT_APPS); // jump to support apps
    mPreferenceCategoryApps = (COUIPreferenceCategory) findPreference(
        KEY_PREFERENCE_CATEGORY_APPS);  // support apps
    mPreferenceCategoryVersion = (COUIPreferenceCategory) findPreference(
        KEY_PREFERENCE_CATEGORY_VERSION);
    mVersionPreference = (VersionPreference) findPreference(KEY_PREFERENCE_VERSION);
    mDesc = (SeldaLinDescriptionPreference) findPreference(KEY_PREFERENCE_DESCRIPTION);
    mTopTips = (SeldaLinTopTipsPreference) findPreference(KEY_PREFERENCE_TOP_TIPS);

    mPreferenceJumpSupportApps = (COUIJumpPreference) findPreference(
        KEY_JUMP_PREFERENCE_SUPPORT_APPS);
    mPreferenceJumpSupportApps.setOnPreferenceChangeListener(this);

    // With the config disabled, the method returns before any app entry, Sau setup or install
    // callback is created.
    if (!ConfigsHelper.getInstance().isEnabled()) {
      disableSeldaLin();
      return;
    }

    if (mSeldaLinToggle != null) {
      mSeldaLinToggle.setChecked(SettingsHelper.isSettingEnabled(mContext, KEY_AIR_VIEW_TOGGLE));
      mSeldaLinToggle.setOnPreferenceChangeListener(this);
    }

    SauHelper.initInSetting(mContext, mVersionPreference);

    boolean needRemoveAppsCategory = true;
    if (mSeldaLinToggle != null) {
      // Entries are built only when the toggle exists. Example: toggle off with 3 apps added gives
      // a count of 3, but needRemoveAppsCategory is true, so the category is removed.
      mSupportAppKeys.forEach(s -> initAppPreference(s));
      needRemoveAppsCategory = !mSeldaLinToggle.isChecked();
    }
    if (mEnableAppCount.get() <= 0 || needRemoveAppsCategory) {
      if (mPreferenceCategoryApps != null) {
        mPreferenceScreen.removePreference(mPreferenceCategoryApps);
      }
    }

    // Builds where isVersionExp is true drop the jump-to-support-apps category.
    if (SeldaLinFeatureOption.isVersionExp()) {
      Logger.logDebug(
          TAG,
          "initPreferences: isOppoVersionExp so removePreference mDesc and "
              + "mPreferenceJumpSupportAppsCategory");
      // when true remove PreferenceJumpSupportAppsCategory
      mPreferenceScreen.removePreference(mPreferenceCategorySupportApps);
    }

    // Registered under TAG so that removeCallback(TAG) in onDestroy undoes it; a status of 0 means
    // installed.
    AppInstallReceiver.getInstance().addCallback(TAG, (s, t) -> onAppInstalledOrRemoved(s, t));
  }
}
