/*
 * Holds the data for one displayed card or notification: text, icon, launch intent, timing and
 * update-progress values, each with a plain getter and setter. The usual way to build one is
 * fromBundle. It copies known keys out of a Bundle and fills the update fields from a nested "ext"
 * bundle only for transaction type 301. It then lets SeldaLinUtils fill the icon, stores an empty
 * title or content as null, and moves a lone content into the title. isEquals compares title and
 * content only, and toString masks both texts through Logger before they reach a log.
 */
package com.coloros.seldalin.models.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import seldalin.SeldaLinUtils;
import seldalin.Logger;

import java.util.Objects;

public final class DisplayDataBean {
    /**
     * Static holder that the static fromBundle and isEquals wrappers delegate to; its constructor
     * is private, so this is the only instance.
     */
    public static final Companion Companion = new Companion();
    private String content;
    /**
     * -1 means no string resource id is set for the content; titleResId below uses the same
     * default.
     */
    private int contentResId = -1;
    private String drawableUri;
    private Drawable icon;
    private Uri iconUri;
    private int imageType;
    private boolean isLOL;
    private Intent launchIntent;
    /**
     * Defaults to 100, the same fallback fromBundle uses for max when a type-301 bundle has no
     * "ext" bundle.
     */
    private int max = 100;
    private int naviType;
    private boolean needAnimate;
    private Drawable otherIcon;
    private String packageName;
    private int reason;
    private long sendMsgTime;
    private int subTransType;
    private long timeout;
    private int timerType;
    private long timingMillisTime;
    private String title;
    private int titleResId = -1;
    private int transactionType;
    private int updateProgress;
    private int updateStatus;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Missing keys come back as Bundle's defaults (null for strings and parcelables, 0 for
         * numbers), so a sparse bundle still yields a bean. A value under "launchIntent" or
         * "iconUri" that is not an Intent or Uri fails its cast with ClassCastException.
         */
        public final DisplayDataBean fromBundle(Context context, Bundle bundle) {
            DisplayDataBean bean = new DisplayDataBean();
            bean.setPackageName(bundle.getString("packageName"));
            bean.setTitle(bundle.getString("title"));
            bean.setContent(bundle.getString("content"));
            bean.setImageType(bundle.getInt("imageType"));
            bean.setTimeout(bundle.getLong("timeout"));
            bean.setLaunchIntent((Intent) bundle.getParcelable("launchIntent"));
            bean.setTransactionType(bundle.getInt("transactionType"));
            bean.setSubTransType(bundle.getInt("subTransType"));
            bean.setTimingMillisTime(bundle.getLong("timingMillisTime"));
            bean.setIconUri((Uri) bundle.getParcelable("iconUri"));
            // Transaction type 301 carries its update details in the "ext" bundle
            if (bean.getTransactionType() == 301) {
                BaseBundle ext = bundle.getBundle("ext");
                // Each ext field falls back on its own when ext is absent: 0 for status, reason
                // and progress, and 100 for max so it matches the field default. Beans of any
                // other transaction type keep all four defaults.
                bean.setUpdateStatus(ext != null ? ext.getInt("status") : 0);
                bean.setReason(ext != null ? ext.getInt("reason") : 0);
                bean.setUpdateProgress(ext != null ? ext.getInt("progress") : 0);
                bean.setMax(ext != null ? ext.getInt("max") : 100);
            }
            // A new bean has no icon yet, so fillBeanIcon receives the context and the bean after
            // packageName, imageType and iconUri have been copied in.
            if (bean.getIcon() == null) {
                SeldaLinUtils.fillBeanIcon(context, bean);
            }
            // Emptiness is captured before any field changes, so the swap below decides from the
            // original values; TextUtils.isEmpty treats both null and "" as empty.
            boolean titleEmpty = TextUtils.isEmpty(bean.getTitle());
            boolean contentEmpty = TextUtils.isEmpty(bean.getContent());
            if (titleEmpty) {
                bean.setTitle(null);
            }
            if (contentEmpty) {
                bean.setContent(null);
            }
            // Without a title, the content is shown as the title
            if (titleEmpty && !contentEmpty) {
                bean.setTitle(bean.getContent());
                bean.setContent(null);
            }
            return bean;
        }

        /**
         * Objects.equals compares the texts null-safely, so two null titles match. Beans that
         * differ in icon, intent, timing or progress still count as equal. Both beans must be
         * non-null, or the getter call throws NullPointerException.
         */
        public final boolean isEquals(DisplayDataBean oldBean, DisplayDataBean newBean) {
            return Objects.equals(oldBean.getTitle(), newBean.getTitle()) && Objects.equals(oldBean.getContent(), newBean.getContent());
        }
    }

    /**
     * Static shortcut so callers need not go through Companion; it returns exactly what
     * Companion.fromBundle returns.
     */
    public static final DisplayDataBean fromBundle(Context context, Bundle bundle) {
        return Companion.fromBundle(context, bundle);
    }

    public static final boolean isEquals(DisplayDataBean bean, DisplayDataBean bean1) {
        return Companion.isEquals(bean, bean1);
    }

    public final int getMax() {
        return this.max;
    }

    public final boolean getNeedAnimate() {
        return this.needAnimate;
    }

    public final boolean isLOL() {
        return this.isLOL;
    }

    public final int getImageType() {
        return this.imageType;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    public final int getNaviType() {
        return this.naviType;
    }

    public final Intent getLaunchIntent() {
        return this.launchIntent;
    }

    public final int getTransactionType() {
        return this.transactionType;
    }

    public final int getTimerType() {
        return this.timerType;
    }

    public final int getSubTransType() {
        return this.subTransType;
    }

    public final int getUpdateProgress() {
        return this.updateProgress;
    }

    public final int getReason() {
        return this.reason;
    }

    public final int getUpdateStatus() {
        return this.updateStatus;
    }

    public final long getTimingMillisTime() {
        return this.timingMillisTime;
    }

    public final long getSendMsgTime() {
        return this.sendMsgTime;
    }

    public final Uri getIconUri() {
        return this.iconUri;
    }

    public final Drawable getOtherIcon() {
        return this.otherIcon;
    }

    public final String getDrawableUri() {
        return this.drawableUri;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getContent() {
        return this.content;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    /**
     * Any nonzero timerType makes this a timer bean. fromBundle never sets timerType, so beans
     * built from a bundle report false until setTimerType is called.
     */
    public final boolean isTimerBean() {
        return this.timerType != 0;
    }

    public final void setMax(int max) {
        this.max = max;
    }

    public final void setNeedAnimate(boolean needAnimate) {
        this.needAnimate = needAnimate;
    }

    public final void setLOL(boolean isLOL) {
        this.isLOL = isLOL;
    }

    public final void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public final void setNaviType(int naviType) {
        this.naviType = naviType;
    }

    public final void setLaunchIntent(Intent launchIntent) {
        this.launchIntent = launchIntent;
    }

    public final void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public final void setTimerType(int timerType) {
        this.timerType = timerType;
    }

    public final void setSubTransType(int subTransType) {
        this.subTransType = subTransType;
    }

    public final void setUpdateProgress(int updateProgress) {
        this.updateProgress = updateProgress;
    }

    public final void setReason(int reason) {
        this.reason = reason;
    }

    public final void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public final void setTimingMillisTime(long timingMillisTime) {
        this.timingMillisTime = timingMillisTime;
    }

    public final void setSendMsgTime(long sendMsgTime) {
        this.sendMsgTime = sendMsgTime;
    }

    public final void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }

    public final void setOtherIcon(Drawable otherIcon) {
        this.otherIcon = otherIcon;
    }

    public final void setDrawableUri(String drawableUri) {
        this.drawableUri = drawableUri;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final int getTitleResId() {
        return this.titleResId;
    }

    public final void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public final int getContentResId() {
        return this.contentResId;
    }

    public final void setContentResId(int contentResId) {
        this.contentResId = contentResId;
    }

    @Override
    public String toString() {
        // Title and content pass through Logger.maskString so message text is not logged in full;
        // the intent and drawables use their own toString. The update fields follow the closing
        // parenthesis, grouped as ext {...}.
        StringBuilder stringBuilder = new StringBuilder("DisplayDataBean(title=");
        stringBuilder.append(Logger.maskString(this.title));
        stringBuilder.append(", content=");
        stringBuilder.append(Logger.maskString(this.content));
        stringBuilder.append(", imageType=");
        stringBuilder.append(this.imageType);
        stringBuilder.append(", timeout=");
        stringBuilder.append(this.timeout);
        stringBuilder.append(", naviType=");
        stringBuilder.append(this.naviType);
        stringBuilder.append(", launchIntent=");
        stringBuilder.append(this.launchIntent);
        stringBuilder.append(", transactionType=");
        stringBuilder.append(this.transactionType);
        stringBuilder.append(", timingMillisTime=");
        stringBuilder.append(this.timingMillisTime);
        stringBuilder.append(", icon=");
        stringBuilder.append(this.icon);
        stringBuilder.append(", otherIcon=");
        stringBuilder.append(this.otherIcon);
        stringBuilder.append(", packageName=");
        stringBuilder.append(this.packageName);
        stringBuilder.append(", needAnimate=");
        stringBuilder.append(this.needAnimate);
        stringBuilder.append("), subTransType = ");
        stringBuilder.append(this.subTransType);
        stringBuilder.append(", ext {status=");
        stringBuilder.append(this.updateStatus);
        stringBuilder.append(", reson=");
        stringBuilder.append(this.reason);
        stringBuilder.append(", progress=");
        stringBuilder.append(this.updateProgress);
        stringBuilder.append(", max=");
        stringBuilder.append(this.max);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
