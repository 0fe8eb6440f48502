/*
 * A lazily created, process-wide registry of settings-search proxies. On the first getInstance,
 * the constructor asks the component router for an AbsSettingsSearchProxy for each name in
 * SETTINGS_SEARCH_COMPONENTS. It logs each result and keeps the non-null ones in array order, and
 * callers then read them by count and index.
 */
package settings.search;

import com.coloros.common.route.ComponentConstants;
import com.coloros.common.settings.search.AbsSettingsSearchProxy;
import com.coloros.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import router.ComponentRequest;

public final class SettingsSearchManager {

    public final List<AbsSettingsSearchProxy> proxies = new ArrayList<>();

    public SettingsSearchManager() {
        String[] components = ComponentConstants.SETTINGS_SEARCH_COMPONENTS;
        int length = components.length;
        for (int i = 0; i < length; i++) {
            String componentName = components[i];
            AbsSettingsSearchProxy instance = (AbsSettingsSearchProxy)
                    (new ComponentRequest.ComponentFactory(componentName, AbsSettingsSearchProxy.class).build()).getInstance();
            LogUtils.d("SettingsSearchProxyManager", "Setting search componentName : " + componentName + " , instance: " + instance);
            // Names that resolve to null are skipped, so proxy indexes need not match positions in
            // the component array.
            if (instance != null) {
                addProxy(instance);
            }
        }
    }

    /**
     * volatile makes double-checked locking sound, so other threads never see a partly constructed
     * instance.
     */
    public static volatile SettingsSearchManager instance = null;

    public static SettingsSearchManager getInstance() {
        if (instance == null) {
            synchronized (SettingsSearchManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (instance == null) {
                    instance = new SettingsSearchManager();
                }
            }
        }
        return (instance);
    }

    public final void addProxy(AbsSettingsSearchProxy proxy) {
        proxies.add(proxy);
    }

    public int getProxyCount() {
        return proxies.size();
    }

    public List<AbsSettingsSearchProxy> getProxies() {
        // Returns the live list, so changes made through it affect the registry itself.
        return proxies;
    }

    public AbsSettingsSearchProxy getProxy(int index) {
        return proxies.get(index);
    }
}
