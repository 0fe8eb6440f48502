/*
 * A view that draws an icon clipped to a circle. A drawable is rasterized at its intrinsic size
 * and wrapped in an edge-clamped BitmapShader. At draw time, a circle whose diameter is the view
 * width is filled with that shader, after the shader is scaled to the view's measured size.
 */
package com.coloros.seldalin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import log.Logger;

import res.R;

public class AirCircleIconView extends View {
    private static final String TAG = "AirCircleIconView";
    public RectF drawRect;
    public Paint imagePaint;
    public Paint maskPaint;

    public BitmapShader iconShader;
    public int iconWidth;
    public int iconHeight;

    /**
     * constructor
     *
     * @param context context param
     * @param attrs   attrs param
     */
    public AirCircleIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Convert drawable to bitmap
     *
     * @param drawable drawable param
     * @return Bitmap result
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The intrinsic size is kept in fields because updateShaderMatrix divides by it.
        // createBitmap rejects zero or negative sizes, so the drawable needs a positive intrinsic
        // size.
        iconWidth = drawable.getIntrinsicWidth();
        iconHeight = drawable.getIntrinsicHeight();
        // Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use the smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Creates the paints, then reads the src attribute. The TypedArray is recycled before the
     * drawable is used, which is fine because the drawable is already extracted.
     */
    public final void init(Context context, AttributeSet attrs) {
        drawRect = new RectF();
        imagePaint = new Paint();
        imagePaint.setStyle(Paint.Style.FILL);
        imagePaint.setAntiAlias(true);

        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(0x14000000);
        maskPaint.setAntiAlias(true);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AirCircleIconView);
            Drawable iconDrawable =
                    ta.getDrawable(R.styleable.AirCircleIconView_src);
            ta.recycle();
            if (iconDrawable != null) {
                setIconDrawable(iconDrawable);
            }
        }
    }

    // calculate bitmap local matrix
    public final void updateShaderMatrix() {
        if (iconShader == null) {
            return;
        }

        // The smaller ratio fits the whole icon inside the view. For a 100x100 view and a 50x40
        // icon, the scale is min(2, 2.5) = 2, so the icon covers 100x80 and, under CLAMP, its last
        // row repeats below.
        float widthScale = (float) getMeasuredWidth() / iconWidth;
        float heightScale = (float) getMeasuredHeight() / iconHeight;
        float scale = Float.min(widthScale, heightScale);

        if (Float.compare(scale, 1f) == 0) {
            // identity matrix is enough when scale is 1
            iconShader.setLocalMatrix(new Matrix());
            return;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        iconShader.setLocalMatrix(matrix);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without an icon nothing is drawn.
        if (iconShader == null) {
            return;
        }
        Logger.d(TAG, "onDraw: ");
        updateShaderMatrix();

        imagePaint.setShader(iconShader);

        final int width = getWidth();
        final int height = getHeight();
        drawRect.set(0, 0, width, height);
        // The radius comes from the width alone; a 100-wide view gives a 50 radius around the rect
        // center.
        int radius = getWidth() / 2;

        canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), radius, imagePaint);
    }

    /**
     * set icon bitmap
     *
     * @param bitmap Bitmap param
     */
    public void setIconBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, and any previous icon stays.
        if (bitmap == null) {
            return;
        }
        // CLAMP repeats edge pixels wherever the scaled bitmap is smaller than the circle.
        iconShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        invalidate();
    }

    /**
     * mask the drawable
     *
     * @param drawable drawable param
     */
    public void setColorFilter(Drawable drawable) {
        // Tints the drawable that is passed in, not this view, drawing the masking color over the
        // drawable's pixels.
        drawable.setColorFilter(getResources().getColor(R.color.color_air_view_masking),
                PorterDuff.Mode.SRC_OVER);
    }

    /**
     * set icon drawable
     *
     * @param drawable drawable param
     */
    public void setIconDrawable(Drawable drawable) {
        // A null drawable becomes a null bitmap, which setIconBitmap ignores.
        setIconBitmap(drawableToBitmap(drawable));
    }
}
