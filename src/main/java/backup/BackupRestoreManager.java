package backup;

import android.content.Context;

import com.coloros.common.backuprestore.AbsBRProxy;
import com.coloros.common.route.ComponentConstants;
import com.coloros.common.utils.LogUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import router.ComponentRequest;

/**
 * Fans the backup and restore steps out to the proxy of each BACKUP_RESTORE_COMPONENTS name that
 * the router builds. Each proxy keeps its records in the data maps under its component name.
 */
public final class BackupRestoreManager {
    private static final String TAG = "BackupRestoreManager";

    private static volatile BackupRestoreManager sInstance;

    private Map<String, AbsBRProxy> mProxies;

    private BackupRestoreManager() {
    }

    public static BackupRestoreManager getInstance() {
        if (sInstance == null) {
            synchronized (BackupRestoreManager.class) {
                if (sInstance == null) {
                    sInstance = new BackupRestoreManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized Map<String, AbsBRProxy> getProxies() {
        if (mProxies == null) {
            mProxies = new LinkedHashMap<>();
            for (String name : ComponentConstants.BACKUP_RESTORE_COMPONENTS) {
                AbsBRProxy proxy = (AbsBRProxy) new ComponentRequest.ComponentFactory(name, AbsBRProxy.class).build().getInstance();
                LogUtils.d(TAG, "backup componentName : " + name + " , instance: " + proxy);
                if (proxy != null) {
                    mProxies.put(name, proxy);
                }
            }
        }
        return mProxies;
    }

    public Map<String, List<?>> getBackupData(Context context) {
        Map<String, List<?>> dataLists = new HashMap<>();
        for (AbsBRProxy proxy : getProxies().values()) {
            proxy.onBackup(context, dataLists);
        }
        return dataLists;
    }

    public void composeData(XmlSerializer serializer, Map<String, List<?>> dataLists) {
        getProxies().forEach((name, proxy) -> {
            List<?> records = dataLists.get(name);
            if (records != null) {
                proxy.writeIntoXml(serializer, records);
            }
        });
    }

    public Object parseData(String name, XmlPullParser parser) {
        AbsBRProxy proxy = getProxies().get(name);
        return proxy == null ? null : proxy.readFromXml(parser);
    }

    public void restoreData(Context context, Map<String, List<?>> dataLists) {
        if (dataLists == null) {
            return;
        }
        getProxies().forEach((name, proxy) -> {
            List<?> records = dataLists.get(name);
            if (records != null) {
                proxy.onRestore(context, records);
            }
        });
    }
}
