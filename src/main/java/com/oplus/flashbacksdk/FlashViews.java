/*
 * Carries a layout id, an ApplicationInfo, an integer target and a string tag between processes as
 * a Parcelable. Callers build it with the four-argument constructor, writeToParcel flattens the
 * fields in a fixed order, and CREATOR rebuilds them through the Parcel constructor, which must
 * read that same order. The nested Companion only groups source-level IntDef annotations that
 * limit which constants lint accepts for layouts, view ids and visibility.
 */
package com.oplus.flashbacksdk;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

final public class FlashViews implements Parcelable {
    /**
     * Layout ids run from -1 to 8; only the LayoutType annotation ties them to mLayoutId, and
     * nothing checks them at runtime.
     */
    public static final int LAYOUT_UNDEFINE = -1;
    public static final int LAYOUT_SIMPLE = 0;
    public static final int LAYOUT_DEFAULT = 1;
    public static final int LAYOUT_BUTTON = 2;
    public static final int LAYOUT_BUTTON_TWO = 3;
    public static final int LAYOUT_IMAGE_BUTTON_THREE = 4;
    public static final int LAYOUT_IMAGE_BUTTON_TWO = 5;
    public static final int LAYOUT_MEDIA = 6;
    public static final int LAYOUT_MEDIA_WITH_BUTTON = 7;
    public static final int LAYOUT_MEDIA_WITH_IMAGE = 8;

    public static final int VIEW_BUTTON_LEFT = 0;
    public static final int VIEW_BUTTON_CENTER = 1;
    public static final int VIEW_BUTTON_RIGHT = 2;
    public static final int VIEW_IMAGEVIEW_SMALL = 3;
    public static final int VIEW_IMAGEVIEW_LARGE = 4;
    public static final int VIEW_TEXTVIEW_TITLE = 5;
    public static final int VIEW_TEXTVIEW_CONTENT = 6;
    public static final int WIN_BACKGROUND_COLOR = 7;

    /**
     * These equal the android.view.View visibility values of the same names.
     */
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 4;
    public static final int GONE = 8;

    private @Companion.LayoutType
    int mLayoutId;
    private ApplicationInfo mApplicationInfo;
    /**
     * These defaults last only until a constructor body runs; the four-argument constructor
     * overwrites both, and the Parcel constructor keeps "common" only when the tag read back is
     * null.
     */
    private int mTarget = Integer.MAX_VALUE;
    private String mTag = "common";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Source retention drops these annotations after compilation, so they guide lint only and
         * never validate values.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({LAYOUT_UNDEFINE, LAYOUT_SIMPLE, LAYOUT_DEFAULT, LAYOUT_BUTTON,LAYOUT_BUTTON_TWO,LAYOUT_IMAGE_BUTTON_THREE,LAYOUT_IMAGE_BUTTON_TWO,LAYOUT_MEDIA,LAYOUT_MEDIA_WITH_BUTTON,LAYOUT_MEDIA_WITH_IMAGE})
        public @interface LayoutType {
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({VIEW_BUTTON_LEFT, VIEW_BUTTON_CENTER, VIEW_BUTTON_RIGHT})
        public @interface ButtonId {
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({VIEW_IMAGEVIEW_SMALL, VIEW_IMAGEVIEW_LARGE})
        public @interface ImageViewId {
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({VIEW_TEXTVIEW_TITLE, VIEW_TEXTVIEW_CONTENT})
        public @interface TextViewId {
        }

        /**
         * Union of all eight view ids, 0 to 7, including the window background colour slot.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({VIEW_BUTTON_LEFT, VIEW_BUTTON_CENTER, VIEW_BUTTON_RIGHT, VIEW_IMAGEVIEW_LARGE, VIEW_IMAGEVIEW_SMALL, VIEW_TEXTVIEW_TITLE, VIEW_TEXTVIEW_CONTENT, WIN_BACKGROUND_COLOR})
        public @interface ViewId {
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({VISIBLE, INVISIBLE, GONE})
        public @interface Visibility {
        }
    }

    public final @Companion.LayoutType int getLayoutId() {
        return mLayoutId;
    }

    public final ApplicationInfo getApplicationInfo() {
        return mApplicationInfo;
    }

    public final int getTarget() {
        return mTarget;
    }

    public final String getTag() {
        return mTag;
    }

    public FlashViews(ApplicationInfo applicationInfo, int layoutId, int target, String tag) {
        mApplicationInfo = applicationInfo;
        mLayoutId = layoutId;
        mTarget = target;
        mTag = tag;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; for example, a null tag written
     * by writeString reads back as null and leaves the tag at "common".
     */
    public FlashViews(Parcel source) {
        mLayoutId = source.readInt();
        mApplicationInfo = ApplicationInfo.CREATOR.createFromParcel(source);
        // Only this path passes the target through validParameter; the public constructor stores
        // it as given.
        mTarget = Target.INSTANCE.validParameter(source.readInt());
        String tag = source.readString();
        if (tag != null) {
            mTag = tag;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel writes nothing; otherwise mApplicationInfo must be non-null, since it is
        // written unchecked and read back with no null marker.
        if (parcel != null) {
            parcel.writeInt(mLayoutId);
            mApplicationInfo.writeToParcel(parcel, flags);
            parcel.writeInt(mTarget);
            parcel.writeString(mTag);
        }
    }

    final static class Creator implements Parcelable.Creator<FlashViews> {
        @Override
        public FlashViews createFromParcel(Parcel source) {
            return new FlashViews(source);
        }

        @Override
        public FlashViews[] newArray(int size) {
            // The array's slots start as null.
            return new FlashViews[size];
        }
    }

    public static final Parcelable.Creator<FlashViews> CREATOR = new Creator();
}
