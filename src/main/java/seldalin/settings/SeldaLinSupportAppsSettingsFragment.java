/*
 * Lists supported apps as button rows, where the button opens an installed app or otherwise shows
 * its market page. onCreate inflates the XML, computes the icon size and calls initPreferences,
 * which adds one SeldaLinButtonPreference per package that has an icon and records it in
 * mButtonPreferenceMap. The install callback registered under TAG finds rows in that map and flips
 * their button text and checked state; onDestroy removes the callback and clears the map. The
 * checked state stands for "installed", and handleAppClick reads it to choose between launching
 * the app and opening the market.
 */
package seldalin.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import seldalin.SeldaLinUtils;
import seldalin.BitmapUtils;
import seldalin.Logger;
import seldalin.MarketUtils;

import app.seldalin.helper.ConfigsHelper;
import app.seldalin.receiver.AppInstallReceiver;

import coloros.seldalin.SeldaLinDimenRes;
import coloros.seldalin.SeldaLinLayoutRes;
import coloros.seldalin.SeldaLinXmlRes;

import com.coloros.seldalin.models.bean.AppItem;
import com.coloros.seldalin.models.bean.AppItemEnum;
import com.coloros.seldalin.settings.SeldaLinButtonPreference;
import com.coloros.common.R;
import com.coloros.common.settings.BaseSettingsFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SeldaLinSupportAppsSettingsFragment extends BaseSettingsFragment {
  private static final String TAG = "SeldaLinSupportAppsSettingsFragment";
  public Context mContext;
  public Set<String> mSupportAppKeys;
  public PreferenceScreen mPreferenceScreen;
  /**
   * Keyed by package name and filled only for rows that were actually added, so updateButtonState
   * ignores packages without a row.
   */
  public Map<String, SeldaLinButtonPreference> mButtonPreferenceMap = new HashMap<>();
  /**
   * Both dimensions come from the same resource, so icons are square.
   */
  public int mIconHeight;
  public int mIconWidth;

  private void addAppPreference(String pkg) {
    Drawable iconDrawable = getAppIcon(pkg);
    // getAppIcon returns null when AppItem has no icon id, and then the app gets no row at all.
    if (iconDrawable == null) {
      Logger.logDebug(TAG, "initContentPreference drawable is null");
      return;
    }
    Drawable zoomIconDrawable = BitmapUtils.zoomDrawable(mContext, iconDrawable, mIconWidth, mIconHeight);
    if (zoomIconDrawable == null) {
      return;
    }
    // The installed state is checked once, at build time; later changes arrive through
    // updateButtonState.
    boolean isPkgInstalled = isAppInstalled(pkg);
    String buttonText;
    if (isPkgInstalled) {
      buttonText = mContext.getResources()
          .getString(R.string.coloros_air_view_settings_open_app);
    } else {
      buttonText = mContext.getResources()
          .getString(R.string.coloros_air_view_settings_install_app);
    }
    SeldaLinButtonPreference buttonPreference = new SeldaLinButtonPreference(mContext);
    buttonPreference.setWidgetLayoutResource(SeldaLinLayoutRes.coloros_air_view_support_app_widget);
    buttonPreference.setPersistent(false);
    buttonPreference.setKey(pkg);
    buttonPreference.setIcon(zoomIconDrawable);
    buttonPreference.setTitle(getAppName(pkg));
    buttonPreference.setButtonText(buttonText);
    buttonPreference.setButtonClickListener(preference -> handleAppClick(preference));

    // The checked flag doubles as the installed flag that handleAppClick reads.
    buttonPreference.setChecked(isPkgInstalled);
    Logger.logDebug(TAG, "initContentPreference addPreference");
    if (mPreferenceScreen != null) {
      // add to map.
      mButtonPreferenceMap.put(pkg, buttonPreference);
      mPreferenceScreen.addPreference(buttonPreference);
    }
  }

  public final void handleAppClick(Preference preference) {
    // open the installed app, otherwise its market page
    if (preference instanceof SeldaLinButtonPreference
        && ((SeldaLinButtonPreference) preference).isChecked()) {
      // Open this app
      Intent intent = SeldaLinUtils.getLaunchIntent(mContext, preference.getKey());
      // With no launch intent nothing happens; the market page is not shown in that case.
      if (intent == null) {
        return;
      }
      startActivity(intent);
      return;
    }
    // Unchecked rows, and preferences that are not button rows, open the market page, using the
    // key as the package name.
    MarketUtils.showMarketPage(mContext, preference.getKey(), false);
  }

  private void initPreferences() {
    mSupportAppKeys = ConfigsHelper.getInstance().getSupportApps().keySet();
    mPreferenceScreen = getPreferenceScreen();

    // A null or empty key set adds no rows, but the install callback is still registered.
    if (mSupportAppKeys != null && !mSupportAppKeys.isEmpty()) {
      // add a preference for each supported app.
      mSupportAppKeys.forEach(s -> addAppPreference(s));
    }
    // register for app uninstalling/installing.
    AppInstallReceiver.getInstance().addCallback(
        TAG, (s, t) -> updateButtonState(s, t));
  }

  // Install/Uninstall App will call back this
  public final void updateButtonState(int installStatus, String pkg) {
    Logger.logDebug(TAG, "updateButtonState -> pkg: " + pkg);
    if (mButtonPreferenceMap.isEmpty()) {
      return;
    }
    SeldaLinButtonPreference preference = mButtonPreferenceMap.get(pkg);
    if (preference == null) {
      return;
    }

    String buttonText;
    boolean isInstalled;
    // A status of 0 means installed; any other value is treated as removed.
    if (installStatus == 0) {
      buttonText =
          mContext.getResources().getString(R.string.coloros_air_view_settings_open_app);
      isInstalled = true;
    } else {
      buttonText =
          mContext.getResources().getString(R.string.coloros_air_view_settings_install_app);
      isInstalled = false;
    }
    preference.setButtonText(buttonText);
    preference.setChecked(isInstalled);
  }

  public static SeldaLinSupportAppsSettingsFragment newInstance() {
    return new SeldaLinSupportAppsSettingsFragment();
  }

  @Override
  public String getTitle() {
    return getString(R.string.coloros_air_view_settings_support_apps_title);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(SeldaLinXmlRes.air_view_support_apps_settings);
    mContext = getContext();
    // Math.round rounds the pixel dimension, for example 40.6 becomes 41.
    mIconWidth = Math.round(
        mContext.getResources().getDimension(SeldaLinDimenRes.app_icon_size_in_list));
    mIconHeight = Math.round(
        mContext.getResources().getDimension(SeldaLinDimenRes.app_icon_size_in_list));
    initPreferences();
  }

  @Override
  public void onDestroy() {
    Logger.logDebug(TAG, "onDestroy()");
    // remove app installed/uninstalled callback.
    AppInstallReceiver.getInstance().removeCallback(TAG);
    // Cleared after the callback is removed, so no callback can look up a row after this.
    mButtonPreferenceMap.clear();
    super.onDestroy();
  }

  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    // Every tree click goes to handleAppClick and is reported as handled.
    handleAppClick(preference);
    return true;
  }

  public final Drawable getAppIcon(String pkg) {
    Drawable icon = null;
    AppItemEnum kind = AppItem.getAppItem(pkg);
    // The icon comes only from the AppItem resource id, and -1 means none.
    if ((kind == null) || (kind.getAppIconId() == -1)) {
      return icon;
    }
    icon = mContext.getResources().getDrawable(kind.getAppIconId());
    if (icon != null) {
      // The icon's corners are rounded using the color_air_view_icon_rounded_corners_radius
      // dimension.
      icon = BitmapUtils.roundCorner(mContext, icon,
          mContext.getResources()
              .getDimensionPixelSize(
                  SeldaLinDimenRes.color_air_view_icon_rounded_corners_radius));
      if (icon != null) {
        Logger.logDebug(TAG, "getAppIcon: ConstantState " + icon.getConstantState());
      }
    }
    return icon;
  }

  public final String getAppName(String pkg) {
    // The label from SeldaLinUtils is used first, and the AppItem name is the fallback when it is
    // empty; if both fail, the original label value is returned.
    String appName = SeldaLinUtils.getAppLabel(pkg);
    if (TextUtils.isEmpty(appName)) {
      AppItemEnum kind = AppItem.getAppItem(pkg);
      if ((kind != null) && (kind.getAppNameId() != -1)) {
        appName = getString(kind.getAppNameId());
      }
    }
    return appName;
  }

  public final boolean isAppInstalled(String pkgName) {
    PackageInfo info = null;
    boolean isAppInstalled = false;
    // NameNotFoundException means the package is not installed; it is logged at debug level and
    // false is returned.
    try {
      info = mContext.getPackageManager().getPackageInfo(pkgName, 0);
      isAppInstalled = info != null;
    } catch (PackageManager.NameNotFoundException e) {
      Logger.logDebug(TAG, "the apps " + pkgName + " are not installed");
    }
    return isAppInstalled;
  }
}
