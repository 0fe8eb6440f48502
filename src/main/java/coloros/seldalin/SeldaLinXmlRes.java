package coloros.seldalin;

/**
 * Resource ids for XML resources. Each must equal the generated id of the file of the same name.
 */
public abstract class SeldaLinXmlRes {
    public static int apps_seldalin_configs = 2131951618;
    public static int apps_seldalin_configs_oneplus = 2131951619;
    public static int file_paths = 2131951623;
    public static int air_view_main_settings = 2131951616;
    public static int air_view_support_apps_settings = 2131951617;

}
