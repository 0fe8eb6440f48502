/*
 * Turns display-data beans into per-package floating flash views or seedling card messages, and
 * decides from system and provider switches whether game and navigation services may show. init
 * stores the content resolver and watches breath mode and children mode; a background coroutine
 * then detects card support and sets the provider URIs before the first switch query and the
 * switch observers. handleDisplayData is the main entry: it normalises the bean, then sends status
 * messages to SeedlingDataController when cards exist, or otherwise creates, rebuilds or updates a
 * FlashViewsManager kept in flashViewsCache. Switch state lives in shared flags written by
 * queryCardSwitch on WorkHandler and read by the is*Open checks, and either mode overrides them
 * all. The cache is keyed by package name and every access locks on the map itself.
 */
package meldavel

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils

import seldalin.SeldaLinFeatureOption
import seldalin.SeldaLinUtils
import seldalin.BitmapUtils
import seldalin.Logger
import seldalin.logD
import seldalin.logE
import seldalin.logI
import seldalin.WorkHandler
import seldalin.getNullableInt
import seldalin.getNullableString

import app.seldalin.helper.HealthTransmissionHelper
import app.seedling.data.SeedlingDataController
import app.seedling.data.SeedlingMessage

import coloros.seldalin.SeldaLinDimenRes

import com.coloros.seldalin.models.bean.AppItem
import com.coloros.seldalin.models.bean.DisplayDataBean
import com.coloros.seldalin.receiver.ShutdownReceiver
import com.coloros.seldalin.receiver.SwitchUserReceiver
import com.coloros.common.CommonAppHook
import com.coloros.common.R
import com.coloros.common.utils.OsUtils
import com.oplus.flashbacksdk.FlashViewsManager
import com.oplus.pantanal.seedling.util.SeedlingTool

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray

object FlashViewsController {
    /**
     * Pairs a FlashViewsManager with the title, content and return intent last pushed to it, so
     * updateFlashViewsContent can skip manager calls whose values have not changed.
     */
    class FlashViewsHolder(
        private val layout: Int,
        private val manager: FlashViewsManager,
        private var title: String?,
        private var content: String?,
        private var returnActivity: Intent?
    ) {
        fun getContent(): String? {
            return content
        }

        fun getReturnActivity(): Intent? {
            return returnActivity
        }

        fun getManager(): FlashViewsManager {
            return manager
        }

        fun getTitle(): String? {
            return title
        }

        fun setContent(content: String?) {
            this.content = content
        }

        fun setReturnActivity(returnActivity: Intent?) {
            this.returnActivity = returnActivity
        }

        fun setTitle(title: String?) {
            this.title = title
        }
    }

    // 定义一个名为 SettingsObserver 的类，继承自 ContentObserver
    class SettingsObserver(handler: Handler) : ContentObserver(handler) {
        // 重写 onChange 方法，当设置项发生变化时调用
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            // Dispatches by substring because init registers this one observer for both settings;
            // a null uri becomes the string "null", which matches neither key, so nothing happens.
            uri.toString().apply {
                // 如果 URI 包含 "op_breath_mode_status"
                if (contains("op_breath_mode_status")) {
                    // 刷新呼吸模式状态
                    FlashViewsController.onBreathModeChanged()
                } else if (contains("children_mode_on")) {
                    // 如果 URI 包含 "children_mode_on"，刷新儿童模式状态
                    FlashViewsController.onChildrenModeChanged()
                }
            }
        }
    }

    // 定义一个名为 TAG 的字符串常量
    private const val TAG = "FlashAirViews"

    // 定义一个名为 FEATURE_FLASH_VIEWS_ENABLE 的字符串常量
    private const val FEATURE_FLASH_VIEWS_ENABLE = "flash_views_for_seldalin_enable"

    // 定义一个名为 DISPLAY_DATA_ID_STATUS_UPDATE 的整型常量
    private const val DISPLAY_DATA_ID_STATUS_UPDATE = 403

    // 定义一个名为 AUTHORITIES_COMPONENT 的字符串常量
    private const val AUTHORITIES_COMPONENT = "com.oplus.advice.settings"

    // 定义一个名为 AUTHORITIES_COMPONENT_COMBINED 的字符串常量
    private const val AUTHORITIES_COMPONENT_COMBINED =
        "com.oplus.advice.settings.combine.external.pas"

    // 定义一个名为 URI_SUB_DOMAIN_SWITCH 的字符串常量
    private const val URI_SUB_DOMAIN_SWITCH = "sub_domain_info"

    // 定义一个名为 URI_MASTER_SWITCH 的字符串常量
    private const val URI_MASTER_SWITCH = "master_switch_status"

    // 定义一个名为 URI_PERSONAL_PRIVACY_SWITCH 的字符串常量
    private const val URI_PERSONAL_PRIVACY_SWITCH = "personal_privacy_status"

    // 定义一个名为 BREATH_MODE_STATUS 的字符串常量
    private const val BREATH_MODE_STATUS = "op_breath_mode_status"

    // 定义一个名为 CHILDREN_MODE_ON 的字符串常量
    private const val CHILDREN_MODE_ON = "children_mode_on"

    // 定义一个名为 URI_MASTER_SWITCH_STATUS 的字符串常量
    private const val URI_MASTER_SWITCH_STATUS = "master_switch_status"

    // 定义一个名为 SERVICE_ID_NAVIGATION 的字符串常量
    private const val SERVICE_ID_NAVIGATION = "268439609"

    // 定义一个名为 SERVICE_ID_GAME_COUNTDOWN 的字符串常量
    private const val SERVICE_ID_GAME_COUNTDOWN = "268451922"

    // 定义一个名为 SERVICE_ID_GAME_UPDATE_PROGRESS 的字符串常量
    private const val SERVICE_ID_GAME_UPDATE_PROGRESS = "268451923"

    // 定义一个名为 DOMAIN_GAME_ASSIST 的字符串常量
    private const val DOMAIN_GAME_ASSIST = "context_aware_game"

    // 定义一个名为 DOMAIN_NAVIGATION_ASSIST 的字符串常量
    private const val DOMAIN_NAVIGATION_ASSIST = "context_aware_navigation"

    // 定义一个名为 hasSeedlingCard 的布尔型变量
    private var hasSeedlingCard = false

    // 定义一个名为 authorities 的字符串变量
    private lateinit var authorities: String

    // 定义一个名为 domainUri 的 Uri 变量
    private lateinit var domainUri: Uri

    // 定义一个名为 masterUri 的 Uri 变量
    private lateinit var masterUri: Uri

    // 定义一个名为 privacyUri 的 Uri 变量
    private lateinit var privacyUri: Uri

    // 定义一个名为 fluidCloudQueryUri 的 Uri 变量
    private lateinit var fluidCloudQueryUri: Uri

    // 定义一个名为 fluidCloudObserveUri 的 Uri 变量
    private lateinit var fluidCloudObserveUri: Uri

    // 定义一个名为 combinedAuthorityUri 的 Uri 变量
    private val combinedAuthorityUri = Uri.parse("content://$AUTHORITIES_COMPONENT_COMBINED")

    // 定义一个名为 isFluidDisable 的布尔型变量，默认为 false
    private var isFluidDisable: Boolean = false

    // 定义一个名为 isAgree 的布尔型变量，默认为 false
    private var isAgree: Boolean = false

    // 定义一个名为 packageManager 的 PackageManager 变量，可以为空
    private var packageManager: PackageManager? = null

    // 定义一个名为 mContentResolver 的 ContentResolver 变量，可以为空
    private var mContentResolver: ContentResolver? = null

    // 定义一个名为 mSettingsObserver 的 SettingsObserver 变量，可以为空
    private var mSettingsObserver: SettingsObserver? = null

    // 定义一个名为 mIsBreathModeOn 的布尔型变量，默认为 false
    private var mIsBreathModeOn: Boolean = false

    // 定义一个名为 mIsChildrenModeOn 的布尔型变量，默认为 false
    private var mIsChildrenModeOn: Boolean = false

    // 定义一个名为 isUserFluidCloud 的布尔型变量，默认为 false
    @JvmField
    var isUserFluidCloud: Boolean = false

    // 检查是否具有 FlashViews 功能
    @JvmStatic
    fun hasFlashViewsFeature(context: Context): Boolean {
        // The feature counts as present whenever the secure setting holds any integer, even 0;
        // Int.MIN_VALUE is the default returned when the key is missing or not a valid integer, so
        // only those cases give false.
        val featureEnable = Settings.Secure.getInt(
            context.contentResolver, FEATURE_FLASH_VIEWS_ENABLE, Int.MIN_VALUE
        ) != Int.MIN_VALUE
        logD(TAG, "hasFlashViewsFeature $featureEnable")
        return featureEnable
    }
    // 导航辅助是否打开
    private var navigationOpen = true
    // 是否启用导航辅助
    @JvmStatic
    fun isNavigationOpen(): Boolean {
        // Breath mode and children mode override the stored switch: while either is on, this and
        // every other is*Open check returns false; unlike isNavigationAssistOpen, masterOpen is
        // not consulted here.
        return navigationOpen && !mIsBreathModeOn && !mIsChildrenModeOn
    }
    // 游戏倒计时是否打开
    private var gameCountdownOpen = true
    // 是否启用游戏倒计时
    @JvmStatic
    fun isGameCountdownOpen(): Boolean {
        // gameCountdownOpen is written only by the fluid-cloud branch of queryCardSwitch; on the
        // cursor branch it keeps its last value, initially true.
        return gameCountdownOpen && !mIsBreathModeOn && !mIsChildrenModeOn
    }
    // 游戏辅助是否打开
    private var gameOpen = true
    /**
     * Read by both isGameAssistOpen and isNavigationAssistOpen; set from the master switch cursor
     * before V and forced to true after a successful fluid-cloud parse.
     */
    private var masterOpen = true
    // 是否启用游戏辅助
    @JvmStatic
    fun isGameAssistOpen(): Boolean {
        // All four conditions must hold, e.g. masterOpen true, gameOpen true and both modes off
        // gives true, and switching on either mode flips it to false.
        return masterOpen && gameOpen && !mIsBreathModeOn && !mIsChildrenModeOn
    }
    // 游戏进度更新是否打开
    private var gameUpdateProgressOpen = true
    // 是否启用游戏更新进度
    @JvmStatic
    fun isGameUpdateProgressOpen(): Boolean {
        // Like gameCountdownOpen, this flag only changes on the fluid-cloud path.
        return gameUpdateProgressOpen && !mIsBreathModeOn && !mIsChildrenModeOn
    }
    // 是否启用导航辅助
    @JvmStatic
    fun isNavigationAssistOpen(): Boolean {
        return masterOpen && navigationOpen && !mIsBreathModeOn && !mIsChildrenModeOn
    }
    // 是否存在卡片
    @JvmStatic
    fun hasSeedlingCard(): Boolean {
        // Set once by the coroutine in init and false until it finishes, so beans handled earlier
        // take the flash-view path.
        return hasSeedlingCard
    }
    // 查询卡片开关
    @JvmStatic
    fun queryCardSwitch(isChanged: Boolean, context: Context) {
        // V 及以上版本通过流体云查询开关
        if (OsUtils.isUpperV()) {
            // On V and above the three service switches come back from one provider call whose
            // Bundle names the query type and lists the service IDs.
            val queryParams = Bundle()
            // 查询类型
            queryParams.putInt("queryType", 1004)
            queryParams.putSerializable(
                "serviceIds",
                arrayListOf(SERVICE_ID_NAVIGATION, SERVICE_ID_GAME_COUNTDOWN, SERVICE_ID_GAME_UPDATE_PROGRESS)
            )
            // Any exception from the call lands in the outer onFailure, which reopens the three
            // service flags.
            runCatching {
                // mContentResolver is null until init assigns it, in which case the chain yields
                // null and only the "result is null" log fires.
                mContentResolver?.call(fluidCloudQueryUri, "queryFluidCloud", null, queryParams)?.let { result ->
                        logD(
                            TAG, "queryCardSwitch: queryFluidCloud bundle = $result"
                        )
                        // fluidCloudResult is parsed as a JSON array of objects carrying serviceId
                        // and serviceSwitch; entries with other IDs are ignored.
                        result.getString("fluidCloudResult")?.let {
                                // Parse errors are caught here on their own, so a malformed string
                                // keeps any flags set earlier in the loop and does not reach the
                                // outer reset to open.
                                runCatching {
                                    val jsonArray = JSONArray(it)
                                    for (i in 0 until jsonArray.length()) {
                                        // Entries that are not objects give null from
                                        // optJSONObject and are skipped.
                                        jsonArray.optJSONObject(i)?.let { json ->
                                            json.optString("serviceId")?.let { id ->
                                                when (id) {
                                                    // Only a serviceSwitch of exactly 1 opens a service;
                                                    // a missing field defaults to -1, so an entry for
                                                    // SERVICE_ID_NAVIGATION without serviceSwitch sets
                                                    // navigationOpen to false.
                                                    SERVICE_ID_NAVIGATION -> navigationOpen = json.optInt("serviceSwitch", -1) == 1

                                                    SERVICE_ID_GAME_COUNTDOWN -> gameCountdownOpen = json.optInt("serviceSwitch", -1) == 1

                                                    SERVICE_ID_GAME_UPDATE_PROGRESS -> gameUpdateProgressOpen = json.optInt("serviceSwitch", -1) == 1
                                                }
                                            }
                                        }
                                    }
                                    // This path has no master or game-domain switch, so both are
                                    // forced open after a successful parse and the per-service
                                    // flags alone decide.
                                    masterOpen = true
                                    gameOpen = true
                                    logD(
                                        TAG, "queryCardSwitch: isNavigationOpen=$navigationOpen, " + "isGameCountdownOpen=$gameCountdownOpen, " + "isGameUpdateProgressOpen=$gameUpdateProgressOpen"
                                    )
                                }.onFailure {
                                    logD(
                                        TAG, "queryCardSwitch: parse fluidCloudResult failed."
                                    )
                                }
                            } ?: logD(
                                TAG, "queryCardSwitch: fluidCloudResult is empty."
                            )
                    } ?: logD(
                        TAG, "queryCardSwitch: queryFluidCloud result is null."
                    )
            } .onFailure {
                // On a failed provider call the services fall back to open; masterOpen and
                // gameOpen are left as they were.
                navigationOpen = true
                gameCountdownOpen = true
                gameUpdateProgressOpen = true
                logD(TAG, "queryCardSwitch error")
            }
        } else {
            // Before V the master switch is read from its own cursor; use closes it even when the
            // loop exits early, and a null cursor is passed through to use as null.
            mContentResolver?.query(masterUri, null, null, null, null).use { master ->
                logD(
                    TAG, "queryCardSwitch: query master, it = ${master == null}, count = ${master?.count.toString()}"
                )
                if (master != null) {
                    while (master.moveToNext()) {
                        val masterIndex = master.getColumnIndex(URI_MASTER_SWITCH_STATUS)
                        // A row without the column is skipped; if no row has it, masterOpen keeps
                        // its previous value.
                        if (masterIndex == -1) {
                            continue
                        }
                        // Only the first row that has the column is used, because of the break
                        // below; a null cell counts as off.
                        masterOpen = master.getNullableInt(masterIndex)?.let { it == 1 } ?: false
                        logD(
                            TAG, "queryCardSwitch: $URI_MASTER_SWITCH_STATUS = $masterIndex, " + "isMasterOpen = $masterOpen"
                        )
                        break
                    }
                }
            }
            // With the master switch on, isAgree is set true without asking the privacy provider,
            // and the sub-domain rows decide game and navigation.
            if (masterOpen) {
                isAgree = true
                // The two domain keys go in as selectionArgs with a null selection, and rows are
                // matched by their sub_domain_key value rather than by position.
                mContentResolver?.query(domainUri, null, null, arrayOf(DOMAIN_GAME_ASSIST, DOMAIN_NAVIGATION_ASSIST),null)?.use { domain ->
                    if (domain.count > 0) {
                        while (domain.moveToNext()) {
                            val sub_domain_key: String? = domain.getNullableString( domain.getColumnIndex("sub_domain_key") )
                            val switch_status: Int? = domain.getNullableInt(domain.getColumnIndex("switch_status"))
                            // Keys other than the two domains are ignored and a null switch_status
                            // counts as off, e.g. a row (context_aware_game, 1) opens game and
                            // (context_aware_navigation, 0) closes navigation.
                            when (sub_domain_key) {
                                DOMAIN_GAME_ASSIST -> { gameOpen = switch_status?.let { it == 1 } ?: false }
                                DOMAIN_NAVIGATION_ASSIST -> { navigationOpen = switch_status?.let { it == 1 } ?: false }
                            }
                        }
                    } else {
                        // An empty result closes both services; a null cursor skips this block and
                        // leaves them unchanged.
                        gameOpen = false
                        navigationOpen = false
                    }
                }
            } else {
                // Master switch off: if privacy is agreed, game and navigation close while the
                // master stays off; if not agreed, master, game and navigation are all reset to
                // open.
                isAgree = isPersonalPrivacyAgreed()
                if (isAgree) {
                    gameOpen = false
                    navigationOpen = false
                } else {
                    masterOpen = true
                    gameOpen = true
                    navigationOpen = true
                }
            }
            logD(
                TAG, "queryCardSwitch: query ends, " + "isMasterOpen = $masterOpen, " + "isGameOpen = $gameOpen, " + "isNavigationOpen = $navigationOpen, " + "isAgree = $isAgree"
            )
        }
        // Only a change notification passes isChanged true, so the first query from init stops
        // nothing; the countdown and update-progress flags are not checked here.
        if (isChanged) {
            if (!gameOpen) {
                SeedlingDataController.stopGameSeedling(context)
            }
            if (!navigationOpen) {
                SeedlingDataController.stopNavigationSeedling(context)
            }
        }
    }
    // 注册观察者
    @JvmStatic
    private fun registerObserver(
        context: Context,
        contentResolver: ContentResolver?,
        uri: Uri
    ) {
        // The observer has no Handler, so onChange runs on whichever thread delivers the
        // notification, and all it does is post a re-query with isChanged true.
        val contentObserver : ContentObserver = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                onCardSwitchChanged(context, true)
            }
        }
        // A SecurityException from a provider that refuses registration is logged; switches for
        // that URI then only refresh when queried by some other route.
        try {
            contentResolver?.registerContentObserver(uri, false, contentObserver)
        } catch (e: SecurityException) {
            logE(TAG, "registerContentObserver Error for $uri : ${e.message}")
        }
    }
    // 是否启用闪光视图
    private var enabled: Boolean = true
    /**
     * Read by handleDisplayData, destroyFlashViews and destroyAllFlashViews as their first guard.
     */
    @JvmStatic
    val isEnabled: Boolean
        get() = enabled

    /**
     * One holder per package name; the map itself is the lock for every read and write below.
     */
    private val flashViewsCache: HashMap<String, FlashViewsHolder> = HashMap()
    /**
     * Transaction type of the last bean that created a view, shared across all packages, with -1
     * meaning none yet; a different type makes createOrUpdateFlashViews rebuild instead of update.
     */
    private var mLastTransactionType = -1
    @JvmStatic
    fun handleDisplayData(context: Context?, bean: DisplayDataBean?) {
        // A null bean does not return here: it skips the view work but still reaches
        // notifyFluidCard below.
        if (!isEnabled || context == null) {
            return
        }
        if (bean != null) {
            // For transaction type 301 the title becomes a percentage, e.g. updateProgress 30 of
            // max 120 gives 30/120*100 = 25, title "25%" and the localized updating text as
            // content; max 0 leaves both as they were.
            if (bean.transactionType == 301) {
                if (bean.max != 0) {
                    val progress = (bean.updateProgress.toFloat() / bean.max * 100).toInt()
                    val progressPercentAsString = progress.toString()
                    val info = context.getString(R.string.coloros_air_view_updating)
                    bean.title = "$progressPercentAsString%"
                    bean.content = info
                }
            }
            // Runs after the 301 rewrite, so the title and content it checks already include that
            // step.
            fillTitleAndContent(bean)
            // With seedling cards only beans carrying an updateStatus produce output; other beans
            // create no flash view on this path.
            if (hasSeedlingCard()) {
                if (hasUpdateStatus(bean)) {
                    updateFlashViewsForUpdateSeldaLin(context, bean)
                }
            } else {
                createOrUpdateFlashViews(context, bean)
            }
        }
        // The send is posted to WorkHandler so the calling thread does not wait on it.
        if (SeldaLinFeatureOption.isHealthTransmissionSupported && !isFluidDisable) {
            // 后台去发送notify
            WorkHandler.post {
                notifyFluidCard(context, bean)
            }
        }
    }

    @JvmStatic
    fun notifyFluidCard(context: Context?, bean: DisplayDataBean?) {
        HealthTransmissionHelper.getInstance().sendMsg(context, bean)
    }

    // 检查更新状态
    private fun hasUpdateStatus(bean: DisplayDataBean): Boolean {
        // Any non-zero status counts, including values the when in
        // updateFlashViewsForUpdateSeldaLin does not handle.
        return bean.updateStatus != 0
    }

    private fun updateFlashViewsForUpdateSeldaLin(
        context: Context, bean: DisplayDataBean
    ) {
        logI(TAG, "updateFlashViewsForUpdateSeldaLin ${bean.packageName}")
        // A message is built only when cards are supported; otherwise each branch acts on the
        // cached flash view directly.
        var seedlingMessage: SeedlingMessage? = null
        if (hasSeedlingCard()) {
            seedlingMessage = SeedlingMessage()
            seedlingMessage.targetPackageName = bean.packageName
        }
        val joinGame =
            context.getString(R.string.coloros_air_view_click_join_game)
        // Statuses 8, 4 and 2 are handled; any other value leaves the message holding only its
        // target package and icon URI, which is still sent below.
        when (bean.updateStatus) {
            8 -> {
                val finishedTitle = context.getString(R.string.seldalin_game_update_finished)
                if (hasSeedlingCard()) {
                    seedlingMessage?.let {
                        it.smallPrimaryInfo = context.getString(R.string.seldalin_game_download_finished)
                        it.primaryInfo = context.getString(R.string.seldalin_game_app_download_finished)
                        it.secondaryInfo = joinGame
                        it.showProcess = false
                        it.showStatusIcon = true
                        // getAnimationPath type 3 selects the success animations, while types 1
                        // and 2 select the failed ones; the second argument picks small or big.
                        it.smallIcon = getAnimationPath(3, 1)
                        it.bigIcon = getAnimationPath(3, 2)
                        it.remindType = 12
                        it.milestone = true
                    }
                } else {
                    // Without a card only the title of an existing view changes; a package with no
                    // cached view gets nothing.
                    getFlashViews(bean.packageName)?.getManager()?.setTitle(finishedTitle)
                }
            }
            // Status 4 splits on reason: reason 101 uses failed animation type 1 and, without a
            // card, rebuilds the view; any other reason uses type 2 and only retitles it.
            4 -> if (bean.reason == 101) {
                if (hasSeedlingCard()) {
                    seedlingMessage?.let {
                        it.smallPrimaryInfo = context.getString(R.string.seldalin_game_download_paused)
                        it.primaryInfo = context.getString(R.string.seldalin_game_app_download_paused)
                        it.secondaryInfo = joinGame
                        it.showProcess = false
                        it.showStatusIcon = true
                        it.smallIcon = getAnimationPath(1, 1)
                        it.bigIcon = getAnimationPath(1, 2)
                        it.remindType = 12
                        it.milestone = true
                    }
                } else {
                    val isPausedTitle = context.getString(R.string.seldalin_update_paused)
                    val bodyContent = context.getString(R.string.seldalin_game_poor_net)
                    val pkgName: String = bean.packageName!!
                    val holder: FlashViewsHolder? = getFlashViews(
                        bean.packageName
                    )
                    // The cached view's return intent is reused so the rebuilt view keeps its tap
                    // target; with no holder it stays null and resolveLaunchIntent picks one.
                    var intent: Intent? = null
                    if (holder != null) {
                        intent = holder.getReturnActivity()
                    }
                    val pkgName2: String = bean.packageName!!
                    // createFlashViews destroys the old view first, so this replaces it with a new
                    // layout-1 view carrying the paused title and the poor-network body.
                    createFlashViews(
                        context, pkgName, 1, isPausedTitle, bodyContent, intent,
                        getAppIcon(context, pkgName2), bean
                    )
                }
            } else {
                val isPausedTitle = context.getString(R.string.seldalin_update_paused)
                if (hasSeedlingCard()) {
                    seedlingMessage?.let {
                        it.smallPrimaryInfo =
                            context.getString(R.string.seldalin_game_download_paused)
                        it.primaryInfo = context.getString(R.string.seldalin_game_app_download_paused)
                        it.secondaryInfo = joinGame
                        it.showProcess = false
                        it.showStatusIcon = true
                        it.smallIcon = getAnimationPath(2, 1)
                        it.bigIcon = getAnimationPath(2, 2)
                        it.remindType = 12
                        it.milestone = true
                    }
                } else {
                    getFlashViews(bean.packageName)?.getManager()?.setTitle(isPausedTitle)
                }
            }
            2 -> {
                // Progress stays 0 when max is 0; e.g. 45 of 60 gives 75, shown through
                // format_percent on the card or as "75%" in the flash view title.
                var progress = 0
                if (bean.max != 0) {
                    progress =
                        (bean.updateProgress.toFloat() / bean.max * 100).toInt()
                }
                if (hasSeedlingCard()) {
                    val progressPercentAsString =
                        context.getString(R.string.format_percent, progress)
                    seedlingMessage?.let {
                        it.smallPrimaryInfo = context.getString(R.string.seldalin_game_downloading)
                        it.primaryInfo = context.getString(R.string.seldalin_game_app_downloading)
                        it.secondaryInfo = joinGame
                        it.primaryInfoForGameUpdateProgress = progressPercentAsString
                        it.showProcess = true
                        it.showStatusIcon = false
                        it.process = progress.toString()
                        it.processPercent = progressPercentAsString
                    }
                } else {
                    val progressPercentAsString = progress.toString()
                    getFlashViews(bean.packageName)?.getManager()?.setTitle(
                        "$progressPercentAsString%"
                    )
                }
            }
        }
        // The icon URI is attached for every status, and the message is sent under the
        // update-progress service ID even when no branch above filled it.
        if (hasSeedlingCard()) {
            seedlingMessage?.let {
                it.appIconUri = bean.drawableUri
            }
            seedlingMessage?.let {
                logD(TAG, "updateFlashViewsForUpdateSeldaLin: addMessage")
                SeedlingDataController.addMessage(SERVICE_ID_GAME_UPDATE_PROGRESS, it)
            }
        }
    }

    // 填充标题和内容
    private fun fillTitleAndContent(bean: DisplayDataBean) {
        // Beans of DISPLAY_DATA_ID_STATUS_UPDATE keep whatever title and content they arrived
        // with.
        if (bean.transactionType == DISPLAY_DATA_ID_STATUS_UPDATE) {
            return
        }
        // When only one of the two is set, the missing one is copied from the other with "..."
        // appended, e.g. a null title and content "Ready" give title "Ready..."; when both are
        // null nothing changes.
        if (bean.title != null || bean.content != null) {
            if (bean.title == null) {
                bean.title = bean.content + "..."
            }
            if (bean.content == null) {
                bean.content = bean.title + "..."
            }
        }
    }
    // 刷新呼吸模式状态
    private fun refreshBreathModeStatus() {
        // An absent setting reads as 0, meaning off; before init sets mContentResolver the flag is
        // not touched.
        mContentResolver?.also {
            mIsBreathModeOn = Settings.Secure.getInt(it, BREATH_MODE_STATUS, 0) == 1
        }
    }
    // 呼吸模式变化
    private fun onBreathModeChanged() {
        // Switching the mode on cancels all timers, stops running game and navigation seedlings
        // and destroys every flash view; switching it off only updates the flag and restores
        // nothing.
        refreshBreathModeStatus()
        if (mIsBreathModeOn) {
            SeldaLinTimerManager.getInstance().cancelAll()
            // 停止游戏辅助
            if (gameOpen) {
                SeedlingDataController.stopGameSeedling(CommonAppHook.getAppContext())
            }
            // 停止导航辅助
            if (navigationOpen) {
                SeedlingDataController.stopNavigationSeedling(CommonAppHook.getAppContext())
            }
            // 销毁所有的闪光视图
            destroyAllFlashViews()
        }
    }
    // 刷新儿童模式状态
    private fun refreshChildrenModeStatus() {
        mContentResolver?.also {
            // Children mode is read from Settings.Global while breath mode is read from
            // Settings.Secure, and the observer URIs registered in init follow the same split.
            mIsChildrenModeOn = Settings.Global.getInt(it, CHILDREN_MODE_ON, 0) == 1
        }
    }
    // 儿童模式变化
    private fun onChildrenModeChanged() {
        // Same teardown as onBreathModeChanged; afterwards every is*Open check returns false until
        // the mode turns off.
        refreshChildrenModeStatus()
        if (mIsChildrenModeOn) {
            SeldaLinTimerManager.getInstance().cancelAll()
            // 停止游戏辅助
            if (gameOpen) {
                SeedlingDataController.stopGameSeedling(CommonAppHook.getAppContext())
            }
            // 停止导航辅助
            if (navigationOpen) {
                SeedlingDataController.stopNavigationSeedling(CommonAppHook.getAppContext())
            }
            // 销毁所有的闪光视图
            destroyAllFlashViews()
        }
    }

    // 获取隐私状态
    private fun isPersonalPrivacyAgreed(): Boolean {
        // Only a first-row value of exactly 1 counts as agreed; a missing column, an empty or null
        // cursor, or any exception all give false.
        var res = 0
        runCatching {
            val cursor = mContentResolver?.query(privacyUri, null, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val columnIndex: Int =
                        cursor.getColumnIndex(URI_PERSONAL_PRIVACY_SWITCH)
                    res = if (columnIndex >= 0) {
                        cursor.getInt(columnIndex)
                    } else {
                        0
                    }
                    logD(
                        TAG, "isPersonalPrivacyAgreedOfBreeno: $columnIndex, $res"
                    )
                } else {
                    logD(
                        TAG, "isPersonalPrivacyAgreedOfBreeno: moveToFirst fail"
                    )
                    res = 0
                }
            } else {
                res = 0
            }

            cursor?.close()
        }.onFailure {
            logE(
                TAG, "isPersonalPrivacyAgreedOfBreeno: error: " + it.message
            )
        }
        return res == 1
    }

    /**
     * Must run before queryCardSwitch and registerSettingObservers, which read these lateinit
     * URIs; V and above sets only the fluid-cloud URIs and older systems only the domain, master
     * and privacy URIs, matching the branches those methods take.
     */
    private fun initAuthorities(context: Context) {
        if (OsUtils.isUpperV()){
            authorities = "com.oplus.pantanal.ums.statictis"
            fluidCloudQueryUri = Uri.parse("content://com.oplus.pantanal.ums.statictis")
            fluidCloudObserveUri = Uri.parse("content://$authorities/change_advice_settings")
        }
        else{
            // The combined provider's authority is used only if that provider itself reports being
            // combined.
            authorities =  if (isCombineVersion(context)) {
                AUTHORITIES_COMPONENT_COMBINED
            } else {
                AUTHORITIES_COMPONENT
            }
            // 构建子功能开关uri
            domainUri = Uri.parse("content://$authorities/$URI_SUB_DOMAIN_SWITCH")
            // 构建总开关uri
            masterUri = Uri.parse("content://$authorities/$URI_MASTER_SWITCH")
            // 构建个人隐私开关uri
            privacyUri = Uri.parse("content://$authorities/$URI_PERSONAL_PRIVACY_SWITCH")
        }
    }

    // 是否已经合并
    private fun isCombineVersion(context: Context): Boolean {
        // An unstable client keeps a crash of the provider process from ending this one; no
        // client, a null bundle or an exception all give false.
        val isCombined = runCatching {
            context.contentResolver.acquireUnstableContentProviderClient(
                combinedAuthorityUri
            )?.use {
                val bundle = it.call("isAdviceCombined", null, null)
                bundle?.getBoolean("result", false)
            } ?: false
        }.getOrElse {
            logE(TAG, "isCombineVersion: check combined version failed.")
            false
        }
        logD(TAG, "isCombineVersion: result = $isCombined")
        return isCombined
    }

    // 创建或更新闪光视图
    private fun createOrUpdateFlashViews(
        context: Context, displayDataBean: DisplayDataBean
    ) {
        // A null package name ends the method before anything is cached or created.
        val pkgName: String = displayDataBean.packageName ?: return
        logD(TAG, "createFlashAndUpdate:")
        val flashViewsHolder = getFlashViews(displayDataBean.packageName) //获取
        // The first bean for a package always builds the default layout 1 and records its
        // transaction type.
        if (flashViewsHolder == null) {
            mLastTransactionType = displayDataBean.transactionType
            createFlashViews(
                context,
                pkgName,
                1,
                displayDataBean.title,
                displayDataBean.content,
                displayDataBean.launchIntent,
                getAppIcon(context, pkgName),
                    displayDataBean
            )
        } else if (hasUpdateStatus(displayDataBean)) {
            // An existing view whose bean carries an updateStatus goes through the status handler
            // instead of the plain update.
            updateFlashViewsForUpdateSeldaLin(context, displayDataBean)
        } else {
            // A type different from the last recorded one, for any package, rebuilds with the
            // layout toFlashLayout picks, e.g. last type 301 followed by
            // DISPLAY_DATA_ID_STATUS_UPDATE rebuilds with layout 0; the same type only pushes
            // changed fields.
            if (mLastTransactionType != displayDataBean.transactionType) { // 创建方式
                mLastTransactionType = displayDataBean.transactionType
                createFlashViews(
                    context,
                    pkgName,
                    toFlashLayout(mLastTransactionType),
                    displayDataBean.title,
                    displayDataBean.content,
                    displayDataBean.launchIntent,
                    getAppIcon(context, pkgName),
                    displayDataBean
                )
            } else { // 更新方式
                // Passes the bean's own icon rather than getAppIcon, so an update without an icon
                // leaves the small image as it was.
                updateFlashViewsContent(
                    flashViewsHolder,
                    pkgName,
                    displayDataBean.title,
                    displayDataBean.content,
                    displayDataBean.launchIntent,
                    displayDataBean.icon
                )
            }
        }
    }

    /**
     * The query is posted to WorkHandler so provider calls do not run on the caller's thread;
     * isChanged true also lets it stop running seedlings.
     */
    private fun onCardSwitchChanged(context: Context, isChanged: Boolean) {
        logD(
            TAG, "queryCardSwitch: isChanged = $isChanged, " + (mContentResolver == null)
        )
        // 查询卡片开关
        WorkHandler.post({
            queryCardSwitch(isChanged, context)
        })
    }
    // 注册设置观察者
    private fun registerSettingObservers(context: Context) {
        // Observes only the URIs that initAuthorities set for this OS branch; each change
        // re-queries through onCardSwitchChanged with isChanged true.
        if (OsUtils.isUpperV()){
            registerObserver(
                context,
                mContentResolver,
                fluidCloudObserveUri
            )
        }
        else{
            // 注册子功能开关数据库监听
            registerObserver(context, mContentResolver, domainUri)
            // 注册总开关数据库监听
            registerObserver(context, mContentResolver, masterUri)
        }

    }

    // 移除闪光视图
    private fun removeFlashViews(manager: FlashViewsManager) {
        // Removes by matching the manager rather than by package key, so a late onDestroyed from a
        // replaced manager leaves the newer holder cached under the same package.
        synchronized(flashViewsCache) { //移除
            flashViewsCache.values.removeIf {
                it.getManager() == manager
            }
        }
    }
    // 缓存闪光视图
    private fun putFlashViews(pkgName: String, flashViewsHolder: FlashViewsHolder) {
        synchronized(flashViewsCache) {
            // Overwrites any holder already cached for the package without destroying it;
            // createFlashViews destroys the old one first.
            flashViewsCache.put(pkgName, flashViewsHolder)
        }
    }
    @JvmStatic
    fun destroyFlashViews(packageName: String) {
        if (!isEnabled) {
            return
        }
        synchronized(flashViewsCache) {
            // Destroys the cached manager, then drops the entry; a package with no entry only
            // logs.
            val holder = flashViewsCache[packageName]
            logD(
                TAG, "destroyFlashViews $packageName and " + (holder?.getManager() == null)
            )
            flashViewsCache[packageName]?.getManager()?.destroy()
            flashViewsCache.remove(packageName)
        }
    }

    @JvmStatic
    fun destroyAllFlashViews() {
        if (!isEnabled) {
            return
        }
        synchronized(flashViewsCache) {
            // Destroys every manager while holding the lock, then clears the map in one step
            // rather than removing entries during iteration.
            for ((key, value) in flashViewsCache) {
                logD(TAG, "destroyAllFlashViews $key")
                value.getManager().destroy()
            }
            flashViewsCache.clear()
        }
    }

    private fun getFlashViews(pkgName: String): FlashViewsHolder? {
        synchronized(flashViewsCache) {
            return flashViewsCache[pkgName]
        }
    }

    /**
     * DISPLAY_DATA_ID_STATUS_UPDATE maps to layout 0 and every other transaction type to layout 1.
     */
    private fun toFlashLayout(transactionType: Int): Int {
        if (transactionType == DISPLAY_DATA_ID_STATUS_UPDATE) {
            return 0
        }
        return 1
    }



    private fun createFlashViews(
        context: Context,
        packageName: String,
        layout: Int,
        title: String?,
        content: String?,
        launchIntent: Intent?,
        iconLarge: Drawable?,
        displayDataBean: DisplayDataBean
    ) {
        logI(TAG, "createFlashViews $packageName $layout")
        // Destroying first keeps the cache from ever holding two managers for one package.
        destroyFlashViews(packageName) //销毁
        // setUseAppIcon is turned off; the icon is set instead as the small image when onCreated
        // fires and on each content update.
        val manager = FlashViewsManager.Builder(context)
            .setFlashViewsLayout(layout)
            .setUseAppIcon(false)
            .build()
        manager.setResultCallback(object : FlashViewsManager.ResultCallback {
            override fun onCreated() {
                refreshAppIcon(context, packageName) //更新应用icon
            }

            override fun onDestroyed() {
                // When the view goes away it reports status through sendFluidMessage with the bean
                // that created it, then drops its own cache entry.
                sendFluidMessage(context, displayDataBean) //发送消息
                removeFlashViews(manager)
            }
        })
        // The holder starts with null title, content and intent, so the first
        // updateFlashViewsContent pushes every non-null value to the manager.
        val flashViewsHolder = FlashViewsHolder(layout, manager, null, null, null)
        putFlashViews(packageName, flashViewsHolder)
        updateFlashViewsContent( //更新
            flashViewsHolder,
            packageName,
            title,
            content,
            resolveLaunchIntent(context, packageName, launchIntent),
            iconLarge
        )
    }

    /**
     * Only the resolver, the mode observers and the mode flags are set up on the calling thread;
     * detection, authority setup, the first switch query, switch observers and the shutdown and
     * user-switch receivers run on an IO coroutine, and only when cards or fluid cloud are
     * supported.
     */
    fun init(context: Context) {
        try {
            GlobalScope.launch(Dispatchers.IO) {
                // 判断是否支持流体云与卡片
                isUserFluidCloud = SeedlingTool.isSupportFluidCloud(context)
                val supportSeedlingCard = SeedlingTool.isSupportSeedlingCard(context)
                // Fluid cloud support on its own also counts as having a seedling card.
                hasSeedlingCard = supportSeedlingCard || isUserFluidCloud
                logD(
                    TAG,
                    "initEnv: " + isUserFluidCloud + ", " + supportSeedlingCard + ", " + SeldaLinFeatureOption.isVersionExp()
                )
                if (hasSeedlingCard) {
                    // initAuthority
                    initAuthorities(context)
                    // 获取卡片开关初始状态 setCardSwitch
                    onCardSwitchChanged(context, false)
                    // 注册相关的observer
                    registerSettingObservers(context)
                    // 关机时控卡清空数据
                    context.registerReceiver(ShutdownReceiver(), IntentFilter(Intent.ACTION_SHUTDOWN), Context.RECEIVER_EXPORTED)
                    // 切换用户时控卡清空数据
                    val switchUserFilter = IntentFilter()
                    // Both foreground and background user switches go to the same
                    // SwitchUserReceiver.
                    switchUserFilter.addAction(Intent.ACTION_USER_FOREGROUND)
                    switchUserFilter.addAction(Intent.ACTION_USER_BACKGROUND)
                    context.registerReceiver(SwitchUserReceiver(), switchUserFilter, Context.RECEIVER_EXPORTED)
                }
            }
            mContentResolver = context.contentResolver
            // Handler() binds to the calling thread's Looper and throws where there is none, which
            // the catch below logs; the observer's onChange runs on that Looper.
            mSettingsObserver = SettingsObserver(Handler())
            mSettingsObserver?.let { observer ->
                // 监听呼吸模式状态变化
                val contentUri = Settings.Secure.getUriFor(BREATH_MODE_STATUS)
                mContentResolver?.registerContentObserver(contentUri, false, observer)
                // 监听儿童模式状态变化
                val contentUri1 = Settings.Global.getUriFor(CHILDREN_MODE_ON)
                mContentResolver?.registerContentObserver(contentUri1, false, observer)
            }
            // Reads both modes once here, because the observers only report later changes.
            refreshBreathModeStatus()
            refreshChildrenModeStatus()
        } catch (e: Exception) {
            // A failure part way through is only logged, so fields after the failing step stay
            // unset.
            logE(TAG, "Error: " + e.message)
        }
    }

    private fun resolveLaunchIntent(context: Context, packageName: String, launchIntent: Intent?): Intent? {
        // A supplied intent is returned as the same object with NEW_TASK and CLEAR_TASK added, so
        // the caller's intent carries the flags too.
        if (launchIntent != null) {
            logD(TAG, "launchIntent->$launchIntent")
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            return launchIntent
        }
        if (TextUtils.isEmpty(packageName)) {
            return null
        }
        // Without a supplied intent, prefers the base intent of the package's running task, then
        // its launch intent. An empty package name gives null.
        val runningTaskInfo = SeldaLinUtils.getTaskForPackage(packageName)
        if (runningTaskInfo != null) {
            return runningTaskInfo.baseIntent
        }
        return SeldaLinUtils.getLaunchIntent(context, packageName)
    }

    private fun getAppIcon(context: Context, packageName: String): Drawable? {
        val appItem = AppItem.getAppItem(packageName)
        // Prefers the cached AppItem's icon resource, rounded with the configured corner radius;
        // no item or an id of -1 falls back to the package manager's icon.
        if (appItem != null && appItem.appIconId != -1) {
            var drawable = context.resources.getDrawable(appItem.appIconId)
            if (drawable != null) {
                drawable = drawable.let {
                    BitmapUtils.roundCorner(
                        context,
                        drawable,
                        context.resources.getDimensionPixelSize(SeldaLinDimenRes.color_air_view_icon_rounded_corners_radius)
                    )
                }
                if (drawable != null) logD(
                    TAG, "getAppIcon: ConstantState " + drawable.constantState
                )
            }
            return drawable
        }
        return getThemedAppIcon(context, packageName)
    }

    private fun refreshAppIcon(context: Context, packageName: String) {
        // Called from onCreated; a null icon leaves the view's image unchanged.
        val drawable = getAppIcon(context, packageName)
        if (drawable != null) {
            getFlashViews(packageName)?.getManager()?.setSmallImage(drawable)
        }
    }


    private fun getThemedAppIcon(context: Context, packageName: String): Drawable? {
        var drawable: Drawable? = null
        try {
            // The package manager is taken once from the application context and reused on later
            // calls.
            if (null == packageManager) {
                packageManager = context.applicationContext.packageManager
            }
            // A package that is not installed throws NameNotFoundException, which the catch turns
            // into a null icon.
            val applicationInfo = packageManager!!.getPackageInfo(packageName, 0).applicationInfo
            if (applicationInfo != null) {
                drawable = applicationInfo.loadIcon(packageManager)
            }
        } catch (e: Exception) {
            logE(TAG, "getThemedAppIcon  Exception pkg = $packageName")
        }
        return drawable
    }

    /**
     * Types 1 and 2 pick the failed animations, 3 the success ones, and which 1 is small and 2 is
     * big, e.g. (3, 2) gives "./assets/animation/anim_success_big.json"; any other pair returns an
     * empty string.
     */
    fun getAnimationPath(type: Int, which: Int): String {
        val animationPath: String
        var ret = ""
        if (type == 1 || type == 2) {
            animationPath = if (which == 1) {
                "anim_failed_small.json"
            } else if (which == 2) {
                "anim_failed_big.json"
            } else ""
            ret = animationPath
        } else if (type == 3) {
            animationPath = if (which == 1) {
                "anim_success_small.json"
            } else if (which == 2) {
                "anim_success_big.json"
            } else ""
            ret = animationPath
        }
        if (ret.isNotEmpty()) {
            ret = "./assets/animation/$ret"
        }
        return ret
    }

    private fun updateFlashViewsContent(
        flashViewsHolder: FlashViewsHolder,
        pkgName: String,
        title: String?,
        content: String?,
        launchIntent: Intent?,
        iconLarge: Drawable?
    ) {
        logI(TAG, "updateFlashViews $pkgName $title $content $launchIntent")
        // Each field goes to the manager only when non-null and different from the stored value,
        // so a repeated update makes no manager calls except for a non-null icon, which is pushed
        // every time.
        synchronized(flashViewsHolder) {
            if (title != null && title != flashViewsHolder.getTitle()) {
                flashViewsHolder.getManager().setTitle(title)
                flashViewsHolder.setTitle(title)
            }
            if (content != null && content != flashViewsHolder.getContent()) {
                flashViewsHolder.getManager().setContent(content)
                flashViewsHolder.setContent(content)
            }
            if (launchIntent != null && launchIntent != flashViewsHolder.getReturnActivity()) {
                flashViewsHolder.getManager().setReturnActivity(launchIntent)
                flashViewsHolder.setReturnActivity(launchIntent)
            }
            if (iconLarge != null) {
                flashViewsHolder.getManager().setSmallImage(iconLarge)
            }
        }
    }

    /**
     * Called from onDestroyed; reports status 1 with the creating bean when health transmission is
     * supported.
     */
    private fun sendFluidMessage(context: Context, displayDataBean: DisplayDataBean) {
        // 上报 SeldaLin 状态
        if (SeldaLinFeatureOption.isHealthTransmissionSupported && !isFluidDisable) {
            HealthTransmissionHelper.getInstance()
                .sendSeldaLinStatus(context, 1, displayDataBean)
        }
    }
}
