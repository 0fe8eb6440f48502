/*
 * Holds a tab thumbnail. Width, height, title, url and tag are fixed at construction; the bitmap
 * starts null and can be replaced through setBitmap.
 */
package app.tabs;

import android.graphics.Bitmap;

public class TabThumbnail {
    public Bitmap bitmap;
    public final int width;
    public final int height;
    public final String tag;
    public final String title;
    public final String url;

    /**
     * Parameter order differs from field order: tag is passed last, after url.
     */
    public TabThumbnail(int w, int h, String title, String url, String tag) {
        width = w;
        height = h;
        this.title = title;
        this.url = url;
        this.tag = tag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
