/*
 * Binds to a remote views service, sends it a FlashViews description once connected, then streams
 * Parcelable view actions (text, colours, bitmaps, visibility, click registration) for it to apply
 * to its views. The Builder assembles the FlashViews and constructs the manager; init starts a
 * worker thread and begins binding. Most setters check mInitState, wrap a binder call in a lambda
 * and hand it to invokeAfterBind, which queues it in mTaskQueue; the worker waits on mTaskLock and
 * drains the queue only while mIsBind is true, so calls made before the connection completes run
 * after it. Service callbacks come back through mViewsSession: clicks are looked up in mViewEvents
 * and posted to the main thread, and a service-side destroy unbinds and reports onDestroyed. Each
 * ViewAction subclass writes viewId first and then its own fields, reads them back in the same
 * order, and in apply finds a view by id and changes it.
 */
package com.oplus.flashbacksdk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import java.lang.reflect.InvocationTargetException
import java.nio.charset.StandardCharsets
import java.util.LinkedList

/**
 * Manager for using flashbackSdk
 */
class FlashViewsManager private constructor(
    private val mContext: Context, private val mFlashViews: FlashViews, private val mUseAppIcon: Boolean,
    private var mResultCallback: ResultCallback
) {

    /**
     * Holds the shared constants, the main-thread handler, the static capability checks that read
     * Settings values, and the ViewAction base type used by every action class below.
     */
    companion object {
        /**
         * EVENT_ALL is the bitwise OR of EVENT_CLICK and EVENT_LONG_CLICK (1 or 2 = 3); only
         * EVENT_CLICK is stored or matched anywhere in this class.
         */
        const val EVENT_ALL = 3
        const val EVENT_CLICK = 1
        const val EVENT_LONG_CLICK = 2
        const val EVENT_NONE = 0
        /**
         * Bundle keys: KEY_FLASHVIEWS carries the layout description in onServiceConnected,
         * KEY_VIEWACTION carries each action in addViewAction.
         */
        const val KEY_FLASHVIEWS = "FlashViews"
        const val KEY_VIEWACTION = "ViewAction"
        /**
         * Compared against String.length (UTF-16 units) in setContent and setButtonContent;
         * MAX_TITLE_LENGTH is used the same way in setTitle.
         */
        const val MAX_CONTENT_LENGTH = 32
        const val MAX_TITLE_LENGTH = 16
        /**
         * Upper bounds checked by checkBitmapSize; a bitmap exactly 650 by 500 still passes.
         */
        const val BITMAP_MAX_WIDTH = 650
        const val BITMAP_MAX_HEIGHT = 500
        /**
         * Cap on tasks queued while unbound, enforced in invokeAfterBind.
         */
        private const val MAX_TASK_COUNT = 999
        /**
         * 3145728 is 3 * 1024 * 1024 bytes. An ARGB_8888 bitmap at the 650x500 limit takes 650 *
         * 500 * 4 = 1,300,000 bytes, so for that config the dimension check fails first.
         */
        private const val BITMAP_MAX_BYTE_COUNT = 3145728
        /**
         * Feature name passed to hasFeature by isDragonfly.
         */
        private const val FOLD_REMAP_FEATURE = "oplus.software.fold_remap_display_disabled"
        /**
         * System setting read by isExternalScreenSceneEnabled; a missing value defaults to 1 and
         * so counts as on.
         */
        private const val KEY_SCENE_CONTINUATION = "key_scene_continuation"
        private const val TAG = "FlashViews"
        /**
         * Shared by every manager instance; doTask uses it only to give each worker thread a
         * numbered name.
         */
        private var mId = 0
        /**
         * Used to post listener and ResultCallback calls onto the main thread, because
         * mViewsSession methods are called on binder threads.
         */
        private val mUiHandler = Handler(Looper.getMainLooper())

        /**
         * Setting key kept Base64-encoded and decoded once, on first access, into the Secure
         * setting name read by isAppToggleOn and isSupportFlashViews.
         */
        private val FEATURE by lazy {
            String(
                Base64.decode("Zmxhc2hfdmlld3NfZm9yX2FpcnZpZXdfZW5hYmxl", Base64.DEFAULT),
                StandardCharsets.UTF_8
            )
        }

        /**
         * Secure setting key decoded lazily; both readers use default 1, so an absent value counts
         * as enabled.
         */
        private val SETTINGS_FLASH_VIEWS_ENABLE by lazy {
            String(
                Base64.decode("YWlyX3ZpZXdfdG9nZ2xl", Base64.DEFAULT),
                StandardCharsets.UTF_8
            )
        }

        /**
         * Secure setting key read by isAodSupport with default 0, so an absent value counts as
         * off.
         */
        private val AOD_FEATURE by lazy {
            String(
                Base64.decode("U2V0dGluZ19Bb2RFbmFibGU=", Base64.DEFAULT),
                StandardCharsets.UTF_8
            )
        }

        /**
         * Second key isAodSupport requires alongside AOD_FEATURE, also read with default 0.
         */
        private val AOD_SCENE_FEATURE by lazy {
            String(
                Base64.decode("U2V0dGluZ19Bb2RTY2VuZUluZm9Td2l0Y2hFbmFibGU", Base64.DEFAULT),
                StandardCharsets.UTF_8
            )
        }

        /**
         * Check wether the image is too big for flashbackSdk
         */
        @JvmStatic
        fun checkBitmapSize(bitmap: Bitmap): Boolean {
            // Byte size is checked before dimensions; either failure returns false and callers
            // drop the bitmap with a warning.
            if (bitmap.byteCount > BITMAP_MAX_BYTE_COUNT) {
                return false
            }
            // Example: a 700x400 bitmap fails here on width even though its byte count may be
            // under the limit.
            if (bitmap.width > BITMAP_MAX_WIDTH || bitmap.height > BITMAP_MAX_HEIGHT) {
                return false
            }
            return true
        }

        /**
         * Convert id to view's name
         * @param id Int view's id
         * @return String
         */
        @JvmStatic
        fun convertToName(id: Int): String {
            // Ids 0 to 6 are the fixed view ids the action setters send; any other id, including
            // the 7 used by setWinBackgroundColor, reads as "unknown" in log messages.
            return when (id) {
                0 -> "ButtonLeft"
                1 -> "ButtonCenter"
                2 -> "ButtonRight"
                3 -> "ImageViewSmall"
                4 -> "ImageViewLarge"
                5 -> "TextViewTitle"
                6 -> "TextViewContent"
                else -> "unknown"
            }
        }

        /**
         * Convert id to view's class
         * @param id Int view's id
         * @return Class<Any>
         */
        @JvmStatic
        fun convertToView(id: Int): Class<out Any> = when (id) {
            // Same id scheme as convertToName: 0 to 2 are buttons, 3 and 4 image views, 5 and 6
            // text views, anything else the base View class.
            0 -> Button::class.java
            1 -> Button::class.java
            2 -> Button::class.java
            3 -> ImageView::class.java
            4 -> ImageView::class.java
            5 -> TextView::class.java
            6 -> TextView::class.java
            else -> View::class.java
        }

        /**
         * isAodSupport API
         */
        @JvmStatic
        fun isAodSupport(context: Context): Boolean {
            // Both AOD settings must equal 1; a missing setting reads as 0, so the pair is false
            // unless both are explicitly set.
            val aodEnable = Settings.Secure.getInt(context.contentResolver, AOD_FEATURE, 0) == 1
            val aodSceneEnable =
                Settings.Secure.getInt(context.contentResolver, AOD_SCENE_FEATURE, 0) == 1
            // The external-screen path is checked independently and alone is enough for support.
            val externalScreenSceneEnabled = isExternalScreenSceneEnabled(context)
            Log.d("$TAG", "isAodSupport aodEnable = $aodEnable aodSceneEnable = $aodSceneEnable externalScreenSceneEnabled = $externalScreenSceneEnabled")
            // Example: aodEnable true, aodSceneEnable false and externalScreenSceneEnabled true
            // gives (true && false) || true = true.
            return (aodEnable && aodSceneEnable) || externalScreenSceneEnabled
        }

        /**
         * isAppToggleOn API
         */
        @JvmStatic
        fun isAppToggleOn(context: Context): Boolean {
            // The feature flag defaults to 0 while the other two default to 1, so only the feature
            // flag has to be set explicitly for a true result.
            val support = Settings.Secure.getInt(context.contentResolver, FEATURE, 0) == 1
            val flashViewsEnable =
                Settings.Secure.getInt(context.contentResolver, SETTINGS_FLASH_VIEWS_ENABLE, 1) == 1
            // The per-app toggle is a Secure setting whose key is the calling app's own package
            // name.
            val appToggleOn =
                Settings.Secure.getInt(context.contentResolver, context.packageName, 1) == 1
            Log.d(
                "$TAG", "isSupportFlashViews support = $support" +
                        " , isFlashViewsEnable = $flashViewsEnable" + " ,isAppToggleOn = $appToggleOn"
            )

            // All three must hold; turning off any one of them disables the app.
            return (support && flashViewsEnable && appToggleOn)
        }

        /**
         * isSupportFlashViews API
         */
        @JvmStatic
        fun isSupportFlashViews(context: Context): Boolean {
            // Same check as isAppToggleOn minus the per-app toggle.
            val support = Settings.Secure.getInt(context.contentResolver, FEATURE, 0) == 1

            val flashViewsEnable =
                Settings.Secure.getInt(context.contentResolver, SETTINGS_FLASH_VIEWS_ENABLE, 1) == 1
            Log.d(
                "$TAG",
                "isSupportFlashViews support = $support" + " , isFlashViewsEnable = $flashViewsEnable"
            )
            return (support && flashViewsEnable)
        }

        /**
         * Looks up a platform feature-config class by reflection and walks its declared methods
         * with takeWhile; a getInstance method stores the singleton, and a hasFeature method is
         * invoked only if the instance was already obtained earlier in the array, whose order
         * reflection does not specify.
         */
        private fun isDragonfly(): Boolean {
            var isDragonfly = false
            try {
                var instance: Any? = null
                Class.forName("com.oplus.content.OplusFeatureConfigManager")
                    .declaredMethods.takeWhile {
                        when (it.name) {
                            "getInstance" -> {
                                // Called with a null receiver, i.e. as a static method.
                                instance = it.invoke(null)
                                Log.d(TAG, "isDragonfly instance = $instance")
                            }

                            "hasFeature" -> {
                                if (instance != null) {
                                    isDragonfly =
                                        it.invoke(
                                            instance,
                                            FOLD_REMAP_FEATURE
                                        ) as Boolean
                                    // Returning false ends takeWhile once the answer is known, so
                                    // no further methods are examined.
                                    return@takeWhile false
                                }
                            }
                        }
                        // Any other method name, or hasFeature seen before an instance exists,
                        // keeps the scan going.
                        return@takeWhile true
                    }
            } catch (e: ClassNotFoundException) {
                Log.d(TAG, "isDragonfly ClassNotFoundException : ${e.message}")
            } catch (e: IllegalArgumentException) {
                Log.d(TAG, "isDragonfly IllegalArgumentException : ${e.message}")
            } catch (e: IllegalAccessException) {
                Log.d(TAG, "isDragonfly IllegalAccessException : ${e.message}")
            } catch (e: InvocationTargetException) {
                Log.d(TAG, "isDragonfly InvocationTargetException : ${e.message}")
            } catch (e: SecurityException) {
                Log.d(TAG, "isDragonfly SecurityException : ${e.message}")
            }
            Log.d(TAG, "isDragonfly = $isDragonfly")
            return isDragonfly
        }

        /**
         * True only when the device reports the fold feature and the scene-continuation system
         * setting is 1 (default 1).
         */
        private fun isExternalScreenSceneEnabled(context: Context): Boolean {
            val dragonfly = isDragonfly()
            Log.d("$TAG", "isExternalScreenSceneEnabled isDragonfly = $dragonfly")
            return dragonfly && Settings.System.getInt(
                context.contentResolver,
                KEY_SCENE_CONTINUATION,
                1
            ) == 1
        }

        /**
         * Source-only marker: it documents that an Int holds an EVENT_ value but enforces nothing
         * at compile or run time.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class EventType

        /**
         * One registered listener with its event type; stored in mViewEvents keyed by view id.
         */
        class ViewEvent(@EventType val eventType: Int, val viewClickListener: IViewClickListener)

        /**
         * Base for all actions shipped to the service: subclasses write viewId first, then their
         * own fields, and their Parcel constructors read them back in the same order, so a field
         * added to one side must be added to the other.
         */
        abstract class ViewAction : Parcelable {
            /**
             * Defaults to 6, the content text view in convertToName; every subclass constructor
             * overwrites it.
             */
            var viewId: Int = 6

            val id: Int
                get() = viewId

            /**
             * Subclasses look up the target with root.findViewById(id) using this parameter, not
             * viewId; a missing view makes apply a no-op.
             */
            abstract fun apply(root: View, id: Int)

            override fun describeContents(): Int = 0

            /**
             * Only WinBackgroundColorAction returns true and accepts setCornerRadius; for all
             * other actions both hooks do nothing.
             */
            open fun needCornerRadius(): Boolean = false

            open fun setCornerRadius(radius: Float) {}

            abstract override fun toString(): String
        }
    }

    /**
     * Read by the death and disconnect callbacks to decide whether to rebind through recreate.
     */
    private var mAutoReconnect = false

    /**
     * Set to true on each unbindService call and never reset in this class; reported by
     * hasDestroyed.
     */
    @Volatile
    private var mHasDestroyed = false

    /**
     * Volatile because it is written on the main and binder threads and read by the worker thread.
     */
    @Volatile
    private var mIsBind = false
    /**
     * Remote service proxy; null until onServiceConnected and cleared again on disconnect or
     * binding death.
     */
    private var mViewServices: IViewsService? = null
    /**
     * Guards mViewEvents, which caller threads write and the binder-thread onClick reads.
     */
    private val mViewEventLock = Any()
    /**
     * A java.lang.Object so wait and notify are available; it is the monitor for mTaskQueue and
     * for every worker wake-up.
     */
    private val mTaskLock = Object()
    //task queue, it will be executed after binding iff mIsBind == true
    private val mTaskQueue = LinkedList<() -> Any?>()
    /**
     * At most one ViewEvent per view id; a later registration replaces the earlier one.
     */
    private val mViewEvents = HashMap<Int, ViewEvent>()
    /**
     * Marks the connection as gone and, at the end, notifies mTaskLock so the worker wakes and
     * re-checks mIsBind and mInitState.
     */
    private val mServiceDeathRecipient = IBinder.DeathRecipient {
        mIsBind = false
        Log.i(TAG, "onBinderDied.")
        if (mAutoReconnect) {
            mAutoReconnect = false
            recreate()
        }

        synchronized(mTaskLock) {
            mTaskLock.notify()
        }
    }

    /**
     * True from init until unbindService; gates the setters and keeps the worker loop alive, so
     * once cleared nothing more is queued or run.
     */
    @Volatile
    private var mInitState = false

    /**
     * Binder object passed with every service call to identify this client; the service calls back
     * into it on binder threads.
     */
    private val mViewsSession = object : IViewsSession.Stub() {
        // Service-initiated teardown: the non-forced unbind acts only while mIsBind is true, and
        // onDestroyed is posted so it runs on the main thread.
        override fun destroy() {
            Log.d(TAG, "mViewsSession destroy to call unbindService and mResultCallback.onDestroyed !")
            this@FlashViewsManager.unbindService(mContext, false)
            mUiHandler.post {
                this@FlashViewsManager.mResultCallback.onDestroyed()
            }
        }

        override fun getAuthCode(): String {
            return "AuthCode"
        }

        override fun getPackageName(): String = mContext.packageName

        // Resolves to 112, from "1.1.2" with the dots removed.
        override fun getSdkVersion(): Int = this@FlashViewsManager.getVersion()

        // Keys are unique, so the filter yields at most one entry: the listener for this id, and
        // only if it was registered as EVENT_CLICK.
        override fun onClick(id: Int) {
            synchronized(mViewEventLock) {
                var events = mViewEvents.filterKeys {
                    it == id && mViewEvents[it]!!.eventType == EVENT_CLICK
                }
                for ((_, event) in events) {
                    // Each listener runs on the main thread, after the lock has been released.
                    mUiHandler.post {
                        event.viewClickListener.onClick()
                    }
                }
            }
        }

        override fun onLongClick(id: Int) {}
    }

    /**
     * Receives the framework's connection callbacks, which arrive on the main thread; they drive
     * mIsBind and mViewServices and wake the worker.
     */
    private val mFlashViewsConnection = object : ServiceConnection {
        // Clears the proxy and bound flag; without auto-reconnect the death recipient is unlinked
        // from mViewsSession.
        override fun onBindingDied(name: ComponentName?) {
            super.onBindingDied(name)
            mIsBind = false
            mViewServices = null
            Log.d(TAG, "onBindingDied")
            if (mAutoReconnect) {
                recreate()
            } else {
                mViewsSession.unlinkToDeath(mServiceDeathRecipient, 0)
            }
        }

        // The service returned no binder, so the connection is force-released and the callback is
        // told the manager is destroyed.
        override fun onNullBinding(name: ComponentName?) {
            super.onNullBinding(name)
            Log.d(TAG, "onNullBinding")
            unbindService(mContext, true)
            mResultCallback.onDestroyed()
        }

        // Order matters: store the proxy, register the session with addViews, only then set
        // mIsBind, link the death recipient and wake the worker, so queued actions never reach the
        // service before it knows this session; onCreated is called last.
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // Any exception here, including from addViews, is logged and the connection is
            // released. onCreated is not called.
            runCatching {
                // A null binder is only logged; a binder that is no longer alive is ignored
                // silently, and in both cases onCreated and onDestroyed are not called.
                binder?.let {
                    Log.d(TAG, "onServiceConnected version : 1.1.2")
                    if (it.isBinderAlive) {
                        mViewServices = IViewsService.Stub.asInterface(binder) as IViewsService
                        val bundle = Bundle()
                        // Sets the class loader that the Bundle uses when the FlashViews
                        // parcelable is unparceled.
                        bundle.classLoader = FlashViews::class.java.classLoader
                        bundle.putParcelable(KEY_FLASHVIEWS, mFlashViews)
                        mViewServices!!.addViews(mViewsSession, bundle)
                        mIsBind = true
                        mViewsSession.linkToDeath(mServiceDeathRecipient, 0)

                        // setAppIcon queues a small-image action through invokeAfterBind, which
                        // itself notifies mTaskLock, so both branches wake the worker.
                        if (mUseAppIcon) {
                            setAppIcon()
                        } else {
                            synchronized(mTaskLock) {
                                mTaskLock.notify()
                            }
                        }
                        mResultCallback.onCreated()
                    }
                } ?: Log.e(
                    TAG,
                    "FlashViewsService connect failed for null binder. Contact the FlashBack SDK developer for more detail."
                )
            }.onFailure {
                // After a failure mid-way, mIsBind may already be true; the forced unbind clears
                // it and stops the worker.
                Log.e(TAG, "FlashViewsService connect failed : ${it.message}")
                unbindService(mContext, true)
                mResultCallback.onDestroyed()
            }
        }

        // Unlike onBindingDied, this also wakes the worker so it sees the cleared flags.
        override fun onServiceDisconnected(name: ComponentName?) {
            Log.d(TAG, "onServiceDisconnected")
            mIsBind = false
            mViewServices = null
            if (mAutoReconnect) {
                recreate()
            } else {
                mViewsSession.unlinkToDeath(mServiceDeathRecipient, 0)
            }
            synchronized(mTaskLock) {
                mTaskLock.notify()
            }
        }
    }

    /**
     * mInitState must be set before doTask, or the worker loop would exit at once; the worker is
     * started before recreate begins binding.
     */
    init {
        Log.d(TAG, "init version : 1.1.2")
        mInitState = true
        doTask()
        recreate()
    }

    /**
     * Set TextView content
     *
     * @param viewId Int
     * @param text String new value of TextView
     */
    private fun setTextViewText(viewId: Int, text: CharSequence): FlashViewsManager {
        // CharSequence overload; styling is dropped by toString before the String overload runs.
        return setTextViewText(viewId, text.toString())
    }

    /**
     * Set Button Bg
     *
     * @param viewId    Int
     * @param drawable 图片资源
     */
    fun setButtonBg(viewId: Int, drawable: Drawable): FlashViewsManager {
        // Every setButtonBg overload just delegates to the matching setButtonImage.
        return setButtonImage(viewId, drawable)
    }

    /**
     * Set Button Image
     *
     * @param viewId   id
     * @param drawable 图片资源
     */
    fun setButtonImage(viewId: Int, drawable: Drawable): FlashViewsManager {
        // Only BitmapDrawable is accepted here; any other Drawable makes the cast throw
        // ClassCastException.
        val bitmap = (drawable as BitmapDrawable).bitmap
        return setButtonImage(viewId, bitmap)
    }

    /**
     * Set LargeImage
     *
     * @param resId 图片资源
     */
    fun setLargeImage(resId: Int): FlashViewsManager {
        if (!mInitState) {
            Log.w("$TAG", "service is not init, setLargeImage($resId) failed!")
            return this
        }

        // decodeResource returns null for an undecodable resource; the null is logged and passed
        // on, which queues an action with no bitmap for the large image view.
        val bitmap = BitmapFactory.decodeResource(mContext.resources, resId)
        if (bitmap == null) {
            Log.w("$TAG", "setLargeImage but the bitmap by decode $resId is null.")
            return setLargeImage(bitmap)
        }
        return setLargeImage(bitmap)
    }

    /**
     * Set ViewClick
     *
     * @param viewId
     * @param l case eventType is EVENT_CLICK
     */
    fun setOnClickListener(viewId: Int, l: () -> Any?): FlashViewsManager {
        // Adapts a Kotlin lambda to IViewClickListener; the lambda's return value is discarded.
        return setOnClickListener(viewId, object : IViewClickListener {
            override fun onClick() {
                l.invoke()
            }
        })
    }

    /**
     * Set SmallImage
     *
     * @param resId 图片资源
     */
    fun setSmallImage(resId: Int): FlashViewsManager {
        if (!mInitState) {
            Log.w("$TAG", "service is not init, setSmallImage($resId) failed!")
            return this
        }
        // Same decoding and null handling as setLargeImage(resId), for the small image view.
        val bitmap = BitmapFactory.decodeResource(mContext.resources, resId)
        if (bitmap == null) {
            Log.w("$TAG", "setSmallImage but the bitmap by decode $resId is null.")
            return setSmallImage(bitmap)
        }
        return setSmallImage(bitmap)
    }

    /**
     * Set TextView content
     *
     * @param viewId Int
     * @param text String new value of TextView
     */
    private fun setTextViewText(viewId: Int, text: String): FlashViewsManager {
        // Private path with no length limit, unlike setTitle, setContent and setButtonContent.
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setTextViewText(${convertToName(viewId)}, $text) failed!"
            )
            return this
        }
        addViewAction(TextAction(viewId, text))
        return this
    }

    /**
     * Set Button Bg
     *
     * @param viewId
     * @param icon   logo
     */
    fun setButtonBg(viewId: Int, icon: Icon): FlashViewsManager {
        return setButtonImage(viewId, icon)
    }

    /**
     * Set Button Image
     *
     * @param viewId
     * @param icon
     */
    fun setButtonImage(viewId: Int, icon: Icon): FlashViewsManager {
        // loadDrawable runs before any mInitState check; a null result throws at !!, and the
        // drawable must be a BitmapDrawable for setButtonImage(Drawable).
        val drawable = icon.loadDrawable(mContext)!!
        return setButtonImage(viewId, drawable)
    }

    /**
     * Set ViewClick
     *
     * @param viewId
     * @param viewClickListener
     */
    fun setOnClickListener(
        viewId: Int,
        viewClickListener: IViewClickListener
    ): FlashViewsManager {
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setOnClickListener(${convertToName(viewId)}, $viewClickListener) failed!"
            )
            return this
        }
        synchronized(mViewEventLock) {
            // Re-registering an id only swaps the listener; the OnClickAction was already queued
            // the first time, so none is sent again.
            if (mViewEvents[viewId] != null) {
                mViewEvents[viewId] = ViewEvent(EVENT_CLICK, viewClickListener)
                return this
            } else {
                mViewEvents[viewId] = ViewEvent(EVENT_CLICK, viewClickListener)
            }
        }
        // Reached only on the first registration for this id.
        addViewAction(OnClickAction(viewId, EVENT_CLICK))
        return this
    }

    /**
     * Set Button Bg
     *
     * @param viewId
     * @param resId  图片资源
     */
    fun setButtonBg(viewId: Int, resId: Int): FlashViewsManager {
        return setButtonImage(viewId, resId)
    }

    /**
     * Set Button Image
     *
     * @param viewId
     * @param resId
     */
    fun setButtonImage(viewId: Int, resId: Int): FlashViewsManager {
        // A resource that cannot be decoded yields null, which is queued as an action with no
        // bitmap rather than rejected.
        return setButtonImage(viewId, BitmapFactory.decodeResource(mContext.resources, resId))
    }

    /**
     * Set Button Bg
     *
     * @param viewId
     * @param bitmap 图片内容
     */
    fun setButtonBg(viewId: Int, bitmap: Bitmap?): FlashViewsManager {
        return setButtonImage(viewId, bitmap)
    }

    /**
     * Set Button Image
     *
     * @param viewId
     * @param bitmap
     */
    fun setButtonImage(viewId: Int, bitmap: Bitmap?): FlashViewsManager {
        // Non-null bitmaps failing checkBitmapSize are dropped with a warning; null is queued as
        // an action with no bitmap.
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setButtonImage(${convertToName(viewId)}, bitmap) failed!"
            )
            return this
        }
        bitmap?.let {
            if (checkBitmapSize(it)) {
                addViewAction(BitmapResAction(viewId, it))
            } else {
                Log.w(
                    "$TAG",
                    "Bitmap is invalid for oversize, setButtonImage(${convertToName(viewId)}, bitmap) failed!"
                )
            }
        } ?: run {
            addViewAction(BitmapResAction(viewId, null))
        }
        return this
    }

    /**
     * Set LargeImage
     *
     * @param icon 图片资源
     */
    fun setLargeImage(icon: Icon): FlashViewsManager {
        // loadDrawable must not return null, and setLargeImage(Drawable) then requires a
        // BitmapDrawable.
        return setLargeImage(icon.loadDrawable(mContext)!!)
    }

    /**
     * Set SmallImage
     *
     * @param icon 图片资源
     */
    fun setSmallImage(icon: Icon): FlashViewsManager {
        return setSmallImage(icon.loadDrawable(mContext)!!)
    }

    /**
     * Set LargeImage
     *
     * @param drawable
     */
    fun setLargeImage(drawable: Drawable): FlashViewsManager {
        // Large images accept only BitmapDrawable, whereas setSmallImage(Drawable) renders any
        // drawable through drawableToBitmap.
        return setLargeImage((drawable as BitmapDrawable).bitmap)
    }

    /**
     * Set SmallImage
     *
     * @param drawable
     */
    fun setSmallImage(drawable: Drawable): FlashViewsManager {
        // Rendering lets vector and other non-bitmap drawables be used as the small image.
        return setSmallImage(drawable.drawableToBitmap())
    }

    /**
     * Set LargeImage
     *
     * @param bitmap
     */
    fun setLargeImage(bitmap: Bitmap?): FlashViewsManager {
        // Always targets id 4, the large image view, after the same size check as setButtonImage.
        if (!mInitState) {
            Log.w("$TAG", "service is not init, setLargeImage failed!")
            return this
        }

        bitmap?.let {
            if (checkBitmapSize(it)) {
                addViewAction(BitmapResAction(4, it))
            } else {
                Log.w(
                    "$TAG",
                    "Bitmap is invalid for oversize, setLargeImage(${convertToName(4)}) failed!"
                )
            }
        } ?: run {
            addViewAction(BitmapResAction(4, null))
        }
        return this
    }

    /**
     * Set SmallImage
     *
     * @param bitmap
     */
    fun setSmallImage(bitmap: Bitmap?): FlashViewsManager {
        // Always targets id 3, the small image view; setAppIcon also comes through here.
        if (!mInitState) {
            Log.w("$TAG", "service is not init, setSmallImage failed!")
            return this
        }

        bitmap?.let {
            if (checkBitmapSize(it)) {
                addViewAction(BitmapResAction(3, it))
            } else {
                Log.w(
                    "$TAG",
                    "Bitmap is invalid for oversize, setSmallImage(${convertToName(3)}) failed!"
                )
            }
        } ?: run {
            addViewAction(BitmapResAction(3, bitmap))
        }
        return this
    }

    /**
     * The Bundle is built and sent when the queued task runs on the worker thread; binder
     * exceptions are caught inside the task so they do not escape into the worker's drain loop.
     */
    private fun addViewAction(viewAction: ViewAction) {
        Log.d(
            TAG,
            "addViewAction mInitState = $mInitState , mIsBind = $mIsBind , ViewAction = $viewAction , mViewServices = $mViewServices"
        )
        if (!mInitState) {
            return
        }
        invokeAfterBind {
            try {
                val bundle = Bundle()
                bundle.putParcelable(KEY_VIEWACTION, viewAction)
                mViewServices?.applyViewAction(mViewsSession, bundle)
                    ?: Log.e("$TAG", "wtf, service already bind but is a null bind?")
            } catch (e: Exception) {
                Log.e("$TAG", "addViewAction failed for: $e")
            }
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; exceptions from bindService, for example a
     * SecurityException, are logged and the manager stays unbound.
     */
    private fun bindService(context: Context, intent: Intent) {
        Log.d(TAG, "bindService intent = $intent , mIsBind =$mIsBind")
        if (!mIsBind) {
            runCatching {
                Log.d(TAG, "bindService $intent")
                val result =
                    context.bindService(intent, mFlashViewsConnection, Context.BIND_AUTO_CREATE)
                Log.d(TAG, "bind flash view service result=$result")
            }.onFailure {
                Log.e("$TAG", "Service bind failed: $it")
            }
        }
    }

    /**
     * Builds an explicit intent naming both package and component, and passes the caller's package
     * name, version name and version code (as a String) as extras.
     */
    private fun connectService() {
        if (!mIsBind) {
            val intent = Intent().apply {
                setPackage(ViewsConfiguration.SERVICE_PKG)
                action = ViewsConfiguration.SERVICE_ACTION
                component =
                    ComponentName(ViewsConfiguration.SERVICE_PKG, ViewsConfiguration.SERVICE_COMPONENT_NAME)
                putExtra("appName", mContext.packageName)
                putExtra("appVersionName", mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionName)
                putExtra("appVersionCode",
                    mContext.packageManager.getPackageInfo(mContext.packageName, 0).longVersionCode.toString())
            }
            bindService(mContext, intent)
        }
    }

    /**
     * While bound, asks the service to destroy this session first, then force-unbinds, which also
     * clears mInitState.
     */
    private fun destroyInner() {
        Log.d("$TAG", "destroyInner mInitState = $mInitState , mIsBind = $mIsBind mViewServices = $mViewServices")
        if (!mInitState) {
            return
        }

        if (mIsBind) {
            try {
                mViewServices?.destroy(mViewsSession)
            } catch (e: Exception) {
                Log.e("$TAG", "destroy mViewsSession exception: ${e.message}")
            }
        }
        // Forcing also releases a bind that has not connected yet and stops the worker.
        unbindService(mContext, true)
    }

    /**
     * Start the worker thread that runs the queued tasks while the service is bound
     */
    private fun doTask() {
        // Wraps at 16, so thread names cycle through FlashViewSdk@0 to FlashViewSdk@15.
        mId = (mId + 1) % 16
        // The worker holds mTaskLock except while in wait; each notify wakes it once, it drains
        // the queue only if bound, and it exits when it wakes to find mInitState false. Tasks run
        // under the lock, so invokeAfterBind callers block while a binder call is in progress.
        Thread({
            synchronized(mTaskLock) {
                while (mInitState) {
                    mTaskLock.wait()
                    if (mIsBind) {
                        val iterator = mTaskQueue.iterator()
                        while (iterator.hasNext()) {
                            // Each task is removed only after it has run.
                            iterator.next().invoke()
                            iterator.remove()
                        }
                    }
                }
            }
        }, "FlashViewSdk@$mId").start()
    }

    /**
     * Sizes the bitmap from the drawable's intrinsic size; a drawable without one reports -1 and
     * createBitmap throws. Example: a translucent 96x96 icon gives ARGB_8888 at 96 * 96 * 4 =
     * 36,864 bytes, an opaque one RGB_565 at half that.
     */
    private fun Drawable.drawableToBitmap(): Bitmap {
        val width = intrinsicWidth
        val height = intrinsicHeight
        val bitmap =
            Bitmap.createBitmap(
                width,
                height,
                if (opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
            )
        val canvas = Canvas(bitmap)
        // draw paints into the drawable's bounds, so they must cover the new bitmap.
        setBounds(0, 0, width, height)
        draw(canvas)
        return bitmap
    }

    /**
     * While bound, every task is accepted; while unbound, tasks are accepted until 999 are
     * waiting. Example: with 999 queued and no connection the next call is dropped with a warning.
     */
    private fun invokeAfterBind(action: () -> Any?) {
        synchronized(mTaskLock) {
            if (mIsBind || mTaskQueue.size < MAX_TASK_COUNT) {
                mTaskQueue.add(action)
                // Wakes the worker; if still unbound it leaves the task queued and waits again.
                mTaskLock.notify()
            } else {
                Log.w("$TAG", "too much view actions waiting to be executed, ignore!")
            }
        }
    }

    /**
     * Does nothing after unbindService has cleared mInitState, so a destroyed manager never
     * rebinds.
     */
    private fun recreate() {
        if (!mInitState) {
            return
        }
        connectService()
    }

    /**
     * Uses the app's launcher icon as the small image; an icon failing checkBitmapSize is dropped
     * with a warning.
     */
    private fun setAppIcon() {
        val drawable = mContext.applicationInfo.loadIcon(mContext.packageManager)
        setSmallImage(drawable.drawableToBitmap())
    }

    /**
     * Unlike the public image setters, this skips checkBitmapSize.
     */
    private fun setImageViewRes(viewId: Int, bitmap: Bitmap?): FlashViewsManager {
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setImageViewRes(${convertToName(viewId)}) failed!"
            )
            return this
        }
        addViewAction(BitmapResAction(viewId, bitmap))
        return this
    }

    private fun setTextColor(viewId: Int, color: Int): FlashViewsManager {
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setTextColor(${convertToName(viewId)}, $color) failed!"
            )
            return this
        }
        addViewAction(TextColorAction(viewId, color))
        return this
    }

    private fun setTextSize(viewId: Int, unit: Int, size: Float): FlashViewsManager {
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setTextSize(${convertToName(viewId)}, $unit, $size) failed!"
            )
            return this
        }
        addViewAction(TextSizeAction(viewId, unit, size))
        return this
    }

    /**
     * Unlike setOnClickListener, this always replaces the listener and always queues another
     * OnClickAction.
     */
    private fun setViewOnClick(viewId: Int, listener: IViewClickListener): FlashViewsManager {
        if (!mInitState) {
            Log.w("$TAG", "service is not init, setViewOnClick(${convertToName(viewId)}) failed!")
            return this
        }
        synchronized(mViewEventLock) {
            this.mViewEvents[viewId] = ViewEvent(EVENT_CLICK, listener)
        }
        addViewAction(OnClickAction(viewId, EVENT_CLICK))
        return this
    }

    /**
     * Marks the manager destroyed on every call, but only releases the connection when bound or
     * forced. Unbinding a connection that was never registered throws IllegalArgumentException,
     * which is logged. The final notify wakes the worker, which sees mInitState false and exits,
     * leaving any queued tasks unrun.
     */
    private fun unbindService(context: Context, force: Boolean = false) {
        Log.d("$TAG", "unbindService mIsBind = $mIsBind , force = $force")
        mHasDestroyed = true
        if (mIsBind || force) {
            mIsBind = false
            mInitState = false
            runCatching {
                Log.d("$TAG", "unbindService")
                context.unbindService(mFlashViewsConnection)
            }.onFailure {
                Log.e("$TAG", "unbindService failed: $it")
            }
            synchronized(mTaskLock) {
                mTaskLock.notify()
            }
        }
    }

    /**
     * Destroy FlashViews
     */
    fun destroy() {
        // Same path as a failed connection: session destroy request if bound, then forced unbind.
        destroyInner()
    }

    /**
     * Get FlashViewsManager version
     * @return Int version
     */
    fun getVersion() = try {
        "1.1.2".replace(".", "").toInt()
    } catch (e: Exception) {
        -1
    }

    /**
     * Get state of FlashViewsManager
     * @return Boolean true FlashViews was destroyed.
     */
    fun hasDestroyed(): Boolean {
        // Also true after a service-initiated destroy or a failed connection, since every path
        // goes through unbindService.
        return mHasDestroyed
    }

    /**
     * Hide FlashViews, and it can be show if needed.
     */
    fun hideViews() {
        // Queued like a view action, so a call made before connecting runs after the bind.
        Log.d("$TAG", "hideViews mInitState = $mInitState , mIsBind = $mIsBind")
        if (!mInitState) {
            return
        }
        invokeAfterBind {
            try {
                mViewServices?.hideViews(mViewsSession)
                    ?: Log.e("$TAG", "service already bind but is null.")
            } catch (e: Exception) {
                Log.e("$TAG", "hideViews failed for: $e")
            }
        }
    }

    /**
     * Get state of binding
     * @return Boolean true binded.
     */
    fun isBinding(): Boolean {
        // False both before the first connection and after destroy.
        return mInitState && mIsBind
    }

    /**
     * Request focus for the FlashViews
     */
    fun requestFocus() {
        // Queued through invokeAfterBind; no effect once mInitState is false.
        if (!mInitState) {
            return
        }
        invokeAfterBind {
            try {
                mViewServices?.requestFocus(mViewsSession)
                    ?: Log.e("$TAG", "service already bind but is null.")
            } catch (e: Exception) {
                Log.e("$TAG", "requestFocus failed for: $e")
            }
        }
    }

    /**
     * Set Button Bg Color
     *
     * @param viewId
     * @param color
     */
    fun setButtonColor(viewId: Int, color: Int): FlashViewsManager {
        // Sent as ButtonColorAction, which sets the background colour on Button or ImageView
        // targets.
        if (!mInitState) {
            Log.w(
                "$TAG",
                "serve is not init, setButtonColor(${convertToName(viewId)}, $color) failed!"
            )
            return this
        }
        addViewAction(ButtonColorAction(viewId, color))
        return this
    }

    /**
     * Set Button Content
     *
     * @param viewId Int
     * @param text   String new value of TextView
     */
    fun setButtonContent(viewId: Int, text: String): FlashViewsManager {
        // Same text path as setTextViewText but capped at MAX_CONTENT_LENGTH; a 33-character label
        // is rejected, not truncated.
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setButtonContent(${convertToName(viewId)}, $text) failed!"
            )
            return this
        }
        if (text.length > MAX_CONTENT_LENGTH) {
            Log.w(
                "$TAG",
                "setButtonContent(${convertToName(viewId)}, $text) failed, for text over length!"
            )
            return this
        }
        addViewAction(TextAction(viewId, text))
        return this
    }

    /**
     * Set Button Content Color
     *
     * @param viewId Int
     * @param color  int textColor
     */
    fun setButtonContentColor(viewId: Int, color: Int): FlashViewsManager {
        // Reuses TextColorAction, which applies to any TextView, including buttons.
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setButtonContentColor(${convertToName(viewId)}, $color) failed!"
            )
            return this
        }
        addViewAction(TextColorAction(viewId, color))
        return this
    }

    /**
     * Set TextView content
     *
     * @param text String new value of TextView
     */
    fun setContent(text: String): FlashViewsManager {
        // Targets id 6, the content text view; 32 characters pass, 33 are rejected.
        Log.d(TAG, "setContent mInitState = $mInitState , mIsBind = $mIsBind , text = $text")
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setContentText($text) failed!"
            )
            return this
        }
        if (text.length > MAX_CONTENT_LENGTH) {
            Log.w("$TAG", "setContentText($text) failed, for text over length!")
            return this
        }
        Log.d(TAG, "setContent to call addViewAction!")
        addViewAction(TextAction(6, text))
        return this
    }

    /**
     * Set TextView Color
     *
     * @param color int textColor
     */
    fun setContentColor(color: Int): FlashViewsManager {
        // Colour for id 6, the content text view.
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setContentColor($color) failed!"
            )
            return this
        }
        addViewAction(TextColorAction(6, color))
        return this
    }

    /**
     * Set data to FlashViews.
     */
    fun setData(data: Bundle): FlashViewsManager {
        // The Bundle reference is captured by the queued lambda and sent when the task runs, not
        // when this is called.
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setData($data.toString()) failed!"
            )
            return this
        }
        invokeAfterBind {
            try {
                mViewServices?.setData(mViewsSession, data)
                    ?: Log.e("$TAG", "wtf, service already bind but is a null bind?")
            } catch (e: Exception) {
                Log.e("$TAG", "setData failed for: $e")
            }
        }
        return this
    }

    /**
     * Set Large background Color
     *
     * @param color Int
     */
    fun setLargeBackgroundColor(color: Int): FlashViewsManager {
        // ButtonColorAction on id 4; its ImageView branch sets the background colour of the large
        // image view.
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setLargeBackgroundColor($color) failed!"
            )
            return this
        }
        addViewAction(ButtonColorAction(4, color))
        return this
    }

    /**
     * Set Callback for FlashViewsManager
     *
     */
    fun setResultCallback(callback: ResultCallback) {
        // Later onCreated and onDestroyed calls go to the new callback; it is set without
        // synchronization, and no mInitState check applies.
        mResultCallback = callback
    }

    /**
     * set return Activity to build the return way from FlashViews to App
     *
     * @param intent intent
     */
    fun setReturnActivity(intent: Intent): FlashViewsManager {
        // The Intent is passed to the service once bound; nothing here starts it.
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setReturnActivity($intent) failed!"
            )
            return this
        }
        invokeAfterBind {
            try {
                mViewServices?.setReturnActivity(mViewsSession, intent)
                    ?: Log.e("$TAG", "wtf, service already bind but is a null bind?")
            } catch (e: Exception) {
                Log.e("$TAG", "setReturnActivity failed for: $e")
            }
        }
        return this
    }

    /**
     * Set Title
     *
     * @param text String
     */
    fun setTitle(text: String): FlashViewsManager {
        // Targets id 5, the title text view; 16 characters pass, 17 are rejected.
        Log.d(TAG, "setTitle mInitState = $mInitState , mIsBind = $mIsBind , text = $text")
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setTitle($text) failed!"
            )
            return this
        }
        if (text.length > MAX_TITLE_LENGTH) {
            Log.w("$TAG", "setTitle($text) failed, for text over length!")
            return this
        }
        Log.d(TAG, "setTitle to call addViewAction !")
        addViewAction(TextAction(5, text))
        return this
    }

    /**
     * Set Title Color
     *
     * @param color Int textColor
     */
    fun setTitleColor(color: Int): FlashViewsManager {
        // Colour for id 5, the title text view.
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setTitleColor($color) failed!"
            )
            return this
        }
        addViewAction(TextColorAction(5, color))
        return this
    }

    /**
     * Set View visibility
     *
     * @param viewId     id
     * @param visibility Int
     */
    fun setViewVisibility(viewId: Int, visibility: Int): FlashViewsManager {
        // visibility is passed unchecked to View.visibility on the receiving side, so it should be
        // View.VISIBLE, INVISIBLE or GONE.
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setViewVisibility(${convertToName(viewId)}, $visibility) failed!"
            )
            return this
        }
        addViewAction(ViewVisibilityAction(viewId, visibility))
        return this
    }

    /**
     * Set Background Color
     *
     * @param color Int
     */
    fun setWinBackgroundColor(color: Int): FlashViewsManager {
        // Id 7 is outside the convertToName range; WinBackgroundColorAction changes only a
        // LinearLayout or RelativeLayout found under that id.
        if (!mInitState) {
            Log.w(
                "$TAG",
                "service is not init, setWinBackgroundColor($color) failed!"
            )
            return this
        }
        addViewAction(WinBackgroundColorAction(7, color))
        return this
    }

    /**
     * Show FlashViews
     */
    fun showViews() {
        // Queued like a view action; after destroy it is ignored.
        Log.d(TAG, "showViews mInitState = $mInitState , mIsBind = $mIsBind")
        if (!mInitState) {
            return
        }
        invokeAfterBind {
            try {
                mViewServices?.showViews(mViewsSession)
                    ?: Log.e("$TAG", "service already bind but is null.")
            } catch (e: Exception) {
                Log.e("$TAG", "showViews failed for: $e")
            }
        }
    }

    /**
     * Builder used by FlashViewsManager
     * @param context Context
     */
    class Builder(private val context: Context) {

        /**
         * Defaults used when a setter is not called: layout 0, target 1, tag "common", and the app
         * icon as the small image.
         */
        private var applicationInfo: ApplicationInfo = context.applicationInfo
        private var flashViews: FlashViews? = null
        private var layoutId = 0
        private var target = 1
        private var tag = "common"
        private var useAppIcon = true

        /**
         * Build FlashViewsManager with the given callback
         */
        fun build(callback: ResultCallback): FlashViewsManager {
            // Each build creates a new FlashViews and a new manager, whose init immediately starts
            // a worker thread and binds.
            flashViews = FlashViews(applicationInfo, layoutId, target, tag)
            return FlashViewsManager(context, flashViews!!, useAppIcon, callback)
        }

        /**
         * Same as build(callback) with a callback that ignores both events; setResultCallback can
         * replace it later.
         */
        fun build(): FlashViewsManager {
            flashViews = FlashViews(applicationInfo, layoutId, target, tag)
            return FlashViewsManager(context, flashViews!!, useAppIcon, object : ResultCallback {
                override fun onCreated() {}

                override fun onDestroyed() {}
            })
        }

        /**
         * 设置FlashViews的view_layout
         *
         * @param layoutId FlashViews的view_layout。
         */
        fun setFlashViewsLayout(layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        /**
         * 设置服务标识
         *
         * @param tag FlashViews服务标识。
         */
        fun setTag(tag: String?): Builder {
            // A null tag keeps the previous value instead of clearing it.
            if (null != tag) {
                this.tag = tag
            }
            return this
        }

        /**
         * 是否使用应用图标
         *
         * @param use 是否使用应用图标作为FlashView默认Logo，默认为true。
         */
        fun setUseAppIcon(use: Boolean): Builder {
            // When false, onServiceConnected skips setAppIcon and just wakes the worker.
            this.useAppIcon = use
            return this
        }

        /**
         * 设置展示目标
         * @see Target
         */
        fun showUpon(targets: Int): Builder {
            // The value is stored as Target.validParameter returns it.
            target = Target.validParameter(targets)
            return this
        }
    }

    /**
     * ResultCallback for FlashViewsManager
     */
    interface ResultCallback {
        /**
         * Called when FlashViewsManager is created.
         */
        fun onCreated()

        /**
         * Called when FlashViewsManager is destroyed.
         */
        fun onDestroyed()
    }

    /**
     * Carries a bitmap for an image view or a text-view background; a null bitmap is written and
     * read back as null through the typed-object calls.
     */
    class BitmapResAction : ViewAction {
        private var bitmap: Bitmap? = null

        companion object CREATOR : Parcelable.Creator<BitmapResAction> {
            override fun createFromParcel(parcel: Parcel): BitmapResAction {
                return BitmapResAction(parcel)
            }

            override fun newArray(size: Int): Array<BitmapResAction?> {
                return arrayOfNulls(size)
            }
        }

        constructor(viewId: Int, bitmap: Bitmap?) {
            this.viewId = viewId
            this.bitmap = bitmap
            if (bitmap == null) {
                Log.d(TAG, "BitmapResAction bitmap = null at constructor !")
            }
        }

        constructor(parcel: Parcel) {
            viewId = parcel.readInt()
            // readTypedObject returns null when the writer stored no bitmap.
            bitmap = parcel.readTypedObject(Bitmap.CREATOR)
            if (bitmap == null) {
                Log.d(TAG, "BitmapResAction bitmap = null at simplified constructor !")
            }
        }

        /**
         * Button extends TextView, so buttons take the background branch here.
         */
        override fun apply(root: View, id: Int) {
            root.findViewById<View>(id)?.apply {
                if (this is ImageView) {
                    // The previous bitmap is recycled before replacement, so it must not be used
                    // elsewhere.
                    if (drawable is BitmapDrawable) {
                        (drawable as BitmapDrawable).bitmap?.recycle()
                        setImageDrawable(null)
                    }
                    if(bitmap == null) {
                        Log.d(TAG, "BitmapResAction bitmap = null , couldn't show image")
                    }
                    // After this the action drops its bitmap reference, so a second apply shows no
                    // image and toString reports bitmap=null.
                    setImageDrawable(BitmapDrawable(bitmap))
                    bitmap = null
                } else if (this is TextView) {
                    if (background is BitmapDrawable) {
                        (background as BitmapDrawable).bitmap?.recycle()
                        background = null
                    }
                    // A null bitmap clears the background.
                    background = bitmap?.let { BitmapDrawable(it) }
                }
            }
        }

        override fun toString(): String {
            return "BitmapAction: id=$viewId, bitmap=${bitmap?.byteCount}"
        }

        /**
         * Field order must match the Parcel constructor: viewId, then the bitmap.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(viewId)
            dest.writeTypedObject(bitmap, flags)
        }
    }

    /**
     * 用于更新颜色等AirViews视图的属性
     */
    class TextColorAction : ViewAction {
        /**
         * apply sets this colour on any TextView, buttons included; other view types are left
         * unchanged.
         */
        private var textColor = 0

        companion object CREATOR : Parcelable.Creator<TextColorAction> {
            override fun createFromParcel(parcel: Parcel): TextColorAction {
                return TextColorAction(parcel)
            }

            override fun newArray(size: Int): Array<TextColorAction?> {
                return arrayOfNulls(size)
            }
        }

        constructor(viewId: Int, color: Int) {
            this.viewId = viewId
            textColor = color
        }

        constructor(parcel: Parcel) {
            viewId = parcel.readInt()
            textColor = parcel.readInt()
        }

        override fun apply(root: View, id: Int) {
            root.findViewById<View>(id)?.apply {
                if (this is TextView) {
                    setTextColor(textColor)
                } else if (this is Button) {
                    setTextColor(textColor)
                }
            }
        }

        override fun toString(): String {
            return "TextColorAction: id=$viewId, textColor=$textColor"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(viewId)
            dest.writeInt(textColor)
        }
    }

    /**
     * apply changes nothing locally; the action only carries the view id and event type to the
     * service.
     */
    class OnClickAction : ViewAction {
        var eventTypes = 0
            private set

        companion object CREATOR : Parcelable.Creator<OnClickAction> {
            override fun createFromParcel(parcel: Parcel): OnClickAction {
                return OnClickAction(parcel)
            }

            override fun newArray(size: Int): Array<OnClickAction?> {
                return arrayOfNulls(size)
            }
        }

        constructor(parcel: Parcel) {
            viewId = parcel.readInt()
            eventTypes = parcel.readInt()
        }

        constructor(viewId: Int, @EventType eventTypes: Int) {
            this.viewId = viewId
            this.eventTypes = eventTypes
        }

        override fun apply(root: View, id: Int) {}

        override fun toString(): String {
            return "OnClickAction: id=$viewId, eventTypes=$eventTypes"
        }

        /**
         * Parcel layout is viewId then eventTypes, matching the Parcel constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(viewId)
            dest.writeInt(eventTypes)
        }
    }

    /**
     * Only viewId and color are parceled, so on the reading side cornerRadius starts at 36 unless
     * setCornerRadius is called, which needCornerRadius returning true signals.
     */
    class WinBackgroundColorAction : ViewAction {
        private var cornerRadius = 36.0f
        private var color = 0

        companion object CREATOR : Parcelable.Creator<WinBackgroundColorAction> {
            override fun createFromParcel(parcel: Parcel): WinBackgroundColorAction {
                return WinBackgroundColorAction(parcel)
            }

            override fun newArray(size: Int): Array<WinBackgroundColorAction?> {
                return arrayOfNulls(size)
            }
        }

        constructor(viewId: Int, color: Int) {
            this.viewId = viewId
            this.color = color
        }

        constructor(parcel: Parcel) {
            viewId = parcel.readInt()
            color = parcel.readInt()
        }

        /**
         * Builds a rounded rectangle in the given colour; only LinearLayout and RelativeLayout
         * targets receive it, other view types are left unchanged.
         */
        override fun apply(root: View, id: Int) {
            root.findViewById<View>(id)?.let { view ->
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = this@WinBackgroundColorAction.cornerRadius
                    setColor(this@WinBackgroundColorAction.color)
                }
                when (view) {
                    is LinearLayout -> {
                        view.background = drawable
                    }
                    is RelativeLayout -> {
                        view.background = drawable
                    }
                }
            }
        }

        override fun needCornerRadius(): Boolean {
            return true
        }

        override fun setCornerRadius(radius: Float) {
            cornerRadius = radius
        }

        override fun toString(): String {
            return "WinBackgroundColorAction: id=$viewId, color=$color"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(viewId)
            dest.writeInt(color)
        }
    }

    /**
     * Applies a flat background colour to a Button or ImageView; any other view type is left
     * unchanged.
     */
    class ButtonColorAction : ViewAction {
        private var color = 0

        companion object CREATOR : Parcelable.Creator<ButtonColorAction> {
            override fun createFromParcel(parcel: Parcel): ButtonColorAction {
                return ButtonColorAction(parcel)
            }

            override fun newArray(size: Int): Array<ButtonColorAction?> {
                return arrayOfNulls(size)
            }
        }

        constructor(viewId: Int, color: Int) {
            this.viewId = viewId
            this.color = color
        }

        constructor(parcel: Parcel) {
            viewId = parcel.readInt()
            color = parcel.readInt()
        }

        override fun apply(root: View, id: Int) {
            root.findViewById<View>(id)?.apply {
                if (this is Button) {
                    setBackgroundColor(color)
                } else if (this is ImageView) {
                    setBackgroundColor(color)
                }
            }
        }

        override fun toString(): String {
            return "ButtonColorAction: id=$viewId, color=$color"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(viewId)
            dest.writeInt(color)
        }
    }

    /**
     * unit is passed straight to TextView.setTextSize(int, float), so it should be a TypedValue
     * COMPLEX_UNIT_ constant; parcel layout is int, int, float.
     */
    class TextSizeAction : ViewAction {
        private var unit = 0
        private var size = 0.0f

        companion object CREATOR : Parcelable.Creator<TextSizeAction> {
            override fun createFromParcel(parcel: Parcel): TextSizeAction {
                return TextSizeAction(parcel)
            }

            override fun newArray(size: Int): Array<TextSizeAction?> {
                return arrayOfNulls(size)
            }
        }

        constructor(viewId: Int, unit: Int, size: Float) {
            this.viewId = viewId
            this.unit = unit
            this.size = size
        }

        constructor(parcel: Parcel) {
            viewId = parcel.readInt()
            unit = parcel.readInt()
            size = parcel.readFloat()
        }

        override fun apply(root: View, id: Int) {
            root.findViewById<View>(id)?.apply {
                // Covers buttons too, since Button extends TextView.
                if (this is TextView) {
                    setTextSize(unit, size)
                } else if (this is Button) {
                    setTextSize(unit, size)
                }
            }
        }

        override fun toString(): String {
            return "TextSizeAction: id=$viewId, units=$unit, size=$size"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(viewId)
            dest.writeInt(unit)
            dest.writeFloat(size)
        }
    }

    /**
     * text is nullable because readString may return null; writeString and readString carry null
     * through unchanged.
     */
    class TextAction : ViewAction {
        private var text: String? = null

        companion object CREATOR : Parcelable.Creator<TextAction> {
            override fun createFromParcel(parcel: Parcel): TextAction {
                return TextAction(parcel)
            }

            override fun newArray(size: Int): Array<TextAction?> {
                return arrayOfNulls(size)
            }
        }

        constructor(viewId: Int, text: String) {
            this.viewId = viewId
            this.text = text
        }

        constructor(parcel: Parcel) {
            viewId = parcel.readInt()
            text = parcel.readString()
        }

        /**
         * Sets the text on any TextView, buttons included; other view types are left unchanged.
         */
        override fun apply(root: View, id: Int) {
            root.findViewById<View>(id)?.apply {
                if (this is TextView) {
                    setText(this@TextAction.text)
                } else if (this is Button) {
                    setText(this@TextAction.text)
                }
            }
        }

        override fun toString(): String {
            return "TextAction: id=$viewId, text=$text"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(viewId)
            dest.writeString(text)
        }
    }

    /**
     * Holds a View visibility constant, parceled after viewId.
     */
    class ViewVisibilityAction : ViewAction {
        private var visibility = 0

        companion object CREATOR : Parcelable.Creator<ViewVisibilityAction> {
            override fun createFromParcel(parcel: Parcel): ViewVisibilityAction {
                return ViewVisibilityAction(parcel)
            }

            override fun newArray(size: Int): Array<ViewVisibilityAction?> {
                return arrayOfNulls(size)
            }
        }

        constructor(viewId: Int, visibility: Int) {
            this.viewId = viewId
            this.visibility = visibility
        }

        constructor(parcel: Parcel) {
            viewId = parcel.readInt()
            visibility = parcel.readInt()
        }

        override fun apply(root: View, id: Int) {
            // A missing view makes the safe call skip the assignment.
            root.findViewById<View>(id)?.visibility = visibility
        }

        override fun toString(): String {
            return "ViewVisibilityAction: id=$viewId, visibility=$visibility"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(viewId)
            dest.writeInt(visibility)
        }
    }
}
