package com.coloros.common.route;

//the constants use for component route
public class ComponentConstants {

    //the common epona component name for edge panel settings module
    public static final String EDGE_PANEL_APPLICATION_COMPONENT = "EdgePanelApplication"; // 侧边栏

    /**
     * edge_panel 备份还原开放组件
     */
    public static final String EDGE_PANEL_BACKUP_COMPONENT = "EDGE_PANEL";

    /**
     * edge_panel recovery 组件
     */
    public static final String EDGE_PANEL_RECOVERY_COMPONENT = "EdgePanelRecovery";

    //the common epona component name for float ball settings module
    public static final String FLOAT_BALL_APPLICATION_COMPONENT = "FloatBallApplication"; // 悬浮球

    /**
     * floatball 备份还原开放组件
     */
    public static final String FLOAT_MENU_BACKUP_COMPONENT = "DB";
    /**
     * Float ball backup spans two components: this one plus FLOAT_MENU_BACKUP_COMPONENT ("DB").
     * Both appear in BACKUP_RESTORE_COMPONENTS.
     */
    public static final String FLOAT_MAIN_BACKUP_COMPONENT = "SETTINGS_PROVIDER";

    /**
     * air_view 备份还原开放组件
     */
    public static final String AIR_VIEW_BACKUP_COMPONENT = "AIR_VIEW";

    //the common epona component name for SeldaLin module
    public static final String AIR_VIEW_APPLICATION_COMPONENT = "SeldaLinApplication";

    /**
     * air_view recovery 组件
     */
    public static final String AIR_VIEW_RECOVERY_COMPONENT = "SeldaLinRecovery";

    /**
     * FLOAT_BALL RECOVERY COMPONENT
     */
    public final static String FLOAT_BALL_RECOVERY_COMPONENT = "FloatBallRecovery";

    /**
     * Settings-search component names, one per module, kept separate from the application and
     * recovery names.
     */
    public final static String FLOAT_BALL_SETTING_SEARCH_COMPONENT = "FloatBallSettingsSearch";

    public final static String EDGE_PANEL_SETTING_SEARCH_COMPONENT = "EdgePanelSettingsSearch";

    public final static String AIR_VIEW_SETTING_SEARCH_COMPONENT = "SeldaLinSettingsSearch";

    public final static String[] APPLICATION_COMPONENTS = {
            EDGE_PANEL_APPLICATION_COMPONENT,
            FLOAT_BALL_APPLICATION_COMPONENT,
            AIR_VIEW_APPLICATION_COMPONENT
    };

    /**
     * Four entries for three modules, because float ball contributes both its main and menu backup
     * components.
     */
    public final static String[] BACKUP_RESTORE_COMPONENTS = {
            FLOAT_MAIN_BACKUP_COMPONENT,
            EDGE_PANEL_BACKUP_COMPONENT,
            FLOAT_MENU_BACKUP_COMPONENT,
            AIR_VIEW_BACKUP_COMPONENT
    };

    public final static String[] SETTINGS_SEARCH_COMPONENTS = {
            FLOAT_BALL_SETTING_SEARCH_COMPONENT,
            EDGE_PANEL_SETTING_SEARCH_COMPONENT,
            AIR_VIEW_SETTING_SEARCH_COMPONENT
    };

    /**
     * recovery 组件名
     */
    public final static String[] RECOVERY_COMPONENT = {
            FLOAT_BALL_RECOVERY_COMPONENT,
            AIR_VIEW_RECOVERY_COMPONENT,
            EDGE_PANEL_RECOVERY_COMPONENT
    };
}
