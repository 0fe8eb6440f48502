// Stand-in for the backup SDK's size estimate: bytes per item times the item count.
package com.oplus.backup.sdk.compat;

public final class DataSizeUtils {
    private DataSizeUtils() {
    }

    public static long estimateSize(int bytesPerItem, int count) {
        return (long) bytesPerItem * count;
    }
}
