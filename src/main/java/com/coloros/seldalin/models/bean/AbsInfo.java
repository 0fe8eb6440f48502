/*
 * Base for info objects that carry one DisplayDataBean, which stays null until setBean is called.
 */
package com.coloros.seldalin.models.bean;

public abstract class AbsInfo {

    private DisplayDataBean bean;

    public final DisplayDataBean getBean() {
        return this.bean;
    }

    public final void setBean(DisplayDataBean displayDataBean) {
        this.bean = displayDataBean;
    }
}
