/*
 * Both result callbacks have empty bodies, so creation and destruction events do nothing.
 */
package com.oplus.flashbacksdk

class BuildResultCallback: FlashViewsManager.ResultCallback {

    /**
     * 当定格视图已创建之后回调
     */
    override fun onCreated() {

    }

    /**
     * 当定格视图已销毁之后回调
     */
    override fun onDestroyed() {

    }
}
