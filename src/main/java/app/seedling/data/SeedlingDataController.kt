/*
 * Keeps in-memory state for seedling cards and pushes updates to them through SeedlingTool.
 * startSeedling2 checks startedServices and shouldSkipDomesticGame, then sends a START intent and
 * records which package started which service id. The host then creates cards, which arrive
 * through cacheCard. addMessage stores the newest SeedlingMessage for each service id and redraws
 * that service's first cached card through updateCards and updateCardData, which turn the message
 * into JSON with buildCardData. The stop methods send END intents, drop the service's cards and
 * message, and clear its started flag; only transferPackage removes serviceIdByPackage entries.
 * All state lives in unsynchronized maps and lists shared by these static methods.
 */
package app.seedling.data

import android.content.Context
import android.util.SparseBooleanArray
import seldalin.SeldaLinFeatureOption
import seldalin.PackageUtils
import seldalin.Logger
import meldavel.SeldaLinTimerManager
import meldavel.FlashViewsController
import app.seldalin.helper.ConfigsHelper
import app.seldalin.helper.HealthTransmissionHelper
import com.coloros.seldalin.models.bean.DiscernArea
import com.coloros.common.CommonAppHook
import com.coloros.common.utils.OsUtils
import com.oplus.pantanal.seedling.bean.SeedlingCard
import com.oplus.pantanal.seedling.bean.SeedlingHostEnum
import com.oplus.pantanal.seedling.bean.SeedlingIntent
import com.oplus.pantanal.seedling.bean.SeedlingIntentFlagEnum
import com.oplus.pantanal.seedling.intelligent.IntelligentData
import com.oplus.pantanal.seedling.update.SeedlingCardOptions
import com.oplus.pantanal.seedling.util.SeedlingTool
import org.json.JSONObject

object SeedlingDataController {
    private const val TAG = "SeedlingDataController"

    /**
     * Matches any text that holds at least one digit. buildCardData only uses it through
     * containsMatchIn, so "3 min" matches and "Done" does not.
     */
    @JvmField
    val digitPattern = Regex(".*\\d+.*")
    /**
     * Cards cached per service id. cacheCard never stores an empty list, but removeCard can empty
     * one, and getCards then reports that service as null.
     */
    @JvmField
    val cardsByService = HashMap<String, java.util.ArrayList<SeedlingCard>>()
    /**
     * Latest message per service id; each addMessage overwrites the previous entry for that id.
     */
    @JvmField
    val messagesByService = HashMap<String, SeedlingMessage>()
    /**
     * Package name mapped to the service id it started. startSeedling2 and transferPackage write
     * it, and the stop methods read it to decide which packages get sendSeldaLinHide.
     */
    @JvmField
    val serviceIdByPackage = HashMap<String, String>()
    /**
     * Service ids whose START has been sent. startSeedling2 refuses to start them again until
     * stopSeedling or removeStartedService clears the id.
     */
    @JvmField
    val startedServices = java.util.ArrayList<String>(3)
    /**
     * Hash codes of cached cards, set in cacheCard and deleted in removeCard; nothing in this
     * object reads them.
     */
    @JvmField
    val cardHashFlags = SparseBooleanArray()

    /**
     * Replaces any cached card with the same serviceId, cardId and host, so a re-created card
     * keeps a single entry and moves to the end of its list.
     */
    @JvmStatic
    fun cacheCard(card: SeedlingCard) {
        cardHashFlags.put(card.hashCode(), true)
        val existing = cardsByService[card.serviceId]
        if (existing != null) {
            val duplicate = existing.find {
                it.serviceId == card.serviceId &&
                        it.cardId == card.cardId &&
                        it.host == card.host
            }
            if (duplicate != null) {
                Logger.logDebug(TAG, "find a same card in map")
                existing.remove(duplicate)
            }
            existing.add(card)
            return
        }
        // The first card for a service creates that service's list.
        val newList = java.util.ArrayList<SeedlingCard>()
        newList.add(card)
        cardsByService[card.serviceId] = newList
    }

    /**
     * The message is stored before the refresh because updateCardData reads it back through
     * getMessage. If the service has no cached cards, the message waits for the next update.
     */
    @JvmStatic
    fun addMessage(serviceId: String, message: SeedlingMessage) {
        messagesByService[serviceId] = message
        Logger.logDebug(TAG, "addMessage: $message")
        val cards = getCards(serviceId)
        if (cards != null) {
            updateCards(cards)
        } else {
            Logger.logDebug(TAG, "addMessage: cards = null")
        }
    }

    @JvmStatic
    fun cacheCardOnStatusBar(card: SeedlingCard?) {
        Logger.logDebug(TAG, "cacheCardWhenShowOnStatusBar: ${card?.cardId}-${card?.host}")
    }

    /**
     * An empty list is reported as null, so callers need only one check.
     */
    @JvmStatic
    fun getCards(serviceId: String): java.util.ArrayList<SeedlingCard>? {
        val list = cardsByService[serviceId]
        return if (list != null && list.isNotEmpty()) list else null
    }

    /**
     * A missing message is treated as the end of every seedling: all timers are cancelled, the
     * game and navigation seedlings are stopped and all flash views are destroyed before null is
     * returned. Any caller that asks for a service without a message therefore triggers this
     * teardown.
     */
    @JvmStatic
    fun getMessage(serviceId: String): SeedlingMessage? {
        val msg = messagesByService[serviceId]
        Logger.logDebug(TAG, "getMessage seedlingMessage is null = ${msg == null}")
        if (msg == null) {
            SeldaLinTimerManager.getInstance().cancelAll()
            stopGameSeedling(CommonAppHook.getAppContext())
            stopNavigationSeedling(CommonAppHook.getAppContext())
            FlashViewsController.destroyAllFlashViews()
        }
        return msg
    }

    /**
     * Removal from the list uses SeedlingCard equality, and cardHashFlags uses hashCode. The
     * service entry stays in the map even when its list becomes empty.
     */
    @JvmStatic
    fun removeCard(card: SeedlingCard) {
        val list = cardsByService[card.serviceId]
        list?.remove(card)
        cardHashFlags.delete(card.hashCode())
    }

    /**
     * Clears cards and message only; startedServices and serviceIdByPackage are untouched, so
     * stopSeedling clears the started flag itself.
     */
    @JvmStatic
    fun removeService(serviceId: String) {
        cardsByService.remove(serviceId)
        messagesByService.remove(serviceId)
    }

    @JvmStatic
    fun removeStartedService(serviceId: String) {
        startedServices.remove(serviceId)
    }

    /**
     * The id is added to startedServices before the intent is sent, so a second call arriving
     * before the card exists returns early. The package mapping is written only when a start
     * actually goes out.
     */
    @JvmStatic
    fun startSeedling2(context: Context, serviceId: String, intentId: Int, policyName: String, packageName: String) {
        if (startedServices.contains(serviceId)) {
            Logger.logDebug(TAG, "startSeedling(): $serviceId already start seedling, waiting card create.")
            return
        }
        val skipDomestic = shouldSkipDomesticGame(serviceId, packageName)
        if (skipDomestic) return
        startedServices.add(serviceId)
        sendSeedlingIntent(context, serviceId, intentId, policyName, false, packageName)
        serviceIdByPackage[packageName] = serviceId
    }

    /**
     * Does nothing unless FlashViewsController reports a seedling card; otherwise it ends both
     * game services and the navigation service.
     */
    @JvmStatic
    fun stopAllSeedling(context: Context) {
        if (!FlashViewsController.hasSeedlingCard()) return
        stopGameSeedling(context)
        stopNavigationSeedling(context)
    }

    /**
     * Ends both game service ids, then hides every package mapped to either of them. The map
     * entries remain, so a later call hides those packages again.
     */
    @JvmStatic
    fun stopGameSeedling(context: Context) {
        Logger.logDebug(TAG, "stopGameSeedling:")
        stopSeedling(context, "268451922", 16111002, "GAME_COUNTDOWN")
        stopSeedling(context, "268451923", 16111003, "GAME_UPDATE_PROGRESS")

        val packages = serviceIdByPackage.keys
        for (pkg in packages) {
            val serviceId = serviceIdByPackage[pkg]
            if (serviceId == "268451922" || serviceId == "268451923") {
                HealthTransmissionHelper.getInstance().sendSeldaLinHide(context, 1, pkg)
            }
        }
    }

    /**
     * Returns before sending anything when PackageUtils reports the walk guide available.
     * Otherwise it ends the navigation service and hides only the first package mapped to it,
     * stopping at that match.
     */
    @JvmStatic
    fun stopNavigationSeedling(context: Context) {
        if (PackageUtils.isBaiduWalkGuideAvailable(context, "com.baidu.BaiduMap")) {
            Logger.logDebug(TAG, "stopNavigationSeedling seldalin not support baidu map ")
            return
        }
        Logger.logDebug(TAG, "stopNavigationSeedling:")
        stopSeedling(context, "268439609", 16111001, "BAIDU_MAP_WALK_OR_BY_BIKE")

        val packages = serviceIdByPackage.keys
        for (pkg in packages) {
            if (serviceIdByPackage[pkg] == "268439609") {
                HealthTransmissionHelper.getInstance().sendSeldaLinHide(context, 1, pkg)
                break
            }
        }
    }

    /**
     * Sends an END intent (isExited true, no data source package), then drops the service's cards,
     * message and started flag, so a later startSeedling2 for the same id is allowed again.
     */
    @JvmStatic
    fun stopSeedling(context: Context, serviceId: String, intentId: Int, policyName: String) {
        sendSeedlingIntent(context, serviceId, intentId, policyName, true)
        removeService(serviceId)
        startedServices.remove(serviceId)
    }

    /**
     * Chooses what to stop from the package's recorded service id. An unmapped package, or an id
     * outside the three handled here, does nothing. Unlike stopNavigationSeedling, the walk guide
     * check here uses the given package.
     */
    @JvmStatic
    fun stopSeedlingByPkg(context: Context, pkg: String) {
        if (!FlashViewsController.hasSeedlingCard()) return
        if (PackageUtils.isBaiduWalkGuideAvailable(context, pkg)) {
            Logger.logDebug(TAG, "stopSeedlingByPkg Seldalin not support baidu map ")
            return
        }
        Logger.logDebug(TAG, "stopSeedlingByPkg: pkg = $pkg, $serviceIdByPackage")
        val serviceId = serviceIdByPackage[pkg]
        when (serviceId) {
            "268439609" -> {
                stopSeedling(context, "268439609", 16111001, "BAIDU_MAP_WALK_OR_BY_BIKE")
                HealthTransmissionHelper.getInstance().sendSeldaLinHide(context, 1, pkg)
            }
            "268451922" -> {
                stopSeedling(context, "268451922", 16111002, "GAME_COUNTDOWN")
                HealthTransmissionHelper.getInstance().sendSeldaLinHide(context, 1, pkg)
            }
            "268451923" -> {
                stopSeedling(context, "268451923", 16111003, "GAME_UPDATE_PROGRESS")
                HealthTransmissionHelper.getInstance().sendSeldaLinHide(context, 1, pkg)
            }
        }
    }

    /**
     * Calls stopSeedlingByPkg only for a package with a non-empty recorded service id; a package
     * that was never started returns at once.
     */
    @JvmStatic
    fun stopSeedlingIfActive(context: Context, pkg: String) {
        val value = serviceIdByPackage[pkg]
        if (value != null && value.isNotEmpty()) {
            stopSeedlingByPkg(context, pkg)
        }
    }

    /**
     * Refreshes the first card of each of the three handled services. Services without cached
     * cards are logged and skipped.
     */
    @JvmStatic
    fun updateAllMessage() {
        Logger.logDebug(TAG, "updateAllMessage:")
        val navCards = getCards("268439609")
        val countDownCards = getCards("268451922")
        val progressCards = getCards("268451923")

        if (navCards != null) updateCards(navCards)
        else Logger.logDebug(TAG, "updateAllMessage: navCards = null")

        if (countDownCards != null) updateCards(countDownCards)
        else Logger.logDebug(TAG, "updateAllMessage: countDownCards = null")

        if (progressCards != null) updateCards(progressCards)
        else Logger.logDebug(TAG, "updateAllMessage: progressCards = null")
    }

    /**
     * Moves a mapping only if removePkg had one. The new package is always recorded with the id
     * sent with policy GAME_COUNTDOWN, whatever the old id was.
     */
    @JvmStatic
    fun transferPackage(removePkg: String, addPkg: String) {
        if (serviceIdByPackage.remove(removePkg) != null) {
            serviceIdByPackage[addPkg] = "268451922"
        }
    }

    /**
     * Builds options and pushes the current message into the card. With full true, the update
     * starts as a milestone and goes through SeedlingTool.updateData; otherwise
     * SeedlingTool.updateAllCardData is used. Nothing is sent when no seedling card exists or the
     * service has no message, and the missing-message case also runs getMessage's teardown.
     */
    @JvmStatic
    fun updateCardData(card: SeedlingCard, full: Boolean = false) {
        if (!FlashViewsController.hasSeedlingCard()) return
        val options = SeedlingCardOptions()
        if (full) {
            options.isMilestone = true
        }
        options.setGrade(4)
        options.setPageId("pages/index")
        options.isRequestShowPanel = false

        // For the id sent with policy GAME_UPDATE_PROGRESS, the Notification host is switched off
        // on the lock screen.
        if (card.serviceId == "268451923") {
            options.lockScreenShowHostMap = mapOf(SeedlingHostEnum.Notification to false)
        }

        val message = getMessage(card.serviceId)
        if (message != null) {
            val data = buildCardData(message)
            Logger.logDebug(TAG, "updateFluidCloudData: card = ${card.cardId}-${card.host}}, data = $data")
            options.dataSourcePkgName = message.targetPackageName

            message.remindType?.let { options.setRemindType(it) }
            // The message's milestone value overrides the one set from full, so full true with
            // milestone false sends a non-milestone update.
            message.milestone?.let { options.isMilestone = it }

            if (full) {
                SeedlingTool.updateData(card, data, options)
            } else {
                SeedlingTool.updateAllCardData(card, data, options)
            }
        }
    }

    /**
     * Only the first card in the list is passed on, and an empty list sends nothing.
     */
    @JvmStatic
    fun updateCards(cards: java.util.ArrayList<SeedlingCard>) {
        if (!FlashViewsController.hasSeedlingCard()) return
        if (cards.isNotEmpty()) {
            updateCardData(cards[0])
        }
    }

    // Returns true when the seedling should be skipped for this package
    fun handleOcrSupport(packageName: String): Boolean {
        // Packages in the DomesticGames list return true before any config lookup.
        if (DomesticGames.getPackageNames().contains(packageName)) {
            Logger.logDebug(TAG, "[handleSceneServiceOcrSupport]: Skip for domestic game (COSA+OCR support)")
            return true
        }
        // The result then depends on the discern area config: no entry returns false, a non-zero
        // imageType returns true, and an imageType of zero returns false.
        val discernArea = ConfigsHelper.getInstance().discernAreas[packageName] as DiscernArea?
        if (discernArea == null) {
            Logger.logDebug(TAG, "[handleSceneServiceOcrSupport]: No discern area config, continue processing")
            return false
        }
        if (discernArea.imageType != 0) {
            Logger.logDebug(TAG, "[handleSceneServiceOcrSupport]: Has discern area, continue processing")
            return true
        }
        Logger.logDebug(TAG, "[handleSceneServiceOcrSupport]: Skip for no discern area")
        return false
    }

    /**
     * Builds the JSON payload for the card page. Each text field gets a companion Anim key: "none"
     * when the text contains a digit (for example "00:45"), and "fade" when it has none or is
     * null. Optional fields are added only when non-null; the remaining keys are put
     * unconditionally.
     */
    fun buildCardData(message: SeedlingMessage): JSONObject {
        return JSONObject().apply {
            put("smallPrimaryInfo", message.smallPrimaryInfo)
            put("smallPrimaryInfoAnim", message.smallPrimaryInfo?.let {
                if (digitPattern.containsMatchIn(it)) "none" else "fade"
            } ?: "fade")

            put("primaryInfo", message.primaryInfo)
            put("primaryInfoAnim", message.primaryInfo?.let {
                if (digitPattern.containsMatchIn(it)) "none" else "fade"
            } ?: "fade")

            put("showSecondaryInfo", message.isShowSecondaryInfo)
            message.secondaryInfo?.let { put("secondaryInfo", it) }
            put("secondaryInfoAnim", message.secondaryInfo?.let {
                if (digitPattern.containsMatchIn(it)) "none" else "fade"
            } ?: "fade")

            put("name", message.name)
            put("number", message.number)

            // A named image becomes a bundled asset path, so "timer" gives
            // "./assets/images/timer.svg". An empty or null name falls back to the app icon URI,
            // which is also sent as icon.
            if (!message.image.isNullOrEmpty()) {
                put("image", "./assets/images/${message.image}.svg")
            } else {
                message.appIconUri?.let { put("image", it) }
            }

            message.appIconUri?.let { put("icon", it) }
            put("targetPackageName", message.targetPackageName)
            message.showTimeText?.let { put("showTimeText", it) }
            message.showStatusIcon?.let { put("showStatusIcon", it) }
            message.showProcess?.let { put("showProcess", it) }
            message.smallIcon?.let { put("smallIcon", it) }
            message.bigIcon?.let { put("bigIcon", it) }
            message.process?.let { put("process", it) }
            message.processPercent?.let { put("processPercent", it) }

            put("capsuleTitle", message.capsuleTitle)
            put("capsuleContent", message.capsuleContent)
            put("showCapsuleContent", message.isShowCapsuleContent)
            put("showFluidButton", message.isShowFluidButton)
            put("buttonDesc", message.buttonDesc)
        }
    }

    /**
     * The navigation service id goes out as IntelligentData carrying a JSON object with provider,
     * intent id, policy name and exit flag. The two game ids go out as a SeedlingIntent whose
     * action is picked by id, and any other id returns without sending. options is set only when a
     * data source package is given, as startSeedling2 does.
     */
    fun sendSeedlingIntent(context: Context, serviceId: String, intentId: Int, policyName: String, isExited: Boolean, dataSourcePkgName: String? = null) {
        var status: SeedlingIntentFlagEnum?
        var options: SeedlingCardOptions? = null

        Logger.logDebug(TAG, "seedling: $serviceId, isExited=$isExited")

        if (dataSourcePkgName != null) {
            options = SeedlingCardOptions().apply {
                this.dataSourcePkgName = dataSourcePkgName
            }
        }

        if (serviceId == "268439609") {
            val msg = JSONObject().apply {
                put("provider", serviceId)
                put("intent_id", intentId)
                put("policy_name", policyName)
                put("is_exited", isExited)
            }
            SeedlingTool.updateIntelligentData(
                context.applicationContext,
                IntelligentData(System.currentTimeMillis(), 20101, "INTENT", msg, null, options)
            )
        } else {
            val intentAction = when (serviceId) {
                "268451922" -> "pantanal.intent.business.app.system.GAME_COUNTDOWN"
                "268451923" -> "pantanal.intent.business.app.system.UPDATE_PROGRESS"
                else -> null
            }
            if (intentAction == null) return

            // END is the default. A start switches to START and attaches the current message as
            // initData, so a message added before the start is shown at once. The getMessage call
            // here runs its teardown when the service has no message yet.
            status = SeedlingIntentFlagEnum.END
            val params = JSONObject()
            if (!isExited) {
                status = SeedlingIntentFlagEnum.START
                val message = getMessage(serviceId)
                val cardData = message?.let { buildCardData(it) }
                params.put("initData", cardData?.toString())
            }
            SeedlingTool.sendSeedling(
                context.applicationContext,
                SeedlingIntent(System.currentTimeMillis(), intentAction, status, null, params, options)
            )
        }
    }

    /**
     * Decides whether startSeedling2 drops a start. Below OS 16, nothing is skipped. With OCR
     * support, the answer comes only from handleOcrSupport. Otherwise, with fluid support and a
     * package in DomesticGames, the progress service is skipped, the countdown service is skipped
     * for one listed package only, and other ids continue.
     */
    fun shouldSkipDomesticGame(serviceId: String, packageName: String): Boolean {
        if (!OsUtils.isAtLeastOs16()) return false
        if (SeldaLinFeatureOption.isGameFluidOcrSupported()) {
            return handleOcrSupport(packageName)
        }
        if (SeldaLinFeatureOption.isGameFluidSupported()) {
            if (DomesticGames.getPackageNames().contains(packageName)) {
                Logger.logDebug(TAG, "[shouldSkipDomesticGameSeedling]: Domestic game detected, serviceId=$serviceId, packageName=$packageName")
                when (serviceId) {
                    "268451923" -> {
                        Logger.logDebug(TAG, "[shouldSkipDomesticGameSeedling]: Skip update progress for domestic game")
                        return true
                    }
                    "268451922" -> {
                        if (packageName == "com.tencent.tmgp.sgame") {
                            Logger.logDebug(TAG, "[shouldSkipDomesticGameSeedling]: Skip countdown for Honor of Kings")
                            return true
                        }
                        Logger.logDebug(TAG, "[shouldSkipDomesticGameSeedling]: Continue countdown for domestic game")
                        return false
                    }
                    else -> Logger.logDebug(TAG, "[shouldSkipDomesticGameSeedling]: Unknown service, continue processing")
                }
            }
        }
        return false
    }
}
