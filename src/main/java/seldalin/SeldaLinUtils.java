/*
 * Static helpers for the SeldaLin display feature. They turn incoming JSON or Bundle data into
 * DisplayDataBean objects, attach icons to them, query package, task and process state, and write
 * small files. createBeanFromJson normalizes the parsed bean and sets its package name, then hands
 * it to fillBeanIcon. fillBeanIcon picks a turn or package-named drawable, may post a
 * SeedlingMessage, and otherwise falls back to the installed app icon, cached as a PNG. The static
 * packageManager is shared by getAppLabel, getAppIcon and getThemedAppIcon, but only the latter
 * two fill it in, so getAppLabel depends on one of them having run first or on direct assignment.
 * The enabled, mode, flagD and flagE fields are process-wide state read and written through plain
 * getters and setters.
 */
package seldalin;

import android.app.ActivityManager;
import android.app.OplusActivityManager;
import android.app.OppoActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Display;

import app.seedling.data.SeedlingDataController;
import app.seedling.data.SeedlingMessage;
import meldavel.FlashViewsController;
import coloros.seldalin.SeldaLinDimenRes;
import com.coloros.seldalin.models.bean.DisplayDataBean;
import com.coloros.common.R;
import com.coloros.common.utils.OsUtils;
import com.google.gson.Gson;
import com.oplus.app.OplusAppInfo;
import com.oplus.compat.app.ActivityManagerNative;
import com.oplus.pantanal.seedling.file.FileShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class SeldaLinUtils {
    private static final String TAG = "SeldaLinUtils";
    /*是否处于使能状态*/
    public static volatile boolean enabled = false;
    /**
     * Shared across calls and set lazily from the application context by getAppIcon and
     * getThemedAppIcon; getAppLabel reads it without setting it.
     */
    public static PackageManager packageManager = null;

    /**
     * Read only through isModeOne; unlike enabled, this field and the two flags below are not
     * volatile.
     */
    public static int mode = 0;
    public static boolean flagD = false;
    public static boolean flagE = false;

    /**
     * 设置使能状态
     *
     * @param isEnabled 是否使能
     */
    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * 向文件写入字符串
     *
     * @param f   目标文件
     * @param msg 需要写入的字符串
     */
    public static void writeStringToFile(File f, String msg) {
        // A null file makes this a silent no-op; a null msg throws inside the try and is only
        // logged by the catch-all below.
        if (f == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // Opening without append truncates any existing content, so on success the file holds
            // exactly msg encoded as UTF-8.
            fos = new FileOutputStream(f);
            fos.write(msg.getBytes(StandardCharsets.UTF_8));
            fos.flush();
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.logDebug(TAG, "failed write file " + e);
        } catch (IOException e) {
            Logger.logDebug(TAG, "failed write file " + e);
        } catch (Exception e) {
            Logger.logDebug(TAG, "failed write file " + e);
        } finally {
            // Closing in finally releases the stream even when write or flush failed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.logDebug(TAG, "failed write file " + e);
                }
            }
        }
    }

    /**
     * @param second the time in second
     * @return String format:00:00
     */
    public static String formatDuration(int second) {
        StringBuilder sb = new StringBuilder();
        int minute;
        int restSecond;
        // Both branches give the same split for non-negative input; for example 125 gives minute 2
        // and restSecond 5.
        if (second < 60) {
            minute = 0;
            restSecond = second;
        } else {
            restSecond = second % 60;
            minute = second / 60;
        }
        // The pattern forces at least two integer digits but does not cap them, so 125 becomes
        // "02:05" and 3725 becomes "62:05"; hours are never split out.
        NumberFormat nf = new DecimalFormat("##00");
        sb.append(nf.format(minute));
        sb.append(":");
        sb.append(nf.format(restSecond));
        return sb.toString();
    }

    /**
     * 获取App的名称
     *
     * @return appLabel
     */
    public static String getAppLabel(String pkg) {
        PackageInfo pi = null;
        try {
            // Any failure, including an unknown package or a packageManager that is still null, is
            // caught here and leads to the empty-string return.
            pi = packageManager.getPackageInfo(pkg, 0);
        } catch (Exception e) {
            Logger.logError(TAG, "NameNotFoundException->" + e.getMessage());
        }
        if (pi != null && pi.applicationInfo != null) {
            CharSequence label = pi.applicationInfo.loadLabel(packageManager);
            if (label != null) {
                return label.toString();
            }
        }
        return "";
    }


    /**
     * Rasterizes drawable at its intrinsic size into a PNG at the path from getCachePath and
     * returns that file, or null after an IOException. If the file already exists it is returned
     * as is, so a package's cached icon is never redrawn.
     */
    public static File saveIconToCache(Context context, String pkg, Drawable drawable) {
        String path = getCachePath(context, pkg);
        File file = new File(path);
        if (file.exists()) {
            return file;
        }
        FileOutputStream out = null;
        try {
            boolean createSuc = file.createNewFile();
            // createNewFile returns false if the file appeared after the exists check; the file is
            // then returned without writing to it.
            if (createSuc) {
                out = new FileOutputStream(file);
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);
                // The quality value 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            Logger.logError(TAG, "getCacheFile: e = " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.logError(TAG, "close failed: e = " + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Dots become underscores, so "com.example.app" maps to <cacheDir>/com_example_app.png; pkg
     * must not be null.
     */
    public static String getCachePath(Context context, String pkg) {
        pkg = pkg.replace(".", "_");
        return context.getCacheDir() + File.separator + pkg + ".png";
    }

    /**
     * fill icon for seldaLin.
     *
     * @param context The current context.
     * @param bean    The DisplayDataBean.
     */
    public static void fillBeanIcon(Context context, DisplayDataBean bean) {
        // The value -1 remains when no drawable is chosen, and it fails the resId > 0 check below.
        int resId = -1;
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        // For the one hard-coded navigation package with a real image type, the turn icon id comes
        // from ImageTypeUtils and the bean's transaction type is forced to 601.
        if ("com.baidu.BaiduMap".equals(bean.getPackageName()) && bean.getImageType() != -1) {
            resId = ImageTypeUtils.getTurnIconResId(bean.getImageType(), bean.getNaviType());
            bean.setTransactionType(601);
            // A SeedlingMessage is built and added only when a seedling card exists and navigation
            // assist is open; otherwise only the bean is updated.
            if (FlashViewsController.hasSeedlingCard() && FlashViewsController.isNavigationAssistOpen()) {
                SeedlingMessage seedlingMessage = new SeedlingMessage();
                seedlingMessage.setPrimaryInfo(bean.getTitle());
                seedlingMessage.setName(PackageUtils.getAppName(context, bean.getPackageName()));
                String secondInfo = bean.getContent();
                // Empty content gets the click-to-see-more text unless isUserFluidCloud is set, in
                // which case secondInfo stays empty.
                if (TextUtils.isEmpty(secondInfo) && !FlashViewsController.isUserFluidCloud) {
                    secondInfo = context.getString(R.string.click_to_see_more);
                }
                // The app icon is cached as a PNG and exposed through a share URI; if the icon or
                // the file is null, the message gets no icon URI.
                Drawable appIcon = getAppIcon(context, bean.getPackageName());
                if (appIcon != null) {
                    File file = saveIconToCache(context, bean.getPackageName(), appIcon);
                    if (file != null) {
                        seedlingMessage.setAppIconUri(FileShareHelper.INSTANCE.getShareFileUri(file.getAbsolutePath(),
                                context).toString());
                    }
                }
                seedlingMessage.setSecondaryInfo(secondInfo);
                // When isTypeTwo holds for the image type, the small primary text shows the
                // secondary info; otherwise it shows the title.
                seedlingMessage.setStatusBarShowSecondaryInfo(ImageTypeUtils.isTypeTwo(bean.getImageType()));
                if (seedlingMessage.isStatusBarShowSecondaryInfo()) {
                    seedlingMessage.setSmallPrimaryInfo(secondInfo);
                } else {
                    seedlingMessage.setSmallPrimaryInfo(bean.getTitle());
                }
                seedlingMessage.setTargetPackageName(bean.getPackageName());
                seedlingMessage.setMilestone(Boolean.TRUE);
                // resId here is the turn icon id chosen above and is passed unchanged to
                // getResourceEntryName2.
                seedlingMessage.setImage(ImageTypeUtils.getResourceEntryName2(context, resId));
                SeedlingDataController.addMessage("268439609", seedlingMessage);
            }
        } else {
            // Other packages look up a drawable named after the last package segment. For example,
            // "com.example.Music" looks up "coloros_seldalin_music" in this app. getIdentifier
            // returns 0 when none exists, and 0 fails the resId > 0 check below.
            if (bean.getImageType() != -1 && bean.getTransactionType() != 101) {
                String[] str = bean.getPackageName().toLowerCase().split("\\.");
                int len = str.length;
                if (len > 0) {
                    final String prefix = "coloros_seldalin_";
                    String iconFileName = prefix + str[len - 1];
                    resId = res.getIdentifier(iconFileName, "drawable", context.getPackageName());
                }
            }
        }
        // The target size for decodeSampledDrawable comes from the icon width and height dimension
        // resources.
        int width = (int) context.getResources().getDimension(
                SeldaLinDimenRes.color_air_view_icon_width);
        int height = (int) context.getResources().getDimension(
                SeldaLinDimenRes.color_air_view_icon_height);
        Drawable transicon = null;
        // A missing resource is logged and leaves transicon null, which triggers the app-icon
        // fallback below.
        if (resId > 0) {
            try {
                transicon = BitmapUtils.decodeSampledDrawable(res, resId, width, height);
            } catch (Resources.NotFoundException e) {
                Logger.logWarn(TAG, "NotFoundException: " + e.toString());
            }
        }
        // For the navigation package with a decoded turn icon, the plain app icon is kept as the
        // bean's other icon. When FlashViewsController is enabled, the turn icon is also drawn
        // over a darkened copy of that app icon.
        if ("com.baidu.BaiduMap".equals(bean.getPackageName())) {
            if (transicon != null) {
                Drawable icon = getAppIcon(context, bean.getPackageName());
                bean.setOtherIcon(icon);
                if (FlashViewsController.isEnabled()) {
                    transicon = new BitmapDrawable(res, mergeIcons(transicon, icon));
                }
            }
        }
        // The fallback covers both a missing drawable and image type -1 and uses the raw app icon;
        // when a seedling card exists, that icon is also cached so the bean carries a share URI.
        if (transicon == null || bean.getImageType() == -1) {
            transicon = getAppIcon(context, bean.getPackageName());
            if (FlashViewsController.hasSeedlingCard() && transicon != null && bean.getPackageName() != null) {
                File file = saveIconToCache(context, bean.getPackageName(), transicon);
                if (file != null) {
                    bean.setDrawableUri(FileShareHelper.INSTANCE.getShareFileUri(file.getAbsolutePath(), context).toString());
                }
            }
        }
        // transicon may still be null here if getAppIcon failed.
        bean.setIcon(transicon);
    }

    /**
     * 根据Package name 获取手机相应的launch Intent.
     *
     * @param context The current context.
     * @param pkgName the package name.
     * @return return launch Intent.
     */
    public static Intent getLaunchIntent(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is unknown or has no launcher
        // entry.
        return pm.getLaunchIntentForPackage(pkgName);
    }

    /**
     * The output takes the size of the second argument's bitmap. That bitmap is drawn first,
     * covered with black at alpha 160 of 255, and then the first bitmap is scaled to fill the
     * whole area on top. For example, a 48x48 first and a 96x96 second give a 96x96 result with
     * the first stretched twofold.
     */
    public static Bitmap mergeIcons(Drawable currentMap, Drawable baiduMap) {
        Bitmap baiduBitmap;
        Bitmap mapBitmap;
        baiduBitmap = BitmapUtils.toBitmap(currentMap);
        mapBitmap = BitmapUtils.toBitmap(baiduMap);
        Bitmap newMapBitmap = Bitmap.createBitmap(mapBitmap.getWidth(), mapBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(newMapBitmap);
        Rect newRect = new Rect(0, 0, mapBitmap.getWidth(), mapBitmap.getHeight());
        Rect oldRect = new Rect(0, 0, baiduBitmap.getWidth(),
                baiduBitmap.getHeight());
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setAlpha(160);
        myCanvas.drawBitmap(mapBitmap, 0, 0, null);
        myCanvas.drawRect(0, 0, mapBitmap.getWidth(), mapBitmap.getHeight(), mPaint);
        myCanvas.drawBitmap(baiduBitmap, oldRect, newRect, null);
        return newMapBitmap;
    }


    /**
     * Loads the icon resource from the package's own Resources rather than through
     * getApplicationIcon. It returns null on any Throwable, such as an unknown package or an icon
     * id with no resource.
     */
    public static Drawable getAppIcon(Context context, String pkg) {
        Drawable ret = null;
        try {
            // Sets the shared manager on first use; later calls reuse it whatever context they
            // pass.
            if (packageManager == null) {
                packageManager = context.getApplicationContext().getPackageManager();
            }
            ApplicationInfo pi = packageManager.getApplicationInfo(pkg, 0);
            Resources re = packageManager.getResourcesForApplication(pkg);
            ret = re.getDrawable(pi.icon, null);
        } catch (Throwable e) {
            Logger.logDebug(TAG, "getOriginAppIcon " + e.getMessage());
        }
        return ret;
    }

    /**
     * 获取指定包名对应的task.
     *
     * @param packageName the package name.
     * @return 满足条件的task，未找到时为null
     */
    public static ActivityManager.RunningTaskInfo getTaskForPackage(String packageName) {
        // Windowing mode 3 only reaches the call in the non-isUpperR branch; the isUpperR branch
        // of findTaskForPackage ignores it.
        final int windowingMode = 3;
        return findTaskForPackage(packageName, windowingMode);
    }

    /**
     * Returns the first task, in the order the manager lists them, whose base activity belongs to
     * packageName. It returns null when the query throws, yields no tasks, or nothing matches.
     */
    public static ActivityManager.RunningTaskInfo findTaskForPackage(String packageName, int windowingMode) {
        List<ActivityManager.RunningTaskInfo> tasks = null;
        try {
            if (OsUtils.isUpperR()) {
                // Integer.MAX_VALUE requests every task, and only the else branch passes
                // windowingMode along.
                tasks = OplusActivityManager.getFilteredTasks(Integer.MAX_VALUE, true);
            } else {
                tasks = OppoActivityManager.getFilteredTasks(Integer.MAX_VALUE, windowingMode, 2);
            }
        } catch (Exception e) {
            Logger.logDebug(TAG, "getFilteredTasks is error: " + e.toString());

        }
        if (tasks == null) {
            Logger.logDebug(TAG, "tasks is null");
            return null;
        }
        if (tasks.isEmpty()) {
            Logger.logDebug(TAG, "getTask isEmpty");
            return null;
        }
        for (ActivityManager.RunningTaskInfo info : tasks) {
            Logger.logDebug(TAG, "getTask info: " + info.baseActivity.getPackageName());
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 获取给定APP的图标
     *
     * @param context The current context.
     * @param pkgName the package name.
     * @return 应用图标，失败时为null
     */
    public static Drawable getThemedAppIcon(Context context, String pkgName) {
        Drawable appIcon = null;
        try {
            if (packageManager == null) {
                packageManager = context.getApplicationContext().getPackageManager();
            }
            // Unlike getAppIcon, this goes through PackageManager.getApplicationIcon, which gives
            // the default icon when the app defines none.
            appIcon = packageManager.getApplicationIcon(pkgName);
        } catch (Exception e) {
            Logger.logDebug(TAG, "getThemedAppIcon  Exception pkg = " + pkgName);
        } catch (OutOfMemoryError e) {
            // An out-of-memory error while loading is caught, a garbage collection is requested,
            // and null is returned.
            System.gc();
            Logger.logDebug(TAG, "getThemedAppIcon  OutOfMemoryError pkg = " + pkgName);
        }
        return appIcon;
    }

    /**
     * Returns the package names of top apps on the default display, or an empty string when none
     * can be read. On the isUpperR path, default-display entries with windowing mode 100 are
     * joined with ';', and the first other default-display entry ends the string: (100, a), (100,
     * b), (1, c) give "a;b;c". If no such ending entry exists, the first entry's package is
     * returned instead. isInPackage reads this form.
     */
    public static String getTopPackage(Context context) {
        if (OsUtils.isUpperR()) {
            OplusActivityManager am = new OplusActivityManager();
            List<OplusAppInfo> topAppInfoList = new ArrayList<>();
            try {
                // A RemoteException leaves the empty list in place, so the method falls through to
                // the empty string.
                topAppInfoList = am.getAllTopAppInfos();
            } catch (RemoteException e) {
                Logger.logError(TAG, "getTopPackage fail :" + e.getMessage());
            }
            if (null != topAppInfoList && !topAppInfoList.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (OplusAppInfo topAppInfo : topAppInfoList) {
                    Logger.logDebug(TAG, "getTopPackage topAppInfo: " + topAppInfo);
                    if (topAppInfo.windowingMode == 100
                            && topAppInfo.displayId == Display.DEFAULT_DISPLAY) {
                        builder.append(topAppInfo.topActivity.getPackageName()).append(";");
                    } else if (topAppInfo.displayId == Display.DEFAULT_DISPLAY) {
                        return builder.append(topAppInfo.topActivity.getPackageName()).toString();
                    }
                }
                return topAppInfoList.get(0).topActivity.getPackageName();
            }

        } else {
            if (null != context) {
                // Without the isUpperR manager, only the single most recent task is queried
                // through getRunningTasks.
                final int maxNum = 1;
                List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                        .getRunningTasks(maxNum);
                if (null != list && !list.isEmpty()) {
                    return list.get(0).topActivity.getPackageName();
                }
            }
        }
        return "";
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // A known package counts as installed when it has ApplicationInfo; an unknown name
            // throws NameNotFoundException and yields false.
            PackageInfo packageInfo = pm.getPackageInfo(packagename, 0);
            installed = packageInfo.applicationInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Matches currentPkg against a ';'-separated list like the one getTopPackage builds, so "a;b"
     * with "b" is true. The final equality also accepts a whole-string match, so a list without
     * ';' acts as a single name; null on either side gives false.
     */
    public static boolean isInPackage(String pkgs, String currentPkg) {
        Logger.logDebug(TAG, "isInPackage: " + pkgs);
        if (null != pkgs && null != currentPkg) {
            if (pkgs.contains(";")) {
                String[] list = pkgs.split(";");
                for (String pg : list) {
                    if (currentPkg.equals(pg)) {
                        return true;
                    }
                }
            }
            return currentPkg.equals(pkgs);
        }
        return false;
    }

    /**
     * 判断应用主进程是否存活
     *
     * @param context The current context.
     * @param pkg     the process name.
     * @return true 存活
     */
    public static boolean isMainProcessAlive(Context context, String pkg) {
        boolean result = false;
        if (null != context && null != pkg) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                Logger.logDebug(TAG, "isMainProcessAlive am == null");
                return result;
            } else {
                try {
                    List<ActivityManager.RunningAppProcessInfo> apps;
                    // The manager that lists processes depends on isOsdkOS15Compatible; an
                    // exception from either one is logged and the result stays false.
                    if (OsUtils.isOsdkOS15Compatible()) {
                        OplusActivityManager activityManager = new OplusActivityManager();
                        apps = activityManager.getRunningAppProcesses();
                    } else {
                        apps = ActivityManagerNative.getRunningAppProcesses(context);
                    }
                    if (null != apps) {
                        for (ActivityManager.RunningAppProcessInfo appInfo : apps) {
                            // Only an exact process name match counts, so a secondary process
                            // whose name adds a suffix to the package does not match.
                            if (appInfo.processName.equals(pkg)) {
                                Logger.logDebug(TAG, "Main Process is still alive");
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logDebug(TAG, "isMainProcessAlive: " + e.getMessage());
                }
            }
        } else {
            Logger.logDebug(TAG, "isMainProcessAlive false cause context = null or pkg = null");
        }
        return result;
    }

    /**
     * 是否为模式1
     *
     * @return 布尔表示
     */
    public static boolean isModeOne() {
        // Only the value 1 counts; every other mode, including the default 0, returns false.
        return mode == 1;
    }

    public static boolean isFlagD() {
        return flagD;
    }

    public static boolean isFlagE() {
        return flagE;
    }

    /**
     * 是否处于使能状态
     *
     * @return 布尔表示
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 是否展示AirView
     *
     * @return true展示AirView
     */
    public static boolean shouldShowSeldaLin() {

        // On the isUpperR path only the disabled check applies; other builds also require
        // isSeldaLinEnabled.
        if (OsUtils.isUpperR()) {
            return !SeldaLinFeatureOption.isSeldaLinDisabled();
        }
        return !SeldaLinFeatureOption.isSeldaLinDisabled() && SeldaLinFeatureOption.isSeldaLinEnabled();
    }

    /**
     * 根据Bundle创建DisplayDataBean.
     *
     * @param context 上下文.
     * @param pkgName 包名.
     * @param bundle  bundle对象.
     * @param type    AirView类型.
     * @return 创建后的DisplayDataBean对象 .
     */
    public static DisplayDataBean createBeanFromBundle(Context context, String pkgName, Bundle bundle, int type) {
        DisplayDataBean bean = DisplayDataBean.fromBundle(context, bundle);
        Logger.logDebug(TAG, "updateSeldaLin: bean: " + bean.toString());
        return bean;
    }

    /**
     * 根据Json字符串创建DisplayDataBean.
     *
     * @param context 上下文.
     * @param pkgName 包名.
     * @param content Json字符串.
     * @param type    AirView类型.
     * @return 创建后的DisplayDataBean对象 .
     */
    public static DisplayDataBean createBeanFromJson(Context context, String pkgName, String content, int type) {
        Gson gson = new Gson();
        // Gson returns null for empty input, and null is then returned without logging; malformed
        // JSON throws from this call.
        DisplayDataBean bean = gson.fromJson(content, DisplayDataBean.class);
        if (bean != null) {
            // Empty strings are normalized to null, and content without a title is promoted, so
            // {"title":"","content":"Hi"} ends with title "Hi" and content null.
            boolean emptyTitle = TextUtils.isEmpty(bean.getTitle());
            boolean emptyContent = TextUtils.isEmpty(bean.getContent());
            if (emptyTitle) {
                bean.setTitle(null);
            }
            if (emptyContent) {
                bean.setContent(null);
            }
            if (emptyTitle && (!emptyContent)) {
                bean.setTitle(bean.getContent());
                bean.setContent(null);
            }
            // The package name argument overrides any value from the JSON, and it must be set
            // before fillBeanIcon, which reads it.
            bean.setPackageName(pkgName);
            // A bean that already has an icon skips the icon lookup.
            if (bean.getIcon() == null) {
                fillBeanIcon(context, bean);
            }
            Logger.logDebug(TAG, "updateSeldaLin: bean: " + bean.toString());
        }
        return bean;
    }

    /**
     * 保存字符串到文件内.
     *
     * @param con      the current context.
     * @param fileName 文件名
     * @param msg      需要保存的字符串
     */
    public static void saveStrToFile(Context con, String fileName, String msg) {
        // Any null argument makes this a no-op.
        if (con != null && fileName != null && msg != null) {
            File f = con.getFilesDir();
            if (!f.exists()) {
                try {
                    f.mkdirs();
                } catch (Exception e) {
                    Logger.logInfo(TAG, "failed create path, e = " + e);
                }
            }
            Logger.logDebug(TAG, "saveStrToFile:" + f + "/" + fileName);
            // The file sits directly under the app's files directory, and writeStringToFile then
            // replaces its whole content with msg.
            File statFile = new File(f, fileName);
            if (!statFile.exists()) {
                try {
                    statFile.createNewFile();
                } catch (IOException e) {
                    Logger.logDebug(TAG, "failed write file " + e);
                }
            }
            writeStringToFile(statFile, msg);
        }
    }

    public static void setMode(int m) {
        mode = m;
    }

    public static void setFlagD(boolean flag) {
        flagD = flag;
    }

    public static void setFlagE(boolean flag) {
        flagE = flag;
    }
}
