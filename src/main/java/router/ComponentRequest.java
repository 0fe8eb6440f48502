package router;

import com.coloros.common.route.ComponentConstants;
import com.coloros.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The component router: one table from a component name of ComponentConstants to the class that
 * serves it in this app. A name with no class in the app, or whose class is not of the requested
 * type, builds null.
 */
public final class ComponentRequest {

    private static final String TAG = "ComponentRequest";

    private static final Map<String, String> COMPONENTS = new HashMap<>();

    static {
        COMPONENTS.put(ComponentConstants.FLOAT_BALL_APPLICATION_COMPONENT, "com.coloros.tormeza.TormeZaApplication");
        COMPONENTS.put(ComponentConstants.AIR_VIEW_APPLICATION_COMPONENT, "com.coloros.seldalin.SeldaLinApplication");
        COMPONENTS.put(ComponentConstants.FLOAT_MAIN_BACKUP_COMPONENT, "com.coloros.tormeza.backuprestore.SettingsMainBRProxy");
        COMPONENTS.put(ComponentConstants.FLOAT_MENU_BACKUP_COMPONENT, "com.coloros.tormeza.backuprestore.SettingsMenuBRProxy");
        COMPONENTS.put(ComponentConstants.EDGE_PANEL_BACKUP_COMPONENT, "com.coloros.edgepanel.backuprestore.EdgePanelBackupRestoreProxy");
        COMPONENTS.put(ComponentConstants.AIR_VIEW_BACKUP_COMPONENT, "com.coloros.seldalin.backuprestore.SeldaLinBRProxy");
        COMPONENTS.put(ComponentConstants.FLOAT_BALL_RECOVERY_COMPONENT, "com.coloros.tormeza.proxies.TormeZaRecoveryProxy");
        COMPONENTS.put(ComponentConstants.AIR_VIEW_RECOVERY_COMPONENT, "com.coloros.seldalin.recoverysettings.SeldaLinRecoveryProxy");
        COMPONENTS.put(ComponentConstants.FLOAT_BALL_SETTING_SEARCH_COMPONENT, "com.coloros.tormeza.proxies.FloatBallSettingsSearchProxy");
        COMPONENTS.put(ComponentConstants.AIR_VIEW_SETTING_SEARCH_COMPONENT, "com.coloros.seldalin.settings.SeldaLinSettingsSearchProxy");
    }

    private final String name;

    private final Class<?> type;

    private ComponentRequest(String name, Class<?> type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Returns a new instance of the component, or null.
     */
    public Object getInstance() {
        String className = COMPONENTS.get(name);
        if (className == null) {
            return null;
        }
        try {
            Object instance = Class.forName(className).getDeclaredConstructor().newInstance();
            return type.isInstance(instance) ? instance : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            LogUtils.e(TAG, "build " + name + " failed: " + e);
            return null;
        }
    }

    public static final class ComponentFactory {

        private final String name;

        private final Class<?> type;

        public ComponentFactory(String name, Class<?> type) {
            this.name = name;
            this.type = type;
        }

        public ComponentRequest build() {
            return new ComponentRequest(name, type);
        }
    }
}
