package com.coloros.common.settings.search;

import android.content.Context;

import java.util.Map;

import resdata.SettingsResData;

/**
 * 设置搜索代理抽象类
 */
public abstract class AbsSettingsSearchProxy {

    /**
     * 获取关键词键值映射
     */
    public abstract Map<String, Boolean> getKeyMap(Context context);

    /**
     * 获取跳转的目标 Action
     *
     * @return 目标 Action
     */
    public abstract String getTargetAction();

    /**
     * 获取跳转的目标类
     *
     * @return 目标类名
     */
    public abstract String getTargetClass();

    /**
     * 根据资源id获取资源信息
     *
     * @param resId 资源id
     * @return 资源信息
     */
    public abstract SettingsResData getResData(int resId);

    /**
     * 获取页面标题资源id
     *
     * @return 标题资源id集合
     */
    public abstract int[] getScreenTitle();

    /**
     * 模块是否启用，默认启用
     *
     * @return true 启用，false 不启用
     */
    public boolean isEnable(Context context) {
        // Subclasses override this to leave their module out of search; the base returns true, so
        // a module is searchable unless it says otherwise.
        return true;
    }
}
