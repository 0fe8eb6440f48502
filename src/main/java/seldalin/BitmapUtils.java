/*
 * Converts between bitmaps and drawables, decodes downsampled resources, scales and rounds images,
 * and reads a number out of a game screenshot. getNumFromSnapshot is the entry point for the
 * number. It takes either handleDomesticGameNum, which uses an OCR helper or a rectangle built
 * from ConfigsHelper areas and adjusted for unfolded, pad or compatibility layouts, or
 * getNumFromExpModel, where ImageDiscernHelper first picks a category and a language. Both paths
 * end in classifyNumber: clipBitmapToPath writes the clip to a temporary PNG, OpenCV reads it back
 * as 64x48 three-channel bytes and deletes it, and the native classifier returns the number. Three
 * static fields carry display-density and UI-mode state between calls; computeDiscernRect sets
 * them, classifyWithOffsets reads them, and resetPubgDensity clears them.
 */
package seldalin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.seldalin.helper.ConfigsHelper;
import coloros.seldalin.SeldaLinDimenRes;
import com.coloros.seldalin.jni.ImageDiscernHelper;
import com.coloros.seldalin.models.bean.CompatibilityMode;
import com.coloros.seldalin.models.bean.DiscernArea;
import com.coloros.seldalin.models.bean.DiscernInfo;
import com.coloros.seldalin.models.bean.DiscernInfoEnum;
import com.coloros.seldalin.models.bean.DiscernRecord;
import com.coloros.common.utils.CommonUtils;
import com.coloros.common.utils.CompatibilityUtils;
import com.coloros.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Declared abstract and holding only static members, so it is used through the class without
 * instances; the static fields below are shared by every caller in the process.
 */
public abstract class BitmapUtils {


    /**
     * Holds -1 until computeDiscernRect, in fold mode for one hard-coded package, records the
     * first real display density it sees; later calls compare against this value.
     */
    public static float sProcessLaunchDensity = -1.0f;
    /**
     * Becomes true once a later fold-mode density differs from the recorded one, and stays true
     * until resetPubgDensity; while true, classifyWithOffsets skips its first, half-offset read.
     */
    public static boolean sIsPUBGDensityChanged = false;
    /**
     * Set by markUiModelChanged only while the density flag is still false, and cleared by
     * resetPubgDensity; in this class it is otherwise only written to a log line.
     */
    public static boolean sIsPubgUIModelChanged = false;

    /**
     * Bitmap 转 Drawable
     *
     * @param context 上下文
     * @param bitmap  bitmap对象
     * @return Drawable
     */
    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        // The drawable wraps the given bitmap itself and takes its density from the context's
        // resources.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 根据实际宽高 以及目标宽高计算sample
     *
     * @param options   参数
     * @param reqWidth  请求宽度
     * @param reqHeight 请求高度
     * @return 缩放大小
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Stays 1 when the image already fits, and also when outWidth and outHeight are 0 because
        // no bounds decode ran before this call.
        int inSampleSize = 1;
        Logger.logDebug("ImageUtils", "calculateInSampleSize: original outWidth->" + width + ", outHeight->" + height);
        // Scaling starts only if either side is larger than requested. Example: 2000x1000 with a
        // 400x200 request gives halves 1000x500; the loop doubles to 2 (1000>400, 500>200), then 4
        // (500>400, 250>200), then stops because 250 is not above 400. The result is 4, which
        // decodes to 500x250, still at least the requested size.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // Doubling keeps the value a power of two; the loop halts as soon as either
                // half-dimension divided by it would no longer exceed its target.
                inSampleSize *= 2;
            }
        }
        Logger.logDebug("ImageUtils", "calculateInSampleSize: final inSampleSize->" + inSampleSize);
        return inSampleSize;
    }

    /**
     * Maps a configured number area, measured on a reference screen, onto this snapshot. It scales
     * the area by the ratio of the snapshot's short side to the reference width and by the
     * reference density, then places it according to the image type. It returns an empty Rect when
     * no area is configured or the type is neither 101 nor 201; classifyNumber answers -1 for an
     * empty Rect.
     */
    public static Rect computeDiscernRect(
            Context context, String name, int type, Bitmap snapshot, boolean foldMode) {
        Rect rect = new Rect();
        Resources resource = context.getResources();
        DisplayMetrics dm = new DisplayMetrics();
        CompatibilityUtils.getWindowManager(context).getDefaultDisplay().getRealMetrics(dm);
        DiscernArea area;
        // Unfolded screens use a separate area table, so the same package name can map to
        // different reference geometry depending on the fold state.
        if (foldMode) {
            area = ConfigsHelper.getInstance().getUnfoldAreas().get(name);
        } else {
            area = ConfigsHelper.getInstance().getDiscernAreas().get(name);
        }
        // With no configured area the empty Rect is returned before any of the fold-mode density
        // tracking below runs.
        if (area == null) {
            return rect;
        }
        // A basic width of 0 means the area carries no reference screen of its own, so both the
        // width and the density fall back to dimension resources.
        int defaultScreenWidth = area.getBasicWidth();
        float defaultDensity = area.getBasicDensity();
        if (defaultScreenWidth == 0) {
            defaultScreenWidth = resource.getDimensionPixelSize(SeldaLinDimenRes.color_air_view_screen_default_width);
            defaultDensity = resource.getDimension(SeldaLinDimenRes.color_air_view_default_density);
        }
        // The long side is always treated as height and the short side as width, whatever the
        // bitmap's orientation. In a landscape capture the horizontal axis is therefore the
        // "height", and halfHeight further down is its horizontal centre.
        int height = snapshot.getWidth() > snapshot.getHeight() ? snapshot.getWidth() : snapshot.getHeight();
        int width = snapshot.getWidth() < snapshot.getHeight() ? snapshot.getWidth() : snapshot.getHeight();
        float fraction = 1.0f;
        // Example: a 2400x1080 snapshot against a 1080 reference width gives fraction 1.0, and a
        // 1440 short side gives about 1.333. A non-positive reference width leaves the fraction at
        // 1.0.
        if (defaultScreenWidth > 0) {
            fraction = width / (float) defaultScreenWidth;
        }
        Logger.logDebug("ImageUtils", "calculateNumArea screen:"
                + "\nheight: " + height
                + "\nwidth: " + width
                + "\nfraction: " + fraction
                + "\ndefaultDensity: " + defaultDensity
                + "\ncurrentDensity: " + resource.getDisplayMetrics().density
                + "\nimageType: " + type);
        // For type 101 the area is centred on this midpoint. Example: halfHeight 1200 and a scaled
        // width of 100 give left 1150 and right 1251. Type 201 instead treats the configured left
        // as an offset from the midpoint.
        int halfHeight = height / 2;
        switch (type) {
            case 101:
                int left = (int) (halfHeight - scaleDimension(area.getWidth(), fraction, defaultDensity) / 2);
                int top = (int) scaleDimension(area.getTop(), fraction, defaultDensity);
                // The extra 1 on right and bottom widens the clip by one pixel. Casting each
                // scaled value to int truncates toward zero.
                rect.set(left, top,
                        (int) (halfHeight + scaleDimension(area.getWidth(), fraction, defaultDensity) / 2 + 1),
                        (int) (top + scaleDimension(area.getHeight(), fraction, defaultDensity) + 1));
                break;
            case 201:
                // The configured left is added to the midpoint, so a negative left places the area
                // before the centre.
                int leftCN = (int) (scaleDimension(area.getLeft(), fraction, defaultDensity) + halfHeight);
                int topCN = (int) scaleDimension(area.getTop(), fraction, defaultDensity);
                rect.set(leftCN, topCN,
                        (int) (leftCN + scaleDimension(area.getWidth(), fraction, defaultDensity) + 1),
                        (int) (topCN + scaleDimension(area.getHeight(), fraction, defaultDensity) + 1));
                break;
            // Any other type leaves the Rect empty, which ends recognition with -1 further down.
            default:
                break;
        }
        // Density tracking runs only in fold mode and only for one hard-coded package, and it runs
        // after the Rect is already built, so a change detected here affects the next
        // classifyWithOffsets call rather than this Rect.
        if (foldMode) {
            float currentDensity = dm.density;
            Logger.logDebug("ImageUtils", "current density :" + currentDensity
                    + " , sProcessLaunchDensity: " + sProcessLaunchDensity
                    + " , sIsPUBGDensityChanged: " + sIsPUBGDensityChanged
                    + " , sIsPubgUIModelChanged: " + sIsPubgUIModelChanged);
            if ("com.tencent.tmgp.pubgmhd".equals(name)) {
                // The first density seen after launch or after resetPubgDensity becomes the
                // baseline. Any later mismatch latches the changed flag; a return to the baseline
                // density does not clear it.
                if (sProcessLaunchDensity == -1) {
                    sProcessLaunchDensity = currentDensity;
                }
                if (sProcessLaunchDensity != currentDensity) {
                    sIsPUBGDensityChanged = true;
                }
            }
        }
        return rect;
    }

    /**
     * Reads the number up to three times with the Rect shifted in place, then chooses between the
     * readings using the area's minNum and maxNum. The caller's Rect is mutated, and the shifts
     * add up across passes.
     */
    public static int classifyWithOffsets(Context context, Bitmap snapshot,
                                          DiscernArea area, String name, Rect rect, DiscernInfoEnum discernInfo) {
        int numberClassify;
        Logger.logDebug("ImageUtils", "sIsPUBGDensityChanged:" + sIsPUBGDensityChanged);
        int changeOffset = area.getDensityChangeOffset();
        List<CompatibilityMode> list = area.getCompatibilityModeList();
        double ratio = CommonUtils.getAppCompactRatio(context, name);
        // The first pass runs only while no density change has been seen. It moves the Rect up by
        // half the density offset and left by twice the UI-model offset. Integer division drops
        // the remainder: an offset of 7 moves it by 3.
        if (!sIsPUBGDensityChanged) {
            rect.top -= changeOffset / 2;
            rect.bottom -= changeOffset / 2;
            rect.left -= area.getUiModelChangeOffset() * 2;
            rect.right -= area.getUiModelChangeOffset() * 2;
            // Only the first compatibility entry whose screen ratio equals the app's ratio
            // exactly, compared as doubles, is applied, and its offsets are added.
            for (CompatibilityMode status : list) {
                if (status.getScreenRatio() == ratio) {
                    rect.top += status.getTopOffset();
                    rect.bottom += status.getTopOffset();
                    rect.left += status.getLeftOffset();
                    rect.right += status.getLeftOffset();
                    break;
                }
            }
            numberClassify = classifyNumber(context, snapshot, rect, discernInfo);
            Logger.logDebug("ImageUtils",
                    "orig area numberClassify->" + numberClassify);
            // A first-pass reading at or above minNum is accepted at once; maxNum is not checked
            // here.
            if (numberClassify >= area.getMinNum()) {
                return numberClassify;
            }
        }
        // These shifts are relative to wherever the first pass left the Rect. When the first pass
        // ran, the total vertical shift becomes one and a half density offsets, and the
        // compatibility offset stays applied.
        rect.top -= changeOffset;
        rect.bottom -= changeOffset;
        numberClassify = classifyNumber(context, snapshot, rect, discernInfo);
        Logger.logDebug("ImageUtils", "top offset area numberClassify->" + numberClassify);
        // The third read moves the Rect one more UI-model offset to the left, on top of the
        // vertical shift, so the two readings differ only horizontally.
        rect.left -= area.getUiModelChangeOffset();
        rect.right -= area.getUiModelChangeOffset();
        int numberClassifyLT = classifyNumber(context, snapshot, rect, discernInfo);
        Logger.logDebug("ImageUtils", "top and left offset area numberClassify->" + numberClassifyLT);

        int min = area.getMinNum();
        int max = area.getMaxNum();
        // If the top-shifted reading is in range, the left-shifted one wins when it extends it.
        // For example, 5 and 15 give 15 because 15 ends in 5, and 31 and 23 give 23 because 31
        // ends in 1 and its tens digit 3 matches 23's last digit. When the top-shifted reading is
        // out of range, the left-shifted reading is returned without any range check.
        if (numberClassify >= min && numberClassify <= max) {
            if (numberClassify < min || numberClassify > max) {
                return numberClassify;
            } else if (numberClassify == numberClassifyLT % 10) {
                return numberClassifyLT;
            } else if (numberClassify > 10 && numberClassify % 10 == 1
                    && numberClassify / 10 == numberClassifyLT % 10) {
                return numberClassifyLT;
            } else {
                return numberClassify;
            }
        } else {
            return numberClassifyLT;
        }
    }

    /**
     * Turns a reference-density value into pixels on this snapshot: value times density times
     * fraction, for example 40 × 2.75 × 1.0 = 110. A density of exactly 0 returns the value
     * unscaled and also ignores the scale.
     */
    public static float scaleDimension(float value, float scale, float systemDensity) {
        if (Float.compare(0, systemDensity) == 0) {
            return value;
        }
        return value * systemDensity * scale;
    }

    public static String clipBitmapToPath(
            Context context, Bitmap bitmap, Rect numArea, DiscernInfoEnum discernInfo) {
        // The clip must lie inside the bitmap; a Rect that reaches past an edge yields null
        // instead of a partial clip, and callers then see an empty byte array.
        if (numArea.right > bitmap.getWidth() || numArea.bottom > bitmap.getHeight()
                || numArea.left < 0 || numArea.top < 0) {
            return null;
        }
        Logger.logDebug("ImageUtils", "clipBitmap: area->" + numArea);
        Bitmap clipBitmap = null;
        try {
            // Bitmap.createBitmap can throw IllegalArgumentException for a bad width or height;
            // that case is logged and turned into a null result.
            clipBitmap = Bitmap
                    .createBitmap(bitmap, numArea.left, numArea.top, numArea.width(), numArea.height());
        } catch (IllegalArgumentException e) {
            Logger.logError("ImageUtils", e.toString());
        }
        if (clipBitmap == null) {
            return null;
        }
        // With flag E on, the clip is also saved under the pictures folder as a debug copy, before
        // saveBitmapToTempFile recycles it.
        if (SeldaLinUtils.isFlagE()) {
            Logger.logDebug("ImageUtils", "clipImageAndGetPath save clip bitmap");
            saveSourceBitmap(context, clipBitmap, discernInfo.getImageType());
        }
        return saveBitmapToTempFile(context, clipBitmap);
    }

    /**
     * 设置圆角
     */
    public static Drawable roundCorner(Context context, Drawable d, int backgroundCorner) {
        // A BitmapDrawable's own bitmap is reused as is, so the rounded drawable shares its
        // pixels. Any other drawable is rendered at its intrinsic size; a size of -1 or 0 makes
        // createBitmap throw, and the caught exception leads to a null return.
        Bitmap bitmap = null;
        try {
            if (d instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) d).getBitmap();
            } else {
                bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
                        d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);
            }
        } catch (Exception ex) {
            Logger.logDebug("ImageUtils", "convertRoundedCorner error");
        }
        if (bitmap == null) {
            return null;
        }
        RoundedBitmapDrawable roundedDrawable =
                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        // Anti-aliasing smooths the curved edge that the corner radius produces.
        roundedDrawable.getPaint().setAntiAlias(true); //设置抗锯齿
        roundedDrawable.setCornerRadius(backgroundCorner);
        return roundedDrawable;
    }

    /**
     * Writes the bitmap as PNG into a uniquely named tmpImage file in the cache directory and
     * returns its path, or null on failure. The bitmap is recycled on every path, so callers must
     * not touch it afterwards; the OpenCV readers delete the file once it has been read.
     */
    public static String saveBitmapToTempFile(Context context, Bitmap bitmap) {
        File temp = null;
        boolean flag = false;
        try {
            temp = File.createTempFile("tmpImage", ".png", context.getCacheDir());
        } catch (IOException ex) {
            Logger.logError("ImageUtils", "create temp file exception: " + ex.getMessage());
        }
        if (temp == null) {
            bitmap.recycle();
            return null;
        }
        try (FileOutputStream outputStream = new FileOutputStream(temp)) {
            // For PNG the quality argument has no effect, because the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            flag = true;
            //CHECKSTYLE:OFF
        } catch (IOException e) {
            //CHECKSTYLE:ON
            Logger.logError("ImageUtils", "flush exception: " + e.getMessage());
        }

        bitmap.recycle();
        // Failed writes return null but leave the empty temp file in the cache directory.
        if (!flag) {
            return null;
        }
        Logger.logDebug("ImageUtils", "loadImage: path: " + temp.getPath());
        return temp.getPath();
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap oldBmp = bitmapDrawable.getBitmap();
            // Copying gives the caller a bitmap it owns, so scaleBitmap can recycle it without
            // touching the drawable's original pixels.
            return oldBmp.copy(oldBmp.getConfig(), oldBmp.isMutable());
        } else {
            // Other drawables are drawn into a new ARGB_8888 bitmap, which needs a positive
            // intrinsic width and height; no exception is caught here.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * 获取截屏数字 主方法.
     *
     * @param context     上下文
     * @param snapshot    截屏
     * @param packageName 包名
     * @param imageType   图片类型
     * @return int -- 数字
     */
    public static int getNumFromSnapshot(Context context, Bitmap snapshot, String packageName,
                                         int imageType) {
        // -1 is the failure value returned for a recycled or missing snapshot, an unknown package
        // or a missing area.
        int numberClassify = -1;
        final DiscernInfoEnum discernInfo = DiscernInfo.getInfo(packageName);
        if (snapshot == null || discernInfo == null || snapshot.isRecycled()) {
            Logger.logDebug("ImageUtils", "getNumFromSnapshot bitmap is error");
            return numberClassify;
        }
        // Flag D saves the full snapshot before any clipping, filed under the caller's imageType.
        if (SeldaLinUtils.isFlagD()) {
            Logger.logDebug("ImageUtils", "getNumFromSnapshot save origin bitmap");
            saveSourceBitmap(context, snapshot, imageType);
        }

        DiscernArea discernArea = ConfigsHelper.getInstance().getDiscernAreas().get(packageName);
        if (discernArea == null) {
            Logger.logDebug("ImageUtils", "getNumFromSnapshot discernArea is null");
            return numberClassify;
        }

        // An area with a non-zero image type goes down the configured-rectangle path and passes
        // along the caller's imageType, not the area's; type 0 goes down the model path.
        if (discernArea.getImageType() != 0) {
            // 国内项目
            return handleDomesticGameNum(context, snapshot, packageName, imageType, discernInfo);
        } else {
            // Exp 版本识别
            return getNumFromExpModel(context, snapshot, discernInfo);
        }
    }

    /**
     * Walks the configured categories in order and stores in the record the first category and
     * language the native helper accepts. It returns the column index at which the clip matched,
     * which is only ever non-zero for category 3. The record's language is the success signal that
     * getNumFromExpModel checks.
     */
    public static int classifyCategoryAndLanguage(Context context, DiscernInfoEnum discernInfo,
                                                   Bitmap snapshot, ImageDiscernHelper imageDiscernHelper, DiscernRecord record, Bitmap dd) {
        int index = 0;
        int width = snapshot.getWidth();
        int height = snapshot.getHeight();
        List<Integer> categoryList = Arrays.stream(
                discernInfo.getCategory()).boxed().collect(Collectors.toList());
        List<Integer> languageList = Arrays.stream(
                discernInfo.getLanguage()).boxed().collect(Collectors.toList());
        for (Integer category : categoryList) {
            // Category 3 probes columns 0 to 2 and stops at the first one whose classified
            // language is in the allowed list; it leaves the outer loop only when that stored
            // language is non-zero.
            if (category == 3) {
                for (int column = 0; column < 3; column++) {
                    Rect numberRect = imageDiscernHelper.getImageClipRect(width, height, category, 0, column);
                    if (numberRect != null) {
                        int tempLanguage = classifyLanguage(context, dd, numberRect, discernInfo);
                        if (languageList.contains(tempLanguage)) {
                            record.setCategory(category);
                            record.setLanguage(tempLanguage);
                            index = column;
                            break;
                        }
                    }
                }
                if (record.getLanguage() != 0) {
                    break;
                }
            } else if (category == 1 || category == 0) {
                Logger.logDebug("ImageUtils", "getNumFromSnapshot category = " + category);
                Rect floatRect = imageDiscernHelper.getImageClipRect(width, height, category, 0, index);
                if (floatRect != null) {
                    record.setCategory(category);
                    record.setLanguage(1);
                    break;
                }
            } else {
                Logger.logDebug("ImageUtils", "getNumFromSnapshot category=" + category);
                // Other categories probe only one clip, at the current index; that is 0 unless a
                // category 3 pass earlier in the list already set a column.
                Rect numberRect = imageDiscernHelper.getImageClipRect(width, height, category, 0, index);
                if (numberRect != null) {
                    int tempLanguage = classifyLanguage(context, dd, numberRect, discernInfo);
                    if (languageList.contains(tempLanguage)) {
                        record.setCategory(category);
                        record.setLanguage(tempLanguage);
                        break;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Tries the OCR helper first and returns its result unchanged. If OCR should be used but is
     * not connected, it returns -1 without falling back. Otherwise it builds the Rect and
     * classifies it with the native model, with extra adjustments for unfolded and pad-sized
     * screens.
     */
    public static int handleDomesticGameNum(final Context context,
        Bitmap snapshot, final String packageName, int imageType,
        final DiscernInfoEnum discernInfo) {
        int numberClassify = -1;
        if (GameNumberOcr.isActive()) {
            numberClassify = GameNumberOcr.recognizeNumber(context, snapshot, imageType);
            Logger.logDebug("ImageUtils",
                "handleDomesticGameNum: AIUnitHelper getNumber " + numberClassify);
            return numberClassify;
        } else {
            if (GameNumberOcr.shouldRecognizeGameTime(context) && !GameNumberOcr.isActive()) {
                Logger.logDebug("ImageUtils",
                        "handleDomesticGameNum: AIUnit is support but not connect");
                return -1;
            }
        }

        ImageDiscernHelper imageDiscernHelper = ImageDiscernHelper.getInstance();
        if (!imageDiscernHelper.isOpenCvReady() || !imageDiscernHelper.isLibraryLoaded()) {
            Logger.logDebug("ImageUtils", "handleDomesticGameNum isOpenCVLoaded: "
                + imageDiscernHelper.isOpenCvReady()
                + ", isOtherSoLoaded: " + imageDiscernHelper.isLibraryLoaded());
            return numberClassify;
        }

        // Unfolded mode needs fold model 1 and isDragonfly false; it selects the unfold area table
        // both here and inside computeDiscernRect.
        boolean foldModel = (CommonUtils.getFoldModel(context) == 1)
            && !CommonUtils.isDragonfly();
        Logger.logDebug("ImageUtils", "handleDomesticGameNum isUnfoldMode : " + foldModel);

        // The Rect is built before the unfold-area null check below, so computeDiscernRect may
        // already have updated the density flags by the time that check returns -1.
        Rect rect = computeDiscernRect(context, packageName, imageType, snapshot, foldModel);

        if (foldModel) {
            double ratio = CommonUtils.getAppCompactRatio(context, packageName);
            Logger.logDebug("ImageUtils", "handleDomesticGameNum appCompactRatio : " + ratio);
            DiscernArea discernArea = ConfigsHelper.getInstance().getUnfoldAreas().get(packageName);
            if (discernArea == null) {
                Logger.logDebug("ImageUtils", "handleDomesticGameNum discernArea is null");
                return numberClassify;
            }
            List<CompatibilityMode> list = discernArea.getCompatibilityModeList();
            // In unfolded mode only two hard-coded packages are classified; for any other package
            // numberClassify stays -1.
            if ("com.tencent.tmgp.pubgmhd".equals(packageName)) {
                numberClassify = classifyWithOffsets(
                        context, snapshot, discernArea, packageName, rect, discernInfo);
            } else if ("com.tencent.tmgp.sgame".equals(packageName)) {
                // This package gets only the vertical compatibility offset, from the first entry
                // with an exactly matching ratio.
                for (CompatibilityMode status : list) {
                    if (status.getScreenRatio() == ratio) {
                        rect.top += status.getTopOffset();
                        rect.bottom += status.getTopOffset();
                        break;
                    }
                }
                numberClassify = classifyNumber(context, snapshot, rect, discernInfo);
            }
        } else if (CommonUtils.isPadSize(context,
            Math.min(snapshot.getWidth(), snapshot.getHeight()))) {
            numberClassify = handlePadNum(context, snapshot, packageName, discernInfo, rect);
        } else {
            numberClassify = classifyNumber(context, snapshot, rect, discernInfo);
        }
        Logger.logDebug("ImageUtils",
            "getNumFromSnapshot numberClassify->" + numberClassify);
        return numberClassify;
    }

    /**
     * Shifts the Rect back by the area's pad offsets, then applies the first compatibility entry
     * with an exactly matching ratio. For one hard-coded package the left offset is subtracted
     * here, where classifyWithOffsets adds it.
     */
    public static int handlePadNum(final Context context, Bitmap snapshot,
        final String packageName, final DiscernInfoEnum discernInfo, Rect rect) {
        int numberClassify;
        Logger.logDebug("ImageUtils", "getNumFromSnapshot is pad");
        double ratio = CommonUtils.getAppCompactRatio(context, packageName);
        Logger.logDebug("ImageUtils", "appCompactRatio : " + ratio);
        DiscernArea discernArea = ConfigsHelper.getInstance().getDiscernAreas().get(packageName);
        // The area is read without a null check, so it has to exist for this package;
        // getNumFromSnapshot has already looked it up in the same table.
        List<CompatibilityMode> list = discernArea.getCompatibilityModeList();
        rect.left -= discernArea.getPadHorizontalOffset();
        rect.right -= discernArea.getPadHorizontalOffset();
        rect.top -= discernArea.getPadVerticalOffset();
        rect.bottom -= discernArea.getPadVerticalOffset();
        for (CompatibilityMode status : list) {
            if (status.getScreenRatio() == ratio) {
                rect.top += status.getTopOffset();
                rect.bottom += status.getTopOffset();
                if ("com.tencent.tmgp.pubgmhd".equals(packageName)) {
                    rect.left -= status.getLeftOffset();
                    rect.right -= status.getLeftOffset();
                }
                break;
            }
        }
        numberClassify = classifyNumber(context, snapshot, rect, discernInfo);
        return numberClassify;
    }

    public static int getNumFromExpModel(Context context, final Bitmap snapshot,
                                          final DiscernInfoEnum discernInfo) {
        int numberClassify = -1;
        ImageDiscernHelper imageDiscernHelper = ImageDiscernHelper.getInstance();
        // Runs only on Exp builds whose OpenCV and native libraries are both ready; otherwise it
        // returns -1.
        if (!SeldaLinFeatureOption.isVersionExp() || !imageDiscernHelper.isOpenCvReady()
                || !imageDiscernHelper.isLibraryLoaded()) {
            Logger.logDebug("ImageUtils", "getNumFromSnapshot not Exp, "
                    + "isOpenCVLoaded: " + imageDiscernHelper.isOpenCvReady()
                    + ", isOtherSoLoaded: " + imageDiscernHelper.isLibraryLoaded());
            return numberClassify;
        }
        int width = snapshot.getWidth();
        int height = snapshot.getHeight();
        DiscernRecord record = new DiscernRecord();
        record.setPackageName(discernInfo.getPackageName());
        // dd is a separate copy used for the language clips and ee a second copy for the number
        // clip; each is recycled before return on every path after it is made.
        Bitmap dd = Bitmap.createBitmap(snapshot);

        // 判断分类和语言
        int topIndex = classifyCategoryAndLanguage(
                context, discernInfo, snapshot, imageDiscernHelper, record, dd);

        Logger.logDebug("ImageUtils", "getNumFromSnapshot DiscernRecord->" + record);
        // A language of 0 after classification means no category and language pair matched, so no
        // number clip is attempted.
        if (record.getLanguage() == 0) {
            dd.recycle();
            return numberClassify;
        }
        Rect numberRect = imageDiscernHelper.getImageClipRect(width, height, record.getCategory(), record.getLanguage(), topIndex);
        if (numberRect == null) {
            dd.recycle();
            return numberClassify;
        }
        Bitmap ee = Bitmap.createBitmap(snapshot);
        numberClassify = classifyNumber(context, ee, numberRect, discernInfo);
        dd.recycle();
        ee.recycle();
        return numberClassify;
    }

    /**
     * Turns a saved clip into 64x48 blurred BGR bytes for the number model and deletes the file.
     * The blur strength grows with the clip's area: a 128x96 clip gives rate sqrt(12288 / 3072) =
     * 2 and a sigma of 4. A null path returns an empty array, which classifyNumber treats as
     * failure.
     */
    public static byte[] toBlurredBytes(String filepath, Rect rect) {
        if (filepath == null) {
            Logger.logDebug("ImageUtils",
                    "handleImageByOpenCV，file path is null so return");
            return new byte[0];
        }
        // Flag 1 asks OpenCV for a three-channel colour image, so grey or alpha sources still come
        // out as three bytes per pixel.
        Mat mat = Imgcodecs.imread(filepath, 1);
        Mat dst = mat.clone();
        int scale = 64;
        int baesScale = 48;
        double rate = Math.sqrt((1.0 * rect.width() * rect.height() / scale / baesScale));
        Logger.logDebug("ImageUtils", "handleImage rate: " + rate);
        // A zero kernel size lets OpenCV derive the kernel from the sigma, so larger clips are
        // smoothed more before being shrunk to the same 64x48.
        Imgproc.GaussianBlur(mat, dst, new Size(0, 0), 2 * rate);
        Mat dst1 = dst.clone();
        Imgproc.resize(dst, dst1, new Size(scale, baesScale));
        // 64 × 48 × 3 = 9216 bytes, the only length classifyNumber accepts.
        byte[] bytes = new byte[dst1.cols() * dst1.rows() * dst1.channels()];
        dst1.get(0, 0, bytes);

        mat.release();
        dst.release();
        dst1.release();

        // The temp file is deleted only after the pixels are copied out; if OpenCV throws earlier,
        // the file remains in the cache directory.
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }

        return bytes;
    }

    /**
     * Same read, copy and delete sequence as the blurred variant, without the blur. Size takes
     * width first: (51, 34) gives 51 × 34 × 3 = 5202 bytes.
     */
    public static byte[] resizeImageBytes(String filepath, Size size) {
        if (filepath == null) {
            Logger.logDebug("ImageUtils",
                    "handleImageByOpenCV，file path is null so return");
            return new byte[0];
        }
        Mat mat = Imgcodecs.imread(filepath, 1);
        Mat dst1 = mat.clone();
        Imgproc.resize(mat, dst1, size);
        byte[] bytes = new byte[dst1.cols() * dst1.rows() * dst1.channels()];
        dst1.get(0, 0, bytes);

        mat.release();
        dst1.release();

        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }

        return bytes;
    }

    /**
     * Returns -1 for a null or empty Rect and 0 when no bytes could be produced, for example after
     * a failed clip. Otherwise it returns the native language result, which the caller accepts
     * only if it is in the allowed list.
     */
    public static int classifyLanguage(
            Context context, Bitmap snapshot, Rect rect, DiscernInfoEnum discernInfo) {
        if (rect == null || rect.isEmpty()) {
            Logger.logDebug("ImageUtils", "languageClassify numArea is empty so return");
            return -1;
        }
        String filepath = clipBitmapToPath(context, snapshot, rect, discernInfo);

        Size size = new Size(51, 34);

        byte[] bytes = new byte[0];
        try {
            // OpenCV failures can surface as exceptions or as Errors, so both are caught and leave
            // the array empty.
            bytes = resizeImageBytes(filepath, size);
        } catch (Exception ex) {
            Logger.logDebug("ImageUtils", "handleImageByOpenCV Exception: " + ex);
        } catch (Error error) {
            Logger.logDebug("ImageUtils", "handleImageByOpenCV Error: " + error);
        }
        if (bytes.length == 0) {
            Logger.logDebug("ImageUtils", "file path is null so return -1");
            return 0;
        }

        int languageClassify = ImageDiscernHelper.getInstance().languageClassify(bytes);
        Logger.logDebug("ImageUtils", "languageClassify result " + languageClassify);
        return languageClassify;
    }

    /**
     * Domestic-game packages get the blurred bytes and others a plain 64x48 resize. Either way the
     * buffer must be exactly 9216 bytes before it reaches the native classifier; any other outcome
     * returns -1.
     */
    public static int classifyNumber(Context context, Bitmap bitmap, Rect numArea,
                                      DiscernInfoEnum discernInfo) {
        if (numArea == null || numArea.isEmpty()) {
            Logger.logDebug("ImageUtils", "numberClassify numArea is empty so return");
            return -1;
        }
        String filepath = clipBitmapToPath(context, bitmap, numArea, discernInfo);
        byte[] bytes = new byte[0];
        try {
            bytes = DiscernInfo.isDomesticGame(discernInfo.getPackageName()) ? toBlurredBytes(
                    filepath, numArea) : resizeImageBytes(filepath, new Size(64, 48));
        } catch (Exception ex) {
            Logger.logDebug("ImageUtils", "handleImageByOpenCV Exception: " + ex);
        } catch (Error error) {
            Logger.logDebug("ImageUtils", "handleImageByOpenCV Error: " + error);
        }
        if (bytes == null || bytes.length == 0) {
            Logger.logDebug("ImageUtils", "numberClassify bytes is empty");
            return -1;
        } else if (bytes.length != 64 * 48 * 3) {
            Logger.logDebug("ImageUtils", "numberClassify illegal bytes");
            return -1;
        }

        int numberClassify = ImageDiscernHelper.getInstance().numberClassify(bytes);
        Logger.logDebug("ImageUtils", "numberClassify result " + numberClassify);
        return numberClassify;
    }

    /**
     * Puts the three shared density and UI-mode fields back to their initial values, so the next
     * fold-mode call records a fresh baseline density.
     */
    public static void resetPubgDensity() {
        sProcessLaunchDensity = -1.0f;
        sIsPUBGDensityChanged = false;
        sIsPubgUIModelChanged = false;
        Logger.logDebug("ImageUtils", "resetPUBGDensity");
    }

    /**
     * 获取Bitmap对象.
     *
     * @param res       resources 对象
     * @param resId     资源ID
     * @param reqWidth  需求宽度
     * @param reqHeight 需求高度
     * @return bitmap
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
        // allocates no pixels; calculateInSampleSize needs those values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second decode returns pixels reduced by the chosen power of two; it can return null
        // if the resource is not a decodable image.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 获取 Drawable 对象.
     *
     * @param res       resources 对象
     * @param resId     资源ID
     * @param reqWidth  需求宽度
     * @param reqHeight 需求高度
     * @return drawable
     */
    public static Drawable decodeSampledDrawable(Resources res, int resId, int reqWidth,
                                                 int reqHeight) {

        // Only resources that load as BitmapDrawable are decoded again at reduced size; vector and
        // other drawables are returned at full quality, and so is the original when the sampled
        // decode yields null.
        Drawable result = res.getDrawable(resId, null);

        if (result instanceof BitmapDrawable) {
            Logger.logDebug("ImageUtils",
                    "decodeSampledDrawable: drawable is BitmapDrawable,so can decode sample size");
            Bitmap bitmap = decodeSampledBitmap(res, resId, reqWidth, reqHeight);
            if (bitmap != null) {
                result = new BitmapDrawable(res, bitmap);
            }
        }

        return result;
    }


    /**
     * save bitmap to file.
     *
     * @param context 上下文
     * @param bitmap  位图文件.
     * @param type    类型.
     * @return true/false 保存结果
     */
    public static boolean saveSourceBitmap(Context context, Bitmap bitmap, int type) {
        Logger.logDebug("ImageUtils", "saveSourceBmp type：" + type);
        // Files go to the app's external pictures directory; a null directory, such as unmounted
        // storage, ends the save with false.
        File picDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picDir == null) {
            Logger.logError("ImageUtils", "saveSourceBmp DIRECTORY_PICTURES path is null");
            return false;
        }

        // An unknown type leaves typeDir empty, so the file lands directly in seldalin_snapshot.
        String typeDir = "";
        // The type only chooses the subfolder under seldalin_snapshot.
        switch (type) {
            case 101:
                typeDir = "HONOR_CN";
                break;
            case 112:
                typeDir = "HONOR_ID";
                break;
            case 113:
                typeDir = "HONOR_VN";
                break;
            case 114:
                typeDir = "HONOR_TH";
                break;
            case 212:
                typeDir = "PUBG_IG";
                break;
            case 213:
                typeDir = "PUBG_IG_LITE";
                break;
            case 214:
                typeDir = "PUBG_VN";
                break;
            case 215:
                typeDir = "PUBG_IGCE";
                break;
            case 201:
                typeDir = "PUBG_CN";
                break;
            case 311:
                typeDir = "MOBILE_LEGENDS";
                break;
            default:
                break;
        }
        File dirs = new File(picDir + File.separator + "seldalin_snapshot" + File.separator
                + typeDir);

        if (!dirs.exists()) {
            FileUtils.mkdirs(dirs);
        }
        // The file name combines a month-to-second timestamp with the millisecond clock, so two
        // saves in the same second still get distinct names.
        String timeStr = new SimpleDateFormat("MM_dd_HH_mm_ss",
                Locale.CHINA).format(System.currentTimeMillis());
        String fileName =
                timeStr + "_tmpImage" + "_" + System.currentTimeMillis();
        File file = new File(dirs.getAbsolutePath(), fileName + ".png");
        Logger.logDebug("ImageUtils", "saveSourceBmp source bitmap path: "
                + dirs.getAbsolutePath() + ", file name: " + file.getName());
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            // The return value is fixed before the finally block closes the stream; a failure on
            // close is only logged and does not turn the result into false.
            return true;
            //CHECKSTYLE:OFF
        } catch (Exception e) {
            //CHECKSTYLE:ON
            Logger.logError("ImageUtils",
                    "saveSourceBmp compress source bitmap failed, " + e.getMessage());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                    //CHECKSTYLE:OFF
                } catch (Exception e) {
                    //CHECKSTYLE:ON
                    Logger.logError("ImageUtils",
                            "saveSourceBmp close outputStream failed, " + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Marks a UI-model change only while no density change has been recorded; once the density
     * flag is set, further calls leave both fields unchanged.
     */
    public static void markUiModelChanged(boolean nightMode) {
        if (!sIsPUBGDensityChanged) {
            sIsPubgUIModelChanged = true;
        }
    }

    /**
     * Scale a bitmap
     *
     * @param bitmap    the bitmap to be scaled
     * @param newWidth  the expected width of the bitmap
     * @param newHeight the expected height of the bitmap
     * @return the scaled bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth, scaleHeight;
        // Scale factors are target over source per axis. Example: 200x100 to 50x50 gives 0.25 and
        // 0.5, so the aspect ratio is not preserved. Filtering is on for smoother downscaling.
        scaleWidth = ((float) newWidth) / width;
        scaleHeight = ((float) newHeight) / height;
        matrix.setScale(scaleWidth, scaleHeight);
        Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // The input bitmap is recycled, so callers must pass one they own; zoomDrawable does this
        // by passing a copy from toBitmap.
        bitmap.recycle();
        return newBmp;
    }

    /**
     * zoom drawable based on width and height
     *
     * @param context      the context
     * @param oldDrawable  the drawable to be zoomed
     * @param expectWidth  the expected width of the drawable
     * @param expectHeight the expected height of the drawable
     * @return the zoomed drawable
     */
    public static Drawable zoomDrawable(Context context, Drawable oldDrawable,
                                        int expectWidth, int expectHeight) {
        // toBitmap returns an independent copy for BitmapDrawables, so scaleBitmap's recycle
        // leaves the original drawable drawable.
        Bitmap oldBitmap = toBitmap(oldDrawable);
        if (oldBitmap != null) {
            return toDrawable(context, scaleBitmap(oldBitmap, expectWidth, expectHeight));
        }
        // A null source drawable ends here and returns null after logging.
        Logger.logWarn("ImageUtils", "zoomDrawable oldBmp = null, drawable = " + oldDrawable);
        return null;
    }
}
