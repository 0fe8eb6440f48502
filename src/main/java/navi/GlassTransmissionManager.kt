/*
 * Keeps a Messenger connection to a navigation service in the EDITH_PACKAGE app and forwards
 * navigation text and icons to it. sendData binds on demand and stashes one pending
 * DisplayDataBean, which onServiceConnected sends once the binding is up. stopNavi and endNavi
 * send commands and unbind once navigatingPackages is empty. sendData, connect, stopNavi and
 * endNavi do nothing unless permissionChecked is true; init loads that flag from GuidancePrefs,
 * and resetPermission clears it when the install receiver reports code 1 for EDITH_PACKAGE.
 * isBound and isBinding hold the binding state, and the connection callbacks, the death recipient
 * and disconnect reset them together.
 */
package navi

import seldalin.GuidancePrefs
import seldalin.BitmapUtils
import seldalin.WorkHandler
import seldalin.logDebug
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import app.seldalin.helper.ConfigsHelper
import app.seldalin.receiver.AppInstallReceiver
import seldalin.observer.ProcessObserverManager
import com.coloros.seldalin.models.bean.DisplayDataBean
import com.coloros.common.CommonAppHook
import f.ContainerHelper

object GlassTransmissionManager {
    private const val TAG = "GlassTransmissionManager"

    // Message codes exchanged with the navigation service
    private const val FLAG_CONNECT = 100
    private const val FLAG_DISCONNECT = 101
    private const val FLAG_SEND = 200
    private const val FLAG_SEND_COMMAND = 201
    /**
     * Sent as arg1 of a FLAG_SEND_COMMAND message, not as message codes of their own.
     */
    private const val FLAG_STOP_NAVI = 301
    private const val FLAG_END_NAVI = 302
    /**
     * The only code that the local handler acts on.
     */
    private const val FLAG_SHOW_TOAST = 400

    /**
     * init treats only a stored value of 1 as granted.
     */
    private const val PERMISSION_COUNT = "permission_count"
    private const val EDITH_PACKAGE = "com.edith.os"
    private const val BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap"

    private var isBound: Boolean = false
    private val packageList = mutableListOf<String>()
    /**
     * Packages that had data sent while bound. The connection is released once stopNavi or endNavi
     * empties this set.
     */
    private val navigatingPackages = mutableSetOf<String>()
    /**
     * Holds at most one pending bean. A later sendData made before the binding completes replaces
     * it.
     */
    private var displayData: DisplayDataBean? = null

    /**
     * Set from the bindService call until the connection, a disconnect, a death or a failed bind
     * clears it. Together with isBound it keeps connect from binding twice.
     */
    @Volatile
    private var isBinding: Boolean = false
    /**
     * Attached as replyTo on each outgoing message, so replies arrive on the main looper.
     */
    private val clientMessenger: Messenger = Messenger(GlassMessageHandler())

    @Volatile
    private var permissionChecked = false
    private var service: Messenger? = null

    /**
     * Returns the state to unbound, so the next sendData or connect binds again. The pending bean
     * is kept.
     */
    private val deathRecipient: IBinder.DeathRecipient = IBinder.DeathRecipient {
        logDebug(TAG, "binder Died")
        service?.binder?.unlinkToDeath(deathRecipient, 0)
        service = null
        isBound = false
        isBinding = false
    }
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            isBound = true
            isBinding = false
            service = Messenger(iBinder)
            // FLAG_CONNECT announces this client first, and the pending bean is flushed after it.
            val message: Message = Message.obtain(null, FLAG_CONNECT)
            message.replyTo = clientMessenger
            try {
                service?.send(message)
                service?.binder?.linkToDeath(deathRecipient, 0)
                // sendData checks permission and support again. Because isBound is now true, it
                // sends the bean instead of stashing it.
                sendData(displayData)
                // Cleared even when sendData returned early, so a bean is not sent again on a
                // later connection.
                displayData = null
            } catch (e: RemoteException) {
                logDebug(TAG, "onServiceConnected exception: ${e.message}")
            }
            logDebug(TAG, "onServiceConnected")
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            logDebug(TAG, "onServiceDisconnected")
            // Unlike the death recipient, this also drops the pending bean.
            isBound = false
            isBinding = false
            service = null
            displayData = null
        }
    }

    init {
        init()
    }

    // Handles replies sent back by the navigation service
    private class GlassMessageHandler internal constructor() :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            // The toast names the first entry of packageList.
            if (message.what == FLAG_SHOW_TOAST) {
                val hasClient: Boolean = (message.obj as Boolean)
                if (packageList.size > 0) {
                    ContainerHelper.showWRToast(packageList[0])
                    throw NullPointerException()
                }
            } else {
                super.handleMessage(message)
            }
        }
    }

    /**
     * FLAG_STOP_NAVI goes over the shared connection, while the package is only removed from the
     * set. The connection is released only after the last navigating package stops.
     */
    fun stopNavi(packageName: String?) {
        if (checkGlassPermission()) {
            sendCommand(FLAG_STOP_NAVI)
            navigatingPackages.remove(packageName)
            logDebug(TAG, "stopNavi pkg = $packageName, list size: ${navigatingPackages.size}")
            if (navigatingPackages.isEmpty()) {
                disconnect()
            }
        }
    }

    /**
     * Follows the same flow as stopNavi, with FLAG_END_NAVI.
     */
    fun endNavi(packageName: String?) {
        if (checkGlassPermission()) {
            sendCommand(FLAG_END_NAVI)
            navigatingPackages.remove(packageName)
            logDebug(TAG, "endNavi pkg = $packageName, list size: ${navigatingPackages.size}")
            if (navigatingPackages.isEmpty()) {
                disconnect()
            }
        }
    }

    fun connect() {
        // The check without a lock is a quick refusal. The synchronized block repeats it, so two
        // threads that both pass it cannot both call bindService.
        if (!checkGlassPermission() || isBound || isBinding) {
            logDebug(TAG, "connect refused, cause checkGlassPermission: ${checkGlassPermission()}, isConnected: $isBound, isInBinding: $isBinding")
            return
        }

        synchronized(this) {
            if (isBound || isBinding) {
                logDebug(TAG, "connect refused in sync, cause isConnected: $isBound, isInBinding: $isBinding")
                return
            }
            isBinding = true

            val intent = Intent().apply {
                component = ComponentName("com.edith.os", "com.edith.applications.navigation.NavigationService")
            }
            // A false result means the bind failed outright, so isBinding is cleared to let a
            // later call retry. On success it stays set until onServiceConnected runs.
            var isBind = CommonAppHook.getAppContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            if (!isBind) {
                isBinding = false
            }
            logDebug(TAG, "bindNaviService: bound = $isBind")
        }
    }

    /**
     * Baidu Map has bound the air view service: connect to the glasses' navigation service now, so
     * that its navigation data can be sent as soon as it arrives.
     */
    fun onBaiduMapBound() {
        logDebug(TAG, "onBaiduMapBound")
        connect()
    }

    fun disconnect() {
        logDebug(TAG, "disconnect: mIsBound = $isBound")
        // Does nothing while a bind is only in progress, so that bind still completes.
        if (isBound) {
            var tempService = service
            if (tempService != null) {
                try {
                    logDebug(TAG, "disconnect: remove mService = $tempService")
                    val message = Message.obtain(null, FLAG_DISCONNECT)
                    message.replyTo = clientMessenger
                    // FLAG_DISCONNECT tells the service before the binding is dropped. A send
                    // failure is logged and unbinding continues.
                    service?.send(message)
                } catch (e: RemoteException) {
                    logDebug(TAG, "disconnect exception: ${e.message}")
                }
                service?.binder?.unlinkToDeath(deathRecipient, 0)
            }
            CommonAppHook.getAppContext().unbindService(serviceConnection)
            service = null
            displayData = null
            isBound = false
            isBinding = false
            // All packages are forgotten along with the connection.
            navigatingPackages.clear()
        }
    }

    fun init() {
        permissionChecked = GuidancePrefs.readInt(CommonAppHook.getAppContext(), PERMISSION_COUNT) == 1
        logDebug(TAG, "init isPermissionChecked: $permissionChecked")
        // A report of code 1 for EDITH_PACKAGE clears the stored permission.
        AppInstallReceiver.getInstance().addCallback(TAG) { code, pkg ->
            handlePermissionResult(code as Int?, pkg as String?)
        }
        // A report for BAIDU_MAP_PACKAGE is handled as a stop for that package.
        ProcessObserverManager.getInstance().addCallback { pkg ->
            if (pkg == BAIDU_MAP_PACKAGE) {
                stopNavi(pkg)
            }
        }
    }

    fun handlePermissionResult(code: Int?, pkg: String?) {
        if (code == 1 && pkg == EDITH_PACKAGE) {
            // Posted to WorkHandler rather than run inline.
            WorkHandler.post(Runnable { resetPermission() })
        }
    }

    fun resetPermission() {
        permissionChecked = false
        // Resets both the flag in memory and the stored value, so the next init also reads the
        // permission as unchecked.
        GuidancePrefs.writeInt(CommonAppHook.getAppContext(), PERMISSION_COUNT, 0)
    }

    fun sendData(displayDataBean: DisplayDataBean?) {
        if (!checkGlassPermission()) {
            logDebug(TAG, "sendData refused, cause checkGlassPermission false")
            return
        }

        if (displayDataBean == null) {
            return
        }

        // Only packages whose supportApps entry has isSupportGlass set are forwarded.
        var supportApp = ConfigsHelper.getInstance().supportApps[displayDataBean.packageName]
        if (supportApp == null || !supportApp.isSupportGlass) {
            return
        }
        try {
            if (isBound) {
                // The text is title#content when both exist, content alone when there is no title,
                // and title alone when there is no content. For example, title Turn left and
                // content 200 m give Turn left#200 m, and when both are null an empty string is
                // sent.
                var str = displayDataBean.content?.run {
                    displayDataBean.title?.let { "$it#${displayDataBean.content}" } ?: displayDataBean.content
                } ?: displayDataBean.title
                sendNaviInfo(str ?: "", BitmapUtils.toBitmap(displayDataBean.icon))
                displayDataBean.packageName?.let {
                    // Added only after a send while bound, so a stashed bean counts once it has
                    // been flushed.
                    navigatingPackages.add(it)
                }
            } else {
                logDebug(TAG, "sendData need connect")
                // Replaces any stashed bean. If a bind is already in progress, connect refuses,
                // and that bind flushes the stash when it connects.
                displayData = displayDataBean
                connect()
            }
        } catch (e: RemoteException) {
            logDebug(TAG, "remote exception")
        }
    }

    fun sendNaviInfo(naviInfo: String, naviBitmap: Bitmap?) {
        logDebug(TAG, "sendData: info = $naviInfo, bitmap = $naviBitmap")
        val message = Message.obtain(null, FLAG_SEND)
        val bundle = Bundle()
        bundle.putString("navi_info", naviInfo)
        bundle.putParcelable("navi_bitmap", naviBitmap)
        // Checks neither permission nor binding itself. With a null service, nothing is sent.
        if (service != null) {
            try {
                message.data = bundle
                message.replyTo = clientMessenger
                service?.send(message)
            } catch (e: RemoteException) {
                logDebug(TAG, "send data exception: ${e.message}")
            }
        }
    }

    /**
     * type goes in arg1 under FLAG_SEND_COMMAND. As with sendNaviInfo, nothing is sent while
     * service is null.
     */
    fun sendCommand(type: Int) {
        logDebug(TAG, "sendCommand: type = $type")
        val message = Message.obtain(null, FLAG_SEND_COMMAND)
        if (service != null) {
            try {
                message.arg1 = type
                message.replyTo = clientMessenger
                service?.send(message)
            } catch (e: RemoteException) {
                logDebug(TAG, "send sendCommand exception: ${e.message}")
            }
        }
    }

    fun isPermissionChecked(): Boolean {
        return permissionChecked
    }

    fun checkGlassPermission(): Boolean {
        // Returns the same flag as isPermissionChecked.
        return permissionChecked
    }

    /**
     * Changes the flag in memory only. GuidancePrefs keeps its stored value, so the next init can
     * read it back differently.
     */
    fun setPermissionChecked(checked: Boolean) {
        permissionChecked = checked
    }
}
