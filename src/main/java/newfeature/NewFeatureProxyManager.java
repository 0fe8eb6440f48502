package newfeature;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.common.utils.LogUtils;

import featuremsg.FeatureMessageStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 新功能入口代理类
 **/
public class NewFeatureProxyManager {
    public final List<NewFeatureItem> features = new ArrayList<>();

    public static volatile NewFeatureProxyManager sInstance;

    /**
     * Double-checked locking: sInstance is volatile, so other threads see a fully built instance.
     */
    public static NewFeatureProxyManager getInstance() {
        if (sInstance == null) {
            synchronized (NewFeatureProxyManager.class) {
                if (sInstance == null) {
                    sInstance = new NewFeatureProxyManager();
                }
            }
        }
        return sInstance;
    }

    public NewFeatureProxyManager() {
        addFeature(new SeldaLinFeature());
    }

    public final void addFeature(NewFeatureItem feature) {
        features.add(feature);
    }

    /**
     * 当判定特征值后，删除列表中对应msg中的该记录
     */
    public void deleteMessage(final Context context, String msgId, String pkgName) {
        for (int i = 0; i < features.size(); i++) {
            NewFeatureItem item = features.get(i);
            // Only the first item whose key equals msgId is handled. The loop breaks after it even
            // when the deletion throws.
            if (TextUtils.equals(item.getKey(), msgId)) {
                try {
                    int length = FeatureMessageStore.deleteMessage(context, msgId, pkgName);
                    // The feature is marked enabled only when the store reports at least one
                    // deleted record. Zero or less is just logged.
                    if (length > 0) {
                        item.saveEnabled(context, true);
                    } else {
                        LogUtils.w("SettingsNewFeatureProxyManager", "deleteMsg() Illegal value: msgId = "
                                                                        + msgId + ", pkgName = " + pkgName);
                    }
                } catch (Exception e) {
                    LogUtils.w("SettingsNewFeatureProxyManager", "deleteMsg() Illegal e = " + e.getMessage());
                }
                break;
            }
        }
    }

}
