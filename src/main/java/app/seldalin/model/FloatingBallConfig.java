package app.seldalin.model;

import java.util.List;

/**
 * Collects floating-ball settings from ConfigItem lists by name into four int fields, each left at
 * -1 until a matching item sets it.
 */
public class FloatingBallConfig {
    public int floatingBallSwitch = -1;
    public int slideMode = -1;
    public int hideInFullscreen = -1;
    public int idleTransparency = -1;

    /**
     * Items are applied in list order, so a later item with the same name overwrites an earlier
     * one.
     */
    public void applyConfigs(List list) {
        for (int i = 0; i < list.size(); i++) {
            ConfigItem configItem = (ConfigItem) list.get(i);
            setConfig(configItem.getName(), configItem.getCount());
        }
    }

    /**
     * Names other than the four matched here are ignored.
     */
    public final void setConfig(String name, int value) {
        if ("floating_ball_switch".equals(name)) {
            floatingBallSwitch = value;
        } else if ("floating_ball_slide_mode".equals(name)) {
            slideMode = value;
        } else if ("fb_hide_in_fullscreen".equals(name)) {
            hideInFullscreen = value;
        } else if ("idle_transparency".equals(name)) {
            idleTransparency = value;
        }
    }
}
