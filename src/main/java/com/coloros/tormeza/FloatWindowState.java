/*
 * Keeps one process-wide model of the floating button: screen and bar sizes, its top-left
 * position, the edge it docks to, and flags such as expanded, locked or full screen. Construction
 * initialises DeviceFeatures and reads the idle transparency. It then measures the display in
 * initDisplayParams and restores the saved position; the restore comes second because clamping
 * reads the measured sizes. Placement paths such as restorePosition and rotation end in
 * clampPosition, which snaps x by dockSide and limits y by layoutMode. On tablets, displayMode
 * chooses which bar sits on which edge. setPosition hands each new spot to FloatPersistence for a
 * delayed save.
 */
package com.coloros.tormeza;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import app.shortcut2.AppTypeQuery;

import com.coloros.common.observer.UIModelObserver;
import com.coloros.common.utils.CommonUtils;
import com.coloros.common.utils.CompatibilityUtils;
import com.coloros.common.utils.CopyOnWriteHashMap;
import com.coloros.common.utils.OsUtils;
import com.coloros.common.utils.WindowParamUtils;

import tormeza.DeviceFeatures;
import tormeza.FloatLogger;
import tormeza.view.DimenRes;

import java.util.ArrayList;

public class FloatWindowState {

    /**
     * Application context from getInstance, used for the bar, fold and display queries throughout.
     */
    public Context context;
    public static volatile FloatWindowState instance;
    /**
     * Top-left corner of the button in screen pixels.
     */
    public int positionX;
    public int positionY;
    public int dragOffsetX;
    public int statusBarHeight;
    public int viewSize;
    public int viewRadius;
    /**
     * Static and shared; initDisplayParams overwrites the 250 from resources.
     */
    public static int topDistanceLimit = 250;
    /**
     * Kept equal to topDistanceLimit plus getTopOffset, so it is recomputed whenever the
     * navigation bar state changes (see updateBottomDistanceLimit).
     */
    public static int bottomDistanceLimit = 250;
    /**
     * Full display size from initDisplayParams, bar areas included.
     */
    public int screenHeight;
    public int screenWidth;
    public int orientation;
    /**
     * 0 while the soft navigation bar is hidden, otherwise the real height;
     * navigationBarRealHeight keeps the height either way.
     */
    public int navigationBarShowHeight;

    public int navigationBarRealHeight;
    /**
     * Tablet layout code read by the bound and offset getters (values 0 to 3); computeDockBounds
     * overwrites it.
     */
    public int displayMode;

    public int getDisplayMode() {
        return displayMode;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Top margin the button must respect. On a tablet in displayMode 0 the status bar height
     * always counts; in every other case it drops to 0 while the status bar is forced hidden.
     */
    public int getStartOffset() {
        if (DeviceFeatures.isPad()) {
            if (this.displayMode == 0) {
                return getStatusBarHeight();
            } else {
                return isStatusBarForcedHide() ? 0 : getStatusBarHeight();
            }
        } else {
            return isStatusBarForcedHide() ? 0 : getStatusBarHeight();
        }

    }

    /**
     * Bar height reserved at the bottom. It is 0 while the bar is hidden. Otherwise it is
     * navigationBarShowHeight in portrait, on a large screen, or with fold model 1 when
     * CommonUtils.isDragonfly is false, and 0 in the remaining landscape cases.
     */
    public int getNavigationOffset() {
        if (isNavigationBarHidden()) {
            return 0;
        }

        if (this.orientation == Configuration.ORIENTATION_PORTRAIT || CommonUtils.isLargeScreen(context) || (CommonUtils.getFoldModel(context) == 1 && !CommonUtils.isDragonfly())) {
            return navigationBarShowHeight;
        }

        return 0;
    }

    public int getViewRadius() {
        return viewRadius;
    }

    public boolean isExpanded;
    public boolean draggable;
    public boolean inputMethodShow;
    public float idleTransparency;
    public String currentTopActivity;
    public boolean statusBarForcedHide;
    public boolean navigationBarHidden;
    public boolean autoHide;
    /**
     * Package name to app type code, filled by updateFullScreenStates and read by isFullScreen.
     */
    public CopyOnWriteHashMap fullScreenStates = new CopyOnWriteHashMap<>();
    public int windowOffset;
    public int dockSide;//the side the window docks to: 1 left, 2 right, 3 top, 4 bottom
    public int layoutOffset;
    public int extraOffset;
    public int layoutMode;

    public static synchronized boolean isInstanceCreated() {
        return instance != null;
    }

    public static FloatWindowState getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatWindowState.class) {
                if (instance == null) {
                    instance = new FloatWindowState(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public FloatWindowState(Context context) {
        this.context = context;
        // Runs before the calls below, which reach DeviceFeatures through initDisplayParams and
        // restorePosition.
        DeviceFeatures.init(context);
        this.idleTransparency = FloatPersistence.getIdleTransparency(this.context);
        Configuration configuration = context.getResources().getConfiguration();
        this.windowOffset = configuration.densityDpi;
        // Right edge until restorePosition derives the side from a saved position.
        this.dockSide = 2;
        if (WindowParamUtils.softNavigationBarIsHide(context)) {
            this.navigationBarHidden = true;
        } else {
            this.navigationBarHidden = false;
        }
        init(context);
    }

    /**
     * Measuring comes first because restorePosition scales and clamps against screenWidth,
     * screenHeight and viewRadius set there.
     */
    public void init(Context context) {
        initDisplayParams(context);
        restorePosition();
    }

    public static int keyboardTopMargin;

    public final WindowManager getWindowManager(Context context) {
        return CompatibilityUtils.getWindowManager(context);
    }

    public final void initDisplayParams(Context context) {
        Resources resources = context.getResources();
        viewSize = resources.getDimensionPixelSize(DimenRes.action_button_size);
        // The radius is half the button size, so 150 px gives 75; most limits below use 2 *
        // viewRadius as the diameter.
        viewRadius = viewSize / 2;
        orientation = resources.getConfiguration().orientation;
        statusBarHeight = WindowParamUtils.getStatusBarHeight(context);
        navigationBarRealHeight = WindowParamUtils.getNavigationBarHeight(context);
        // Set before the next two lines because getTopOffset, through getNavigationOffset, reads
        // navigationBarShowHeight when bottomDistanceLimit is derived.
        navigationBarShowHeight = getNavigationHeightIfVisible(context, navigationBarRealHeight);
        topDistanceLimit = resources.getDimensionPixelSize(DimenRes.action_menu_radius);
        bottomDistanceLimit = offsetByTopLimit(topDistanceLimit);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // When OsUtils.isUpperR holds, the maximum window bounds give the full display; otherwise
        // the real metrics of the default display are used, which also include the bar areas.
        if (OsUtils.isUpperR()) {
            Rect rect = getWindowManager(context).getMaximumWindowMetrics().getBounds();
            displayMetrics.widthPixels = rect.width();
            displayMetrics.heightPixels = rect.height();
        } else {
            getWindowManager(context).getDefaultDisplay().getRealMetrics(displayMetrics);
        }

        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        keyboardTopMargin = resources.getDimensionPixelSize(DimenRes.soft_keyboard_top_margin_float);

        FloatLogger.debug("Status", "initDisplayParams, mViewSize="
                + viewRadius + "  mOrientation=" + orientation + "  mStatusbarHeight="
                + statusBarHeight + "  mNavigationBarRealHeight=" + navigationBarRealHeight +
                "  mNavigationBarShowHeight=" + navigationBarShowHeight +
                "  sWindowTopDistanceLimit=" + topDistanceLimit + "  sWindowBottomDistanceLimit="
                + bottomDistanceLimit + "  mScreenHeight=" + screenHeight
                + " mScreenWidth=" + screenWidth);
    }

    /**
     * A saved spot taken in another orientation is rescaled by reinitPosition; one from the same
     * orientation is only clamped. With nothing saved, the button goes to the right edge at mid
     * height: 1080 x 2400 with radius 75 gives x 930 and y 1050.
     */
    public final void restorePosition() {

        FloatPersistence.PositionInfo positionInfo = FloatPersistence.loadPosition(context);

        if (positionInfo != null) {

            this.positionX = positionInfo.positionX;
            this.positionY = positionInfo.positionY;

            // The dock side comes from the raw saved coordinates before any clamping, because both
            // clampPosition and the rotation rescale branch on it.
            updateDockSide();

            if (positionInfo.orientation != orientation) {
                reinitPosition(context, screenHeight, screenWidth);
            } else {
                clampPosition();
            }

        } else {
            positionX = screenWidth - viewRadius * 2;
            positionY = screenHeight / 2 - viewRadius * 2;
        }
    }

    public void setDraggable(boolean moveable) {
        this.draggable = moveable;
    }

    public void setInputMethodShow(boolean show) {
        this.inputMethodShow = show;
    }

    public boolean isExpanded() {
        return this.isExpanded;
    }

    /**
     * App types 10, 12 and 15 count as full screen once the status bar is forced hidden. Any other
     * type, or an activity with no entry, also needs the navigation bar hidden.
     */
    public boolean isFullScreen() {
        if (fullScreenStates == null) {
            return false;
        }

        boolean isEmptyContain = !fullScreenStates.containsKey(currentTopActivity);
        if (fullScreenStates != null && !isEmptyContain) {
            boolean isFullScreen = false;

            // updateFullScreenStates stores the type from AppType.type; the cast converts it back
            // to int.
            int type = (int) fullScreenStates.get(currentTopActivity);

            FloatLogger.debug("Status", "isFullScreen type = " + type + " mIsStatusBarForcedHide = " + this.statusBarForcedHide
                    + " mIsNavigationBarForcedHide = " + this.navigationBarHidden);

            switch (type) {
                case 10:
                case 15:
                case 12:
                    isFullScreen = this.statusBarForcedHide;
                    break;
                default:
                    isFullScreen = this.statusBarForcedHide && this.navigationBarHidden;
                    break;
            }

            return isFullScreen;
        } else {
            FloatLogger.debug("Status", "mIsStatusBarForcedHide: " + this.statusBarForcedHide
                    + " , mIsNavigationBarForcedHide: " + this.navigationBarHidden);
            return this.statusBarForcedHide && this.navigationBarHidden;
        }
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isInputMethodShow() {
        return inputMethodShow;
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    public boolean isNavigationBarHidden() {
        return navigationBarHidden;
    }

    public boolean isLocked() {
        return locked;
    }

    public final int getNavigationHeightIfVisible(Context context, int height) {
        return WindowParamUtils.softNavigationBarIsHide(context) ? 0 : height;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Right-edge margin. On a tablet, displayMode 3 puts the status bar there, mode 1 puts the
     * navigation bar there, and any other mode gives 0. On a phone it is getNavigationBarHeight,
     * which is 0 outside landscape.
     */
    public int getRightBound() {
        if (DeviceFeatures.isPad()) {
            if (this.displayMode == 3) {
                return getStatusBarHeight();
            } else if (this.displayMode == 1) {
                return getNavigationBarHeight();
            }
            return 0;
        } else {
            return getNavigationBarHeight();
        }
    }

    /**
     * Mirror of getRightBound: on a tablet, mode 1 puts the status bar on the left and mode 3 puts
     * the navigation bar there.
     */
    public int getLeftBound() {
        if (DeviceFeatures.isPad()) {
            if (this.displayMode == 1) {
                return getStatusBarHeight();
            } else if (this.displayMode == 3) {
                return getNavigationBarHeight();
            }
            return 0;
        } else {
            return getNavigationBarHeight();
        }

    }

    public int getLeftSideOffset() {
        if (DeviceFeatures.isPad() && this.displayMode == 1) {
            return getStatusBarHeight();
        }

        return 0;
    }

    public int getPadTopOffset() {
        return DeviceFeatures.isPad() ? getStatusBarHeight() : 0;
    }

    /**
     * Status bar height only for a landscape screen that is neither unfolded nor large, otherwise
     * 0; here it feeds only the log line in computeDockBounds.
     */
    public int getLandscapeStatusBarHeight(Context context) {
        if (context != null) {
            boolean isLargeScreen = CommonUtils.isLargeScreen(context);
            boolean isUnfolded = UIModelObserver.Companion.getInstance(context).isUnfoldModel();
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && !isUnfolded && !isLargeScreen) {
                return statusBarHeight;
            }
        }
        return 0;
    }

    /**
     * Side navigation bar size, non-zero only in landscape. When OsUtils.isUpperR holds it is also
     * 0 if the soft bar is hidden, the hidden flag is set, the device is unfolded and not
     * dragonfly, or the screen is large. Without isUpperR, landscape always returns
     * navigationBarShowHeight.
     */
    public int getNavigationBarHeight() {
        if (context == null) {
            return 0;
        }
        boolean mIsLargeScreen = CommonUtils.isLargeScreen(context);
        boolean mIsUnfolded = UIModelObserver.Companion.getInstance(context).isUnfoldModel();
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (OsUtils.isUpperR()) {
                if (WindowParamUtils.softNavigationBarIsHide(context) || navigationBarHidden || (mIsUnfolded && !CommonUtils.isDragonfly()) || mIsLargeScreen) {
                    return 0;
                }
                return navigationBarShowHeight;
            }
            return navigationBarShowHeight;
        }

        return 0;
    }

    public float getIdleTransparency() {
        return idleTransparency;
    }

    /**
     * Returns a new array on each call, so writing to it leaves the stored position unchanged.
     */
    public int[] getPosition() {
        return new int[]{positionX, positionY};
    }

    public boolean isStatusBarForcedHide() {
        return this.statusBarForcedHide;
    }

    public boolean locked;

    /**
     * Measures the display as initDisplayParams does. It returns true when the given orientation
     * or either dimension differs from the cached values, and updates nothing.
     */
    public boolean hasScreenChanged(Context context, int orientation){
        int realScreenHeight;
        int realScreenWidth;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (OsUtils.isUpperR()) {
            Rect rect = getWindowManager(context).getMaximumWindowMetrics().getBounds();
            displayMetrics.widthPixels = rect.width();
            displayMetrics.heightPixels = rect.height();
        } else {
            getWindowManager(context).getDefaultDisplay().getRealMetrics(displayMetrics);
        }

        realScreenHeight = displayMetrics.heightPixels;
        realScreenWidth = displayMetrics.widthPixels;
        boolean result = orientation != this.orientation || realScreenHeight != this.screenHeight
                || realScreenWidth != this.screenWidth;

        return result;
    }

    /**
     * Compares x with screenWidth / 2 - viewRadius, that is, the button centre with the screen
     * centre. Width 1080 and radius 75 give 465, so x 400 docks left (1) and x 500 docks right
     * (2).
     */
    public final void updateDockSideByCenter() {
        if (positionX < (screenWidth / 2 - viewRadius)) {
            this.dockSide = 1;
        } else {
            this.dockSide = 2;
        }
    }

    /**
     * Where top and bottom docking is supported, y below one diameter docks to the top (3). y
     * above screenHeight - statusBarHeight - navigation offset - two diameters docks to the bottom
     * (4); height 2400, status bar 100, no bar and radius 75 give 2000. Other positions, and
     * devices without that support, fall back to left or right.
     */
    public final void updateDockSide() {
        if (DeviceFeatures.supportsTopBottomDock(context)) {
            if (positionY < viewRadius * 2) {
                this.dockSide = 3;
            } else if (positionY > screenHeight - statusBarHeight - getNavigationOffset() - viewRadius * 4) {
                this.dockSide = 4;
            } else {
                updateDockSideByCenter();
            }
        } else {
            updateDockSideByCenter();
        }
    }

    /**
     * Side-docked buttons snap to their side and keep their height in proportion: y 1200 of 2400
     * becomes 540 of 1080. Top and bottom buttons keep x in proportion. Rotations 90 and 270 add
     * bar offsets to the sides. The final clamp brings values into range; dock 4 is placed at the
     * bottom limit.
     */
    public final void updatePositionByRotation(float oldPosionX, float oldPosionY, float oldScreenWidth,
                                          float oldScreenHeight) {
        int offsetLeft = 0;
        int offsetRight = 0;
        // Without a display no rotation offsets apply. Rotation 270 reserves space on the right
        // only, while rotation 90 reserves on both sides.
        Display display = CompatibilityUtils.getWindowManager(context).getDefaultDisplay();
        if (display != null) {
            int rotation = display.getRotation();
            if (rotation == Surface.ROTATION_270) {
                offsetRight = getPadTopOffset() + getNavigationBarHeight();
            } else if (rotation == Surface.ROTATION_90) {
                offsetLeft = getLeftSideOffset() + getPadTopOffset();
                offsetRight = getPadTopOffset() + getNavigationBarHeight();
            }
        }
        switch (this.dockSide) {
            case 1:
                this.positionX = offsetLeft;
                this.positionY = (int) (oldPosionY * screenHeight / oldScreenHeight);
                break;
            case 2:
                this.positionX = screenWidth - viewRadius * 2 - offsetRight;
                this.positionY = (int) (oldPosionY * screenHeight / oldScreenHeight);
                break;
            case 3:
                this.positionY = 0;
                this.positionX = (int) (oldPosionX * screenWidth / oldScreenWidth);
                break;
            case 4:
                this.positionY = this.screenHeight - viewRadius * 2 - getTopOffset();
                this.positionX = (int) (oldPosionX * screenWidth / oldScreenWidth);
                break;
            // Any other dockSide leaves x and y as they were before the clamp.
            default:
        }

        clampPosition();
    }

    /**
     * initDisplayParams runs first, so the rescale multiplies by the new screen size while the
     * previous size comes from the arguments.
     */
    public void reinitPosition(Context context, int oldScreenHeight, int oldScreenWidth) {
        initDisplayParams(context);
        updatePositionByRotation(this.positionX, this.positionY, oldScreenHeight, oldScreenWidth);
    }

    /**
     * Reads displayMode from DeviceFeatures. Side-docked buttons, and every button in layoutMode
     * 6, snap to the nearer side and update dockSide. The right side lands at screenWidth minus
     * viewSize minus the right bound, so 1080 - (150 + 0) gives 930. Top- and bottom-docked
     * buttons are only kept inside the horizontal bounds.
     */
    public int adjustPositionX(int positionX) {
        int displayMode = DeviceFeatures.getDisplayMode(context);

        Pair dockBounds = computeDockBounds(displayMode);

        if (this.dockSide == 1 || this.dockSide == 2 || layoutMode == 6) {
            if (positionX < (screenWidth / 2 - viewRadius)) {
                positionX = (int) dockBounds.first;
                this.dockSide = 1;
            } else {
                positionX = screenWidth - (int) dockBounds.second;
                this.dockSide = 2;
            }
        } else if (this.dockSide == 3 || this.dockSide == 4) {
            positionX = clampInDockedRange(displayMode, positionX);
        }

        return positionX;
    }

    /**
     * Returns the left margin and viewSize plus the right margin; the caller subtracts the second
     * value from screenWidth. It also stores displayMode on the instance, where later bound and
     * offset calls read it.
     */
    public Pair computeDockBounds(int displayMode) {
        int left = getLeftBound();
        int right = viewSize + getRightBound();

        FloatLogger.debug("Status", "LeftSideStart : " + getLeftSideOffset() + " , statusBarHeight: "
                + getLandscapeStatusBarHeight(context) + " , navHeight: " + getNavigationBarHeight() + ", mViewSize: " + viewSize);

        this.displayMode = displayMode;

        return new Pair(left, right);
    }

    public final int offsetByTopLimit(int offset) {
        return offset + getTopOffset();
    }

    /**
     * Bottom margin. On a tablet in displayMode 2 the status bar height counts; otherwise it is
     * the navigation offset, or 0 while the bar is hidden.
     */
    public int getTopOffset() {
        if (DeviceFeatures.isPad()) {
            if (this.displayMode == 2) {
                return getStatusBarHeight();
            }

            if (isNavigationBarHidden()) {
                return 0;
            }

            return getNavigationOffset();
        } else {
            return isNavigationBarHidden() ? 0 : getNavigationOffset();
        }
    }

    /**
     * The order matters: adjustPositionX can change dockSide, which clampPositionY reads in
     * layoutMode 5.
     */
    public void clampPosition() {
        this.positionX = adjustPositionX(this.positionX);
        this.positionY = clampPositionY(this.positionY);
    }

    /**
     * layoutMode 6 keeps y between startOffset + topDistanceLimit and screenHeight -
     * bottomDistanceLimit - diameter: 100 + 250 = 350 and 2400 - 250 - 150 = 2000. layoutMode 5
     * pins dock 3 to the start offset and dock 4 to the bottom point, and clamps other sides
     * between them. Any other mode returns y unchanged.
     */
    public int clampPositionY(int positionY) {
        if (layoutMode == 6) {
            int startOffset = getStartOffset();
            if (positionY < startOffset + topDistanceLimit) {
                positionY = startOffset + topDistanceLimit;
            } else if (positionY > screenHeight - bottomDistanceLimit - viewRadius * 2) {
                positionY = screenHeight - bottomDistanceLimit - viewRadius * 2;
            }
        } else if (layoutMode == 5) {
            int bottomLimitPoint = screenHeight - viewRadius * 2 - getTopOffset();
            if (dockSide == 3 || positionY < getStartOffset()) {
                positionY = getStartOffset();
            }

            if (dockSide == 4 || positionY > bottomLimitPoint) {
                positionY = bottomLimitPoint;
            }

        }
        return positionY;
    }

    /**
     * Keeps x between the left bound and screenWidth - viewSize - right bound, so the whole button
     * stays off the side bars.
     */
    public int clampInDockedRange(int displayMode, int positionX) {
        if (positionX < getLeftBound()) {
            positionX = getLeftBound();
        }

        if (positionX > screenWidth - viewSize - getRightBound()) {
            positionX = screenWidth - viewSize - getRightBound();
        }
        return positionX;
    }

    /**
     * Only the fields change unless autoShrink is true. In that case the spot, the current
     * orientation and a navigation flag derived from navigationBarShowHeight being 0 are posted to
     * FloatPersistence, whose 100 ms debounce writes only the last of rapid calls.
     */
    public void setPositionAndSave(int x, int y, boolean autoShrink) {
        this.positionX = x;
        this.positionY = y;
        if (autoShrink) {
            FloatPersistence.PositionInfo info = new FloatPersistence.PositionInfo();
            info.positionX = x;
            info.positionY = y;
            info.orientation = this.orientation;
            info.navigationBarHidden = this.navigationBarShowHeight == 0 ? true : false;
            FloatPersistence.getInstance(context).postSavePosition(info);
        }
    }

    public void setPosition(int x, int y) {
        setPositionAndSave(x, y, true);
    }

    public void setIdleTransparency(float idleTransparency) {
        this.idleTransparency = idleTransparency;
    }

    /**
     * The listener fires only on an actual change, so repeating the same value stays silent.
     */
    public void setExpanded(boolean expanded) {
        boolean lastExpand = isExpanded;
        isExpanded = expanded;

        if (expandListener != null && (lastExpand != expanded)) {
            expandListener.onExpandChanged(isExpanded);
        }

    }

    /**
     * When isAddData is true, each package name maps to its type and replaces any older entry.
     * When false, the listed packages are removed. A null list does nothing.
     */
    public void updateFullScreenStates(ArrayList<AppTypeQuery.AppType> data, boolean isAddData) {
        if (fullScreenStates == null) {
            fullScreenStates = new CopyOnWriteHashMap<String, Integer>();
        }

        if (data != null) {
            for (AppTypeQuery.AppType info : data) {
                if (isAddData) {
                    fullScreenStates.put(info.packageName, info.type);
                } else {
                    fullScreenStates.remove(info.packageName);
                }
            }
        }
    }

    public void setStatusBarForcedHide(boolean statusBarForcedHide) {
        this.statusBarForcedHide = statusBarForcedHide;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    /**
     * bottomDistanceLimit is recomputed because getTopOffset depends on this flag.
     */
    public void setNavigationBarHidden(boolean navigationBarHidden) {
        this.navigationBarHidden = navigationBarHidden;
        updateBottomDistanceLimit();
    }

    public final void updateBottomDistanceLimit() {
        bottomDistanceLimit = topDistanceLimit + getTopOffset();
    }

    /**
     * Re-reads the bar height and visibility and refreshes the bottom limit. It reclamps the
     * button and returns true only when the visible height changed, as when it drops from 120 to 0
     * because the bar was hidden.
     */
    public boolean updateNavigationBar(Context context) {
        int navigationBarHeight = this.navigationBarShowHeight;
        navigationBarRealHeight = WindowParamUtils.getNavigationBarHeight(context);
        if (WindowParamUtils.softNavigationBarIsHide(context)) {
            this.navigationBarShowHeight = 0;
            this.navigationBarHidden = true;
        } else {
            this.navigationBarHidden = false;
            this.navigationBarShowHeight = navigationBarRealHeight;
        }
        updateBottomDistanceLimit();
        if (navigationBarHeight != this.navigationBarShowHeight) {
            clampPosition();
            FloatLogger.debug("Status", "navigationBar state change!");
            return true;
        }
        return false;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setWindowOffset(int windowOffset) {
        this.windowOffset = windowOffset;
    }

    public int getWindowOffset() {
        return this.windowOffset;
    }

    public void setDockSide(int side) {
        this.dockSide = side;
    }

    public int getDockSide() {
        return this.dockSide;
    }

    /**
     * Null until setTouchPoint runs and again after clearTouchPoint.
     */
    public Point touchPoint;

    public void setTouchPoint(int x, int y) {
        touchPoint = new Point(x, y);
    }

    public Point getTouchPoint() {
        return touchPoint;
    }

    public void clearTouchPoint() {
        touchPoint = null;
    }

    /**
     * setExpanded calls it on the thread that changed the state.
     */
    public interface ExpandListener {
        public void onExpandChanged(boolean isExpand);
    }

    public ExpandListener expandListener;

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void clearExpandListener() {
        this.expandListener = null;
    }

    @Override
    public String toString() {
        String result = "Status:";

        String isStatusBarForcedHideStr = "mIsStatusBarForcedHide:" + this.statusBarForcedHide;
        String isNavigationBarForcedHideStr = " mIsNavigationBarForcedHide:" + this.navigationBarHidden;
        String currentTopActivityStr = " mCurrentTopActivity:" + this.currentTopActivity;
        String isInputMethodShowStr = " mIsInputMethodShow:" + this.inputMethodShow;
        String isExpandStr = " mIsExpand:" + this.isExpanded;

        result += isStatusBarForcedHideStr + isNavigationBarForcedHideStr + currentTopActivityStr + isInputMethodShowStr + isExpandStr;

        return result;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setExtraOffset(int extra) {
        this.extraOffset = extra;
    }

    public void setLayoutOffset(int offset) {
        this.layoutOffset = offset;
    }

    public int getLayoutOffset() {
        return this.layoutOffset;
    }

    public int getExtraOffset() {
        return this.extraOffset;
    }

    /**
     * Of the layout modes, only 5 and 6 change how clampPositionY and adjustPositionX place the
     * button.
     */
    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }
}
