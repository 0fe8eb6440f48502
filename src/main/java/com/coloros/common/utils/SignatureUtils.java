/*
 * Produces a lowercase hex SHA-256 digest of an installed package's first signature. getSignature
 * fetches the signatures through PackageManager, hashes the UTF-8 bytes of the first one's
 * toCharsString() form and hex-encodes the digest. Lookup and digest failures yield an empty
 * string rather than an exception.
 */
package com.coloros.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Utility to get signature.
 */
public final class SignatureUtils {

    private static final String TAG = "SignatureUtils";

    public static final SignatureUtils INSTANCE = new SignatureUtils();

    private static final Charset sUtf8 = StandardCharsets.UTF_8;

    private SignatureUtils() {
    }

    /**
     * Get raw signature of APK.
     *
     * @return raw signature array.
     */
    private Signature[] getRawSignature(Context context, String packageName) {
        // An empty name short-circuits to null; a null packageName would throw here, so callers
        // must pass a non-null value.
        if (packageName.length() == 0) {
            return null;
        }

        PackageManager pm = null;

        if (context != null) {
            pm = context.getPackageManager();
        }
        PackageInfo packageInfo = null;

        if (pm != null) {
            try {
                // GET_SIGNATURES fills PackageInfo.signatures; an unknown package maps to null
                // instead of propagating NameNotFoundException.
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        if (packageInfo == null) {
            return null;
        }

        return packageInfo.signatures;
    }

    /**
     * A digest failure is logged, and the empty initial value is returned.
     */
    private String sha256(String key) {
        String sha256Str = "";
        MessageDigest msgDigest = null;
        try {
            msgDigest = MessageDigest.getInstance("SHA-256");
            msgDigest.update(key.getBytes(sUtf8));
            byte[] bytes = msgDigest.digest();
            sha256Str = toHex(bytes);
        } catch (Exception e) {
            LogUtils.e(TAG, "sha256: " + e.getMessage());
        }
        return sha256Str;
    }

    /**
     * Each byte becomes exactly two hex digits. Masking with 240 and shifting gives the high
     * nibble, and 0x0f gives the low one, which avoids sign extension and keeps leading zeros:
     * 0x0A gives "0a" and 0xFF gives "ff", so a 32-byte digest gives 64 characters.
     */
    private String toHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer(hash.length * 2);
        for (int i = 0; i < hash.length; i++) {
            int flag = 240;
            String hex = Integer.toHexString((flag & hash[i]) >>> 4);
            hexString.append(hex);
            hex = Integer.toHexString(0x0f & hash[i]);
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Get signature of package with SHA-256.
     *
     * @param context     the context.
     * @param packageName package name.
     * @return SHA-256 signature information.
     */
    public final String getSignature(Context context, String packageName) {
        String sha256Str = "";
        Signature[] signatures = getRawSignature(context, packageName);
        if (signatures != null && signatures.length != 0) {
            // Only the first signature is hashed; a null entry is hashed as the empty string
            // rather than skipped.
            String sign = signatures[0] == null ? null : signatures[0].toCharsString();
            if (sign == null) {
                sign = "";
            }
            sha256Str = sha256(sign);
        }

        return sha256Str;
    }

}
