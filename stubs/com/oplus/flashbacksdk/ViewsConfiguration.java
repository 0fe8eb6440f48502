// Stand-in for the flash-views SDK's service address: the system service the SDK binds. The
// stand-in service is com.oplus.flashbacksdk.FlashViewsService (stubs/).
package com.oplus.flashbacksdk;

public final class ViewsConfiguration {
    public static final String SERVICE_PKG = "com.oplus.flashbacksdk.service";
    public static final String SERVICE_ACTION = "com.oplus.flashbacksdk.action.FLASH_VIEWS";
    public static final String SERVICE_COMPONENT_NAME = "com.oplus.flashbacksdk.FlashViewsService";

    private ViewsConfiguration() {
    }
}
