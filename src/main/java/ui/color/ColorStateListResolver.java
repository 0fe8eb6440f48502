package ui.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public abstract class ColorStateListResolver {
    public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int index) {
        int resourceId;
        // An id of 0 means the attribute holds no resource reference, so AppCompatResources
        // is skipped.
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0) {
            ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        // Fallback when the attribute is absent, holds no resource id, or AppCompatResources returns
        // null.
        return typedArray.getColorStateList(index);
    }
}
