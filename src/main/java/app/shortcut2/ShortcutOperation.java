/*
 * Carries one shortcut setting (operation mode and type, shortcut type, tag and action) between a
 * database cursor and Parcels. Rows are read column by column from a cursor, and CREATOR and
 * writeToParcel copy the five fields through a Parcel in a fixed order. isSameOperation matches
 * two records by mode and type alone.
 */
package app.shortcut2;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快捷设置记录。
 */
public class ShortcutOperation implements Parcelable {

    /** 操作模式。 */
    public String operationMode;

    /** 操作类型。 */
    public String operationType;

    /** 快捷设置类型。 */
    public int shortcutType;

    /** 快捷设置标识。 */
    public String shortcutTag;

    /** 快捷设置action。 */
    public String shortcutAction;

    /**
     * Used by CREATOR, which fills the fields after construction.
     */
    public ShortcutOperation() {}

    public ShortcutOperation(String operationMode, String operationType, int shortcutType, String shortcutTag, String shortcutAction) {
        this.operationMode = operationMode;
        this.operationType = operationType;
        this.shortcutType = shortcutType;
        this.shortcutTag = shortcutTag;
        this.shortcutAction = shortcutAction;
    }

    /**
     * Reads the current row without moving the cursor; absent columns leave fields at 0 or null.
     */
    public ShortcutOperation(Cursor cursor) {
        int operationModeIndex = cursor.getColumnIndex("operation_mode");
        int operationTypeIndex = cursor.getColumnIndex("operation_type");
        int shortcutTypeIndex = cursor.getColumnIndex("shortcut_type");
        int shortcutTagIndex = cursor.getColumnIndex("shortcut_tag");
        int shortcutActionIndex = cursor.getColumnIndex("shortcut_action");
        if (operationModeIndex >= 0) {
            operationMode = cursor.getString(operationModeIndex);
        }
        if (operationTypeIndex >= 0) {
            operationType = cursor.getString(operationTypeIndex);
        }
        if (shortcutTypeIndex >= 0) {
            shortcutType = cursor.getInt(shortcutTypeIndex);
        }
        if (shortcutTagIndex >= 0) {
            shortcutTag = cursor.getString(shortcutTagIndex);
        }
        if (shortcutActionIndex >= 0) {
            shortcutAction = cursor.getString(shortcutActionIndex);
        }
    }

    /**
     * Ignores shortcut type, tag and action. It calls equals on the argument's fields, so a
     * non-null argument with a null mode or type throws NullPointerException, while null fields on
     * this side give false.
     */
    public boolean isSameOperation(ShortcutOperation operation) {
        return operation != null && operation.operationMode.equals(operationMode) && operation.operationType.equals(operationType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return " OpMode:" + operationMode + " OpType:" + operationType +
                " ScType:" + shortcutType + " ScTag:" + shortcutTag +
                " ScAction:" + shortcutAction;
    }

    /**
     * Reads back in the exact order writeToParcel writes: string, string, int, string, string;
     * reordering one side without the other misassigns fields.
     */
    public static final Creator<ShortcutOperation> CREATOR = new Creator<ShortcutOperation>() {
        @Override
        public ShortcutOperation createFromParcel(Parcel in) {
            ShortcutOperation operation = new ShortcutOperation();
            operation.operationMode = in.readString();
            operation.operationType = in.readString();
            operation.shortcutType = in.readInt();
            operation.shortcutTag = in.readString();
            operation.shortcutAction = in.readString();
            return operation;
        }

        @Override
        public ShortcutOperation[] newArray(int size) {
            return new ShortcutOperation[size];
        }
    };

    /**
     * writeString accepts null, so null fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operationMode);
        dest.writeString(operationType);
        dest.writeInt(shortcutType);
        dest.writeString(shortcutTag);
        dest.writeString(shortcutAction);
    }
}
