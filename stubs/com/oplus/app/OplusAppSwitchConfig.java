// Stand-in for the platform's app-switch config: the names an observer wants switches for, by
// type (2 = package names).
package com.oplus.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OplusAppSwitchConfig {
    private static final int TYPE_PACKAGE = 2;

    private final Map<Integer, List<String>> configs = new HashMap<>();

    public void addAppConfig(int type, List<String> names) {
        List<String> list = configs.get(type);
        if (list == null) {
            list = new ArrayList<>();
            configs.put(type, list);
        }
        list.addAll(names);
    }

    boolean containsPackage(String pkg) {
        List<String> list = configs.get(TYPE_PACKAGE);
        return list != null && list.contains(pkg);
    }
}
