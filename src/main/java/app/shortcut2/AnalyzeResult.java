package app.shortcut2;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyzeResult {

    public final int code;

    public final String msg;

    public final Object data;

    /**
     * Handed back to the caller as the call's Bundle; transient keeps it out of the JSON text.
     */
    public final transient Bundle bundle;

    public AnalyzeResult(int code, String msg, Object data, Bundle bundle) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.bundle = bundle;
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    /**
     * EMPTY is a Companion instance, not an AnalyzeResult.
     */
    public static final Companion EMPTY = new Companion( null);

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * mask marks the arguments left out. Bit 2 nulls msg, bit 4 nulls data and bit 8 nulls
     * bundle. The code is always kept. For example, mask 6 gives null msg and data and keeps
     * bundle.
     */
    public AnalyzeResult(int code, String msg, Object data, Bundle bundle, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(code, (mask & 2) != 0 ? null : msg, (mask & 4) != 0 ? null : data, (mask & 8) != 0 ? null : bundle);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnalyzeResult)) {
            return false;
        }
        AnalyzeResult analyzeResult = (AnalyzeResult) obj;
        // Equal only when code, msg, data and bundle all match; two nulls count as equal.
        return this.code != analyzeResult.code ? false : Intrinsics.areEqual(this.msg, analyzeResult.msg) ? Intrinsics.areEqual(this.data, analyzeResult.data) ? Intrinsics.areEqual(this.bundle, analyzeResult.bundle) : false : false;
    }

    public int hashCode() {
        // Combines fields with multiplier 31; null fields add 0, consistent with equals.
        int i = Integer.hashCode(this.code) * 31;
        String str = this.msg;
        int hashCode = (i + (str != null ? str.hashCode() : 0)) * 31;
        Object obj = this.data;
        int hashCode2 = (hashCode + (obj != null ? obj.hashCode() : 0)) * 31;
        Bundle bundle = this.bundle;
        return hashCode2 + (bundle != null ? bundle.hashCode() : 0);
    }

    public String toString() {
        return "AnalyzeResult(code=" + this.code + ", msg=" + this.msg + ", data=" + this.data + ", bundle=" + this.bundle + ")";
    }
}
