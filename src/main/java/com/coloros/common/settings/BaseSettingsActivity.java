/*
 * Hosts settings screens in a full-screen window whose bars and padding follow the navigation
 * mode, a taskbar and the fold state. onCreate sets the layout, then adaptTaskBar and
 * setWindowTrans style the window. A ResponsiveUIConfig sets the orientation once at startup and
 * again, through initObservers, whenever the screen status changes. isTaskBarAdapt combines the
 * subclass switch isNeedAdaptTaskBar, the isTaskBarShowing flag that the insets listener rewrites
 * on each pass, the API level and a system feature. setNavigationBarColor and getNavBarColor read
 * it to choose between a transparent bar and a card or plain background color, and subclasses
 * place fragments in main_content through switchToFragment.
 */
package com.coloros.common.settings;

import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;

import com.coloros.common.R;
import com.coloros.common.utils.AppStateUtils;
import com.coloros.common.utils.CommonUtils;
import com.coloros.common.utils.LogUtils;
import com.coloros.common.utils.OsUtils;
import com.google.android.material.color.MaterialColors;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import feature.SettingsFeatureUtils;
import responsiveui.ResponsiveUIConfig;
import responsiveui.UIConfig;

public class BaseSettingsActivity extends AppCompatActivity implements View.OnApplyWindowInsetsListener {
    /**
     * Feature key passed to SettingsFeatureUtils in isTaskBarSupport; taskbar adaptation happens
     * only when the system reports this feature.
     */
    private static final String FEATURE_TASKBAR_ENABLE = "com.android.launcher.TASKBAR_ENABLE";

    /**
     * Values of the navigation setting that isGestureNavMode treats as gesture mode: 2 from S on,
     * 2 or 3 before S.
     */
    private static final int FLAG_THREE = 3;
    private static final int FLAG_TWO = 2;

    // 手势模式 2
    private static final String NAVIGATION_BAR_FLAG_BEFORE_S = "hide_navigationbar_enable";

    // 手势模式
    private static final String NAVIGATION_BAR_FLAG_FOR_S = "navigation_mode";
    private static final String TAG = "BaseSettingsActivity";

    public static final Companion Companion = new Companion(null);

    /**
     * Current content view.
     */
    private View mContentView;

    /**
     * the old ui config.
     */
    private UIConfig mOldUIConfig;

    /**
     * the responsive ui utils.
     */
    private ResponsiveUIConfig mResponsiveUIConfig;

    /**
     * Set by subclasses through setNeedAdaptTaskBar; it must already be false when onCreate runs
     * for adaptTaskBar to skip installing its listener.
     */
    private boolean isNeedAdaptTaskBar = true;

    /**
     * Starts true so the first isTaskBarAdapt check in onCreate can pass; the insets listener from
     * adaptTaskBar then rewrites it on each pass.
     */
    private boolean isTaskBarShowing = true;

    /**
     * init window inset change listener, use the navigation bar inset as bottom padding while the task bar is showing
     */
    private void adaptTaskBar() {
        // Checked only once, during onCreate; if it is false then, no listener is installed, and
        // later changes to the flags do not add one.
        if (!isTaskBarAdapt()) {
            return;
        }
        final ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

        // WindowInsets.Type and getInsetsIgnoringVisibility exist only from API 30, so older
        // versions get no listener here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            viewGroup.setOnApplyWindowInsetsListener((v, insets) -> {
                // Reading the inset while ignoring visibility keeps its full size even while the
                // navigation bar is hidden.
                Insets bottomInsets = insets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars());
                final int bottom = bottomInsets.bottom;
                final int navigationContext = getResources().getDimensionPixelSize(R.dimen.navigation_gesture_taskbar_limit);
                ResponsiveUIConfig responsiveUIConfig = mResponsiveUIConfig;
                LiveData screenStatusLiveData = responsiveUIConfig != null ? responsiveUIConfig.getScreenStatus() : null;
                UIConfig.Status screenStatus = screenStatusLiveData != null
                        ? (UIConfig.Status) screenStatusLiveData.getValue() : null;
                // The taskbar counts as showing only when the bottom inset exceeds the dimension
                // limit and the screen is unfolded; e.g. with a 120 px inset and a 60 px limit,
                // UNFOLD gives true and a padding of 120, while any other status or a null status
                // gives false and a padding of 0.
                boolean isShowing = bottom > navigationContext && screenStatus == UIConfig.Status.UNFOLD;
                isTaskBarShowing = isShowing;
                LogUtils.i(TAG, "isTaskBarShowing:" + isShowing + " screenStatus:" + screenStatus);
                // 任务栏未显示时不加底部padding
                final int paddingBottom = !isTaskBarShowing ? 0 : bottom;
                // Top padding is forced to 0 while the left and right padding are kept.
                v.setPadding(v.getPaddingLeft(), 0, v.getPaddingRight(), paddingBottom);
                // Recolors the bar because isTaskBarAdapt now reads the freshly updated
                // isTaskBarShowing.
                setNavigationBarColor();
                // Insets are returned unconsumed, so child views still receive them.
                return insets;
            });
        }
    }

    private void initObservers() {
        LiveData uiConfigLiveData;
        ResponsiveUIConfig responsiveUIConfig = mResponsiveUIConfig;
        // Nothing is observed when the config or its LiveData is missing; the observer is bound to
        // this activity's lifecycle, so it stops with it.
        if (responsiveUIConfig != null && (uiConfigLiveData = responsiveUIConfig.getUiConfig()) != null) {
            uiConfigLiveData.observe(this, new FunctionObserver(given -> {
                UIConfig.WindowType windowType;
                UIConfig.Status screenStatus;
                UIConfig uiConfig = (UIConfig) given;
                LogUtils.d(TAG, "on uiConfig change to " + uiConfig);
                UIConfig oldUIConfig = mOldUIConfig;
                // Orientation is applied when no config was stored yet or when the screen status
                // changes. The stored config is always replaced.
                if (oldUIConfig == null || oldUIConfig.getStatus() != uiConfig.getStatus()) {
                    // E.g. going from FOLD to UNFOLD re-applies the orientation, while a change of
                    // window type alone with the same status does not.
                    screenStatus = uiConfig.getStatus();
                    windowType = uiConfig.getWindowType();
                    CommonUtils.setActivityOrientation(BaseSettingsActivity.this, screenStatus, windowType);
                }
                mOldUIConfig = uiConfig;
                return Unit.INSTANCE;
            }));
        }
    }

    /**
     * Set the window flag to extend content to full screen.
     */
    private void setWindowTrans() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        // One of two fixed visibility masks is chosen by navigation mode; the flags are then read
        // back below as the base for the status-bar branch.
        decorView.setSystemUiVisibility(isGestureNavMode() ? 5888 : 5376);
        // A color of 0 is fully transparent.
        window.setStatusBarColor(0);
        setNavigationBarColor();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        int statusBarState = t4.b_2.c();
        boolean isStatusWhite = getResources().getBoolean(R.bool.is_status_white);
        // This branch runs only when the value from t4.b_2.c() is 0 or at least 6; otherwise the
        // visibility set above is kept as is.
        if (statusBarState >= 6 || statusBarState == 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The same mask is cleared in night mode and set when the resource says the status bar
            // is not white; otherwise only LAYOUT_STABLE is added and the mask bits keep their
            // earlier state.
            if (AppStateUtils.getInstance().isNightMode()) {
                systemUiVisibility &= ~8208;
            } else if (!isStatusWhite) {
                systemUiVisibility |= 8208;
            } else {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
        // From API 30 on, content may extend into the display cutout on every edge.
        if (sdkInt > Build.VERSION_CODES.Q) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            window.setAttributes(attributes);
        }
    }

    /**
     * Switch to new fragment.
     *
     * @param fragment new fragment
     */
    public final void switchToFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int mainContent = R.id.main_content;
        // A null fragment makes checkNotNull throw, so the transaction begun above is never
        // committed; commit() schedules the replacement rather than running it at once, and it
        // throws once the activity state has been saved.
        Intrinsics.checkNotNull(fragment);
        transaction.replace(mainContent, fragment).commit();
    }

    /**
     * 设置导航栏颜色
     */
    private void setNavigationBarColor() {
        // 手势模式且未适配任务栏时导航栏透明，否则使用背景色
        if (!isTaskBarAdapt() && isGestureNavMode()) {
            // Color 0 leaves the bar transparent over the content.
            getWindow().setNavigationBarColor(0);
        } else {
            // Contrast enforcement is turned off so the system does not draw a scrim over the
            // chosen color.
            getWindow().setNavigationBarContrastEnforced(false);
            getWindow().setNavigationBarColor(getNavBarColor());
        }
    }

    public int getNavBarColor() {
        // Returns the card background while adapting to the taskbar and the plain background
        // otherwise; MaterialColors gives 0 when the theme lacks the attribute.
        if (isTaskBarAdapt()) {
            return MaterialColors.getColor(this, com.coloros.tormeza.R.attr.couiColorBackgroundWithCard, 0);
        }
        return MaterialColors.getColor(this, com.coloros.tormeza.R.attr.couiColorBackground, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ResponsiveUIConfig responsiveUIConfig = mResponsiveUIConfig;
        if (responsiveUIConfig != null) {
            // Forwards the change so the config LiveData watched in initObservers can emit an
            // update.
            responsiveUIConfig.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set first, because adaptTaskBar and setWindowTrans look up the
        // content and decor views, and switchToFragment needs main_content.
        setContentView(R.layout.main_layout);
        adaptTaskBar();
        setWindowTrans();
        com.oplus.epona.Epona.init(this);
        if (!OsUtils.Companion.isAboveOs1200()) {
            i8.a_2.d(getApplicationContext());
        }

        p4.a_2.i().b(this);

        // From API 35 the content view's insets go to onApplyWindowInsets; a view holds a single
        // listener, so this replaces the one adaptTaskBar set on the same view, and the window
        // stops fitting system windows, leaving the padding to that method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            mContentView = findViewById(android.R.id.content);
            View view = mContentView;
            if (view != null) {
                view.setOnApplyWindowInsetsListener(this);
            }
            getWindow().setNavigationBarContrastEnforced(false);
            getWindow().setDecorFitsSystemWindows(false);
        }
        // 初始化
        Throwable failure = null;
        // Any Throwable from this setup is captured in failure and only logged, so onCreate still
        // completes.
        try {
            // Created only if not set yet; its current config value seeds mOldUIConfig, so the
            // observer compares later statuses against it.
            if (mResponsiveUIConfig == null) {
                mResponsiveUIConfig = ResponsiveUIConfig.getDefault(this);
            }
            ResponsiveUIConfig responsiveUIConfig = mResponsiveUIConfig;
            LiveData uiConfigLiveData = responsiveUIConfig != null ? responsiveUIConfig.getUiConfig() : null;
            mOldUIConfig = uiConfigLiveData != null ? (UIConfig) uiConfigLiveData.getValue() : null;
            UIConfig uiConfig = mOldUIConfig;
            if (uiConfig != null) {
                UIConfig.Status screenStatus = uiConfig.getStatus();
                UIConfig.WindowType windowType = uiConfig.getWindowType();
                CommonUtils.setActivityOrientation(this, screenStatus, windowType);
            } else {
                LogUtils.d(TAG, "mOldUIConfig is null ");
            }
            // Registered after mOldUIConfig is seeded, so when LiveData delivers its current value
            // to the new observer, an unchanged status does not re-apply the orientation.
            initObservers();
        } catch (Throwable e) {
            failure = e;
        }

        Throwable e = failure;
        // Only the message is logged at debug level; any setup steps after the one that threw are
        // skipped.
        if (e != null) {
            String message = e.getMessage();
            LogUtils.d(TAG, "switchToNewSettings Error " + message);
        }
    }

    @Override
    public void onDestroy() {
        // Dropped before super; the observer added in initObservers is removed by its lifecycle
        // binding on destroy.
        mResponsiveUIConfig = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, yet the item is still passed to super and its result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // The bottom system-bar inset becomes the bottom padding and the other padding is kept, so
        // content ends above the bars now that the window no longer fits system windows.
        Insets barInsets = insets.getInsets(WindowInsets.Type.systemBars());
        final int bottom = barInsets.bottom;
        View view = mContentView;
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                    view.getPaddingRight(), bottom);
        }
        // Returned unconsumed, so child views still see the insets.
        return insets;
    }

    /**
     * @return 判断是否是手势模式
     */
    public final boolean isGestureNavMode() {
        boolean isGestureMode;
        // A missing setting reads as 0, which never counts as gesture mode.
        if (OsUtils.Companion.isUpperS()) {
            isGestureMode = Settings.Secure.getInt(getContentResolver(),
                    NAVIGATION_BAR_FLAG_FOR_S, 0) == FLAG_TWO;
        } else {
            int navigationBarFlag = Settings.Secure.getInt(getContentResolver(),
                    NAVIGATION_BAR_FLAG_BEFORE_S, 0);
            isGestureMode = navigationBarFlag == FLAG_TWO || navigationBarFlag == FLAG_THREE;
        }
        return isGestureMode;
    }

    /**
     * 是否需要适配任务栏
     */
    public final boolean isNeedAdaptTaskBar() {
        return isNeedAdaptTaskBar;
    }

    public final boolean isTaskBarAdapt() {
        // All four conditions must hold, and the feature lookup runs only after the cheaper checks
        // pass; a false isTaskBarShowing from the insets listener disables adaptation until the
        // listener sets it true again.
        if (!isNeedAdaptTaskBar) {
            return false;
        }
        if (!isTaskBarShowing) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        return isTaskBarSupport();
    }

    public final boolean isTaskBarSupport() {
        return SettingsFeatureUtils.isFeatureSupported(getContentResolver(), FEATURE_TASKBAR_ENABLE);
    }

    /**
     * 设置是否需要适配任务栏
     *
     * @param adapt adapt or not
     */
    public final void setNeedAdaptTaskBar(boolean adapt) {
        // Read by isTaskBarAdapt; setting it after onCreate changes the bar colors but neither
        // adds nor removes the insets listener.
        isNeedAdaptTaskBar = adapt;
    }

    /**
     * Holds only its two constructors; the public one takes a marker argument and delegates to the
     * private one, and the Companion field is built through it with null.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
