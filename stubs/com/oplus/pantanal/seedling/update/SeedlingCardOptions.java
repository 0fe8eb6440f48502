// Stand-in for the card SDK's update options: how the card host shows an update.
package com.oplus.pantanal.seedling.update;

import com.oplus.pantanal.seedling.bean.SeedlingHostEnum;

import java.util.Map;

public class SeedlingCardOptions {
    private boolean milestone;
    private boolean requestShowPanel = true;
    private String dataSourcePkgName;
    private Map<SeedlingHostEnum, Boolean> lockScreenShowHostMap;
    private int remindType;

    public boolean isMilestone() {
        return milestone;
    }

    public void setMilestone(boolean milestone) {
        this.milestone = milestone;
    }

    public boolean isRequestShowPanel() {
        return requestShowPanel;
    }

    public void setRequestShowPanel(boolean requestShowPanel) {
        this.requestShowPanel = requestShowPanel;
    }

    public String getDataSourcePkgName() {
        return dataSourcePkgName;
    }

    public void setDataSourcePkgName(String dataSourcePkgName) {
        this.dataSourcePkgName = dataSourcePkgName;
    }

    public Map<SeedlingHostEnum, Boolean> getLockScreenShowHostMap() {
        return lockScreenShowHostMap;
    }

    public void setLockScreenShowHostMap(Map<SeedlingHostEnum, Boolean> lockScreenShowHostMap) {
        this.lockScreenShowHostMap = lockScreenShowHostMap;
    }

    public void setGrade(int grade) {
    }

    public void setPageId(String pageId) {
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }
}
