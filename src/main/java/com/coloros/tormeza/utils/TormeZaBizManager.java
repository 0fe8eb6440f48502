/*
 * Maps action names to handlers that read or change float assistant settings through
 * DeviceFeatures and FloatPersistence, and wraps each outcome in an AnalyzeResult whose Bundle
 * describes a card built from apiproxy_biz_* keys. dispatchAction is the entry point: it matches
 * the action string, pulls arguments out of the incoming Bundle and calls one handler. It also
 * turns a null context, an unknown action or a thrown error into a fallback result. Handlers that
 * change settings first call ensureMainSwitchOn and return a prompt card when it reports the
 * switch off. JsonCardBuilder supplies the slider JSON, ListItem lists supply the operation-mode
 * list JSON, and createQsTileJumpData supplies the jump target. Settings live in DeviceFeatures
 * and FloatPersistence; the only value cached here is the lazily built not-found result.
 */
package com.coloros.tormeza.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.coloros.common.R;
import com.coloros.common.utils.LogUtils;
import com.coloros.tormeza.FloatPersistence;
import com.coloros.tormeza.settings.FloatingActionSettingsActivity;

import tormeza.DeviceFeatures;
import tormeza.JsonUtils;

import app.shortcut2.AnalyzeResult;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;


public final class TormeZaBizManager {
    private static final String API_CLOSE_FLOAT_ASSISTANT_FULL_SCREEN_AUTO_HIDE = "close_float_assistant_full_screen_autohide_switch";
    private static final String API_OPEN_FLOAT_ASSISTANT_FULL_SCREEN_AUTO_HIDE = "open_float_assistant_full_screen_autohide_switch";
    private static final String API_SET_FLOAT_ASSISTANT_OPACITY = "set_float_assistant_opacity";
    private static final String API_SET_FLOAT_ASSISTANT_OPERATION_MODE = "set_float_assistant_operation_mode";
    private static final String ARG_OPERATION_MODE_VALUE = "operation_mode_value_value";
    private static final String ARG_TRANSPARENCY_VALUE = "transparency_value";
    private static final String BIZ_MANAGER_TAG = "TormeZaBizManager";
    /**
     * Shared instance through which dispatchAction and the query handlers reach the other
     * handlers; all the fields the class declares are static.
     */
    public static final TormeZaBizManager INSTANCE = new TormeZaBizManager();
    /**
     * Built by createNotFoundResult on the first getNotFoundResult call and reused afterwards, so
     * every fallback in dispatchAction returns this same object.
     */
    public static final Lazy notFoundResult$delegate = LazyKt.lazy(() -> createNotFoundResult());

    /**
     * Fluent builder for the JSON payload of the opacity slider card. Each field starts as an
     * empty string, so a key that is never set still appears in the JSON with the value "".
     */
    public static final class JsonCardBuilder {
        public String itemName = "";
        public String paramName = "";
        public String currentParamValue = "";
        public String leftDetailName = "";
        public String rightDetailName = "";

        public final JsonCardBuilder setLeftDetailName(String leftDetailName) {
            Intrinsics.checkNotNullParameter(leftDetailName, "leftDetailName");
            this.leftDetailName = leftDetailName;
            return this;
        }

        public final JsonCardBuilder setItemName(String itemName) {
            Intrinsics.checkNotNullParameter(itemName, "itemName");
            this.itemName = itemName;
            return this;
        }

        public final JsonCardBuilder setRightDetailName(String rightDetailName) {
            Intrinsics.checkNotNullParameter(rightDetailName, "rightDetailName");
            this.rightDetailName = rightDetailName;
            return this;
        }

        public final JsonCardBuilder setParamName(String paramName) {
            Intrinsics.checkNotNullParameter(paramName, "paramName");
            this.paramName = paramName;
            return this;
        }

        public final JsonCardBuilder setCurrentParamValue(String currentParamValue) {
            Intrinsics.checkNotNullParameter(currentParamValue, "currentParamValue");
            this.currentParamValue = currentParamValue;
            return this;
        }

        /**
         * Writes all five fields under keys equal to the field names. For example,
         * changeTransparency at a value of 50 produces itemName from the string resource,
         * paramName transparency_value, currentParamValue "50", and the two fixed detail labels.
         */
        public final String toJsonString() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("itemName", this.itemName);
            json.put("paramName", this.paramName);
            json.put("currentParamValue", this.currentParamValue);
            json.put("leftDetailName", this.leftDetailName);
            json.put("rightDetailName", this.rightDetailName);
            String result = json.toString();
            Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
            return result;
        }
    }

    @Keep
    public static final class ListItem {
        private boolean selected;
        private String itemName = "";
        private String itemSubTitle = "";
        private String paramName = "";
        private String paramValue = "";

        public final void setItemName(String itemName) {
            Intrinsics.checkNotNullParameter(itemName, "<set-?>");
            this.itemName = itemName;
        }

        public final void setItemSubTitle(String itemSubTitle) {
            Intrinsics.checkNotNullParameter(itemSubTitle, "<set-?>");
            this.itemSubTitle = itemSubTitle;
        }

        public final void setParamName(String paramName) {
            Intrinsics.checkNotNullParameter(paramName, "<set-?>");
            this.paramName = paramName;
        }

        public final void setParamValue(String paramValue) {
            Intrinsics.checkNotNullParameter(paramValue, "<set-?>");
            this.paramValue = paramValue;
        }

        public final void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * The with* methods mirror the void setters but return this, so a caller can chain several
         * of them on one item.
         */
        public final ListItem withItemName(String itemName) {
            Intrinsics.checkNotNullParameter(itemName, "itemName");
            this.itemName = itemName;
            return this;
        }

        public final ListItem withParamValue(String paramValue) {
            Intrinsics.checkNotNullParameter(paramValue, "paramValue");
            this.paramValue = paramValue;
            return this;
        }

        public final ListItem withSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public final ListItem withItemSubTitle(String itemSubTitle) {
            Intrinsics.checkNotNullParameter(itemSubTitle, "itemSubTitle");
            this.itemSubTitle = itemSubTitle;
            return this;
        }

        public final ListItem withParamName(String paramName) {
            Intrinsics.checkNotNullParameter(paramName, "paramName");
            this.paramName = paramName;
            return this;
        }

        public final String getItemName() {
            return this.itemName;
        }

        public final String getItemSubTitle() {
            return this.itemSubTitle;
        }

        public final String getParamName() {
            return this.paramName;
        }

        public final String getParamValue() {
            return this.paramValue;
        }

        public final boolean getSelected() {
            return this.selected;
        }
    }

    /**
     * Returns the lazily created shared not-found result; dispatchAction uses it whenever no
     * handler produced a result.
     */
    public final AnalyzeResult getNotFoundResult() {
        return (AnalyzeResult) notFoundResult$delegate.getValue();
    }

    public static final AnalyzeResult createNotFoundResult() {
        return new AnalyzeResult(0, "not found content", null, null, 12, null);
    }

    /**
     * Builds the jump payload as {"type":3,"data":{packageName, actionName}}. The action is the
     * Android quick settings tile preferences intent action, and it is aimed at the package named
     * here.
     */
    public final String createQsTileJumpData() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", 3);
        JSONObject data = new JSONObject();
        data.put("packageName", "com.coloros.tormeza");
        data.put("actionName", "android.service.quicksettings.action.QS_TILE_PREFERENCES");
        json.put("data", data);
        String result = json.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    /**
     * Returns an empty string, not "[]", for a null or empty list, so callers get "" when there
     * are no items.
     */
    public final String listItemsToJson(List<ListItem> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return JsonUtils.toJson(list);
    }

    /**
     * Builds the two-item operation-mode list: the gesture item first, then the click item. Each
     * item carries operation_mode_value_value as its param name and its own mode string as the
     * value. All bundle writes are skipped when bundle is null, and the same bundle reference is
     * returned, so a null input gives a null result.
     */
    public final Bundle fillOperationModeList(Context context, Bundle bundle, String operationMode) throws JSONException {
        ArrayList arrayList = new ArrayList();
        ListItem gestureItem = new ListItem();
        String slideGesture = context.getString(R.string.slide_gesture);
        Intrinsics.checkNotNullExpressionValue(slideGesture, "getString(...)");
        gestureItem.withItemName(slideGesture);
        gestureItem.withParamName(ARG_OPERATION_MODE_VALUE);
        gestureItem.withParamValue("手势操作");
        ListItem clickItem = new ListItem();
        String clickMode = context.getString(R.string.click_mode);
        Intrinsics.checkNotNullExpressionValue(clickMode, "getString(...)");
        clickItem.withItemName(clickMode);
        clickItem.withParamName(ARG_OPERATION_MODE_VALUE);
        clickItem.withParamValue("点击菜单");
        arrayList.add(gestureItem);
        arrayList.add(clickItem);
        // Overwrites any card type the caller already put. choiceGestureOperation puts type 1
        // before calling here, so its final card type is 3.
        if (bundle != null) {
            bundle.putInt("apiproxy_biz_ui_card_type", 3);
        }
        String clickMenu = "点击菜单";
        // A mode string that matches neither item and is not empty or "null" leaves both items
        // unselected, because selected defaults to false.
        if (operationMode != null && operationMode.equals(clickMenu)) {
            clickItem.withSelected(true);
            gestureItem.withSelected(false);
        }
        String gesture = "手势操作";
        if (operationMode != null && operationMode.equals(gesture)) {
            gestureItem.withSelected(true);
            clickItem.withSelected(false);
        }
        // no mode requested: preselect the one currently in use
        if (StringsKt.equals(operationMode, "null", false) || operationMode == null || operationMode.length() == 0) {
            // The device's current mode decides the preselection here, so a query shows whichever
            // mode is in effect right now.
            boolean gestureMode = DeviceFeatures.isGestureOperationMode(context);
            if (gestureMode) {
                gestureItem.withSelected(true);
                clickItem.withSelected(false);
            } else if (!gestureMode) {
                clickItem.withSelected(true);
                gestureItem.withSelected(false);
            } else {
                throw new NoWhenBranchMatchedException();
            }
            if (bundle != null) {
                bundle.putString("apiproxy_biz_text", "为您找到悬浮球操作方式设置项");
            }
            if (bundle != null) {
                bundle.putString("apiproxy_biz_tts", "为您找到悬浮球操作方式设置项");
            }
        }
        if (bundle != null) {
            bundle.putString("apiproxy_biz_param_list_api", API_SET_FLOAT_ASSISTANT_OPERATION_MODE);
        }
        if (bundle != null) {
            // The list is serialized only after the selection flags have been set above, so the
            // JSON carries the final selected values; serializing earlier would send both items
            // unselected.
            bundle.putString("apiproxy_biz_list_item_json", listItemsToJson(arrayList));
        }
        if (bundle != null) {
            bundle.putString("apiproxy_biz_jump_data", createQsTileJumpData());
        }
        return bundle;
    }

    /**
     * Any mode other than the gesture item's value, including null, is treated as the click-menu
     * mode. The card is filled with the requested mode passed explicitly, so it does not depend on
     * the device state, which is only written at the end.
     */
    public final AnalyzeResult choiceGestureOperation(Context context, String operationMode) throws JSONException {
        boolean mainSwitchOn = ensureMainSwitchOn(context);
        LogUtils.d(BIZ_MANAGER_TAG, "isOpenMainSwitch: " + (!mainSwitchOn) + "; operationMode = " + operationMode);
        // ensureMainSwitchOn has already started the settings activity by this point; this branch
        // only returns result code 2 with a prompt card and changes nothing.
        if (!mainSwitchOn) {
            Bundle bundle = new Bundle();
            bundle.putInt("apiproxy_biz_ui_card_type", 1);
            bundle.putString("apiproxy_biz_text", "请先打开悬浮球总开关");
            bundle.putString("apiproxy_biz_tts", "请先打开悬浮球总开关");
            return new AnalyzeResult(2, "jump to settings page", null, bundle);
        }
        Bundle cardBundle = new Bundle();
        cardBundle.putInt("apiproxy_biz_ui_card_type", 1);
        boolean isGesture = operationMode != null && operationMode.equals("手势操作");
        // The list is filled first from the mode that will be applied. The text set below then
        // overwrites any headline the fill added.
        INSTANCE.fillOperationModeList(context, cardBundle, isGesture ? "手势操作" : "点击菜单");
        if (operationMode != null && operationMode.equals("手势操作")) {
            cardBundle.putString("apiproxy_biz_text", "好的，已为你设置悬浮球操作方式为手势操作。");
            cardBundle.putString("apiproxy_biz_tts", "好的，已为你设置悬浮球操作方式为手势操作。");
        } else {
            cardBundle.putString("apiproxy_biz_text", "好的，已为您设置悬浮球操作方式为点击菜单。");
            cardBundle.putString("apiproxy_biz_tts", "好的，已为您设置悬浮球操作方式为点击菜单。");
        }
        // The mode is stored only after the card is complete, so a JSONException thrown while
        // filling the card leaves the device mode unchanged.
        DeviceFeatures.setGestureOperationMode(context, isGesture);
        return new AnalyzeResult(1, "choiceTormeZaOperation: success!", null, cardBundle);
    }

    /**
     * status selects the operation: 0 raises the opacity by transparency, 1 lowers it by
     * transparency, and any other value sets it to transparency. Every path works on a 0..100 card
     * value and converts back to the stored scale with value*80/100+20.
     */
    public final AnalyzeResult changeTransparency(Context context, int status, Integer transparency) throws JSONException {
        boolean mainSwitchOn = ensureMainSwitchOn(context);
        LogUtils.d(BIZ_MANAGER_TAG, "changeTormeZaTransparency: " + (!mainSwitchOn) + "; status = " + status + "; transparency = " + transparency);
        if (!mainSwitchOn) {
            Bundle bundle = new Bundle();
            bundle.putInt("apiproxy_biz_ui_card_type", 1);
            bundle.putString("apiproxy_biz_text", "请先打开悬浮球总开关");
            bundle.putString("apiproxy_biz_tts", "请先打开悬浮球总开关");
            return new AnalyzeResult(2, "jump to settings page", null, bundle);
        }
        Bundle cardBundle = new Bundle();
        // Worked example: a stored fraction of 0.6 gives (60-20)*100/80 = 50 as the card value.
        // The int casts below truncate, so 0.55 gives 43.75, which becomes 43.
        float ratio = FloatPersistence.getIdleTransparency(context);
        float scale = 100;
        // the stored value spans 20..100, the card shows it as 0..100
        float current = (((ratio * 100) - 20) * scale) / ((float) 80);
        LogUtils.d(BIZ_MANAGER_TAG, "changeTormeZaTransparency get: " + current);
        String string = context.getString(R.string.floating_idle_transparency_percent);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        JsonCardBuilder paramName = new JsonCardBuilder().setItemName(string).setParamName(ARG_TRANSPARENCY_VALUE);
        paramName.setLeftDetailName("透明").setRightDetailName("不透明");
        // Card type 4 is set before the branches, so it is present on every return path below,
        // including the one that opens the settings page.
        cardBundle.putInt("apiproxy_biz_ui_card_type", 4);
        if (status == 0) {
            // A null transparency keeps the current value, so the stored opacity is rewritten
            // unchanged. Example: current 50 plus 30 gives 80, which is stored as 80*80/100+20 =
            // 84.
            transparency = Integer.valueOf(transparency != null ? (int) (current + transparency.intValue()) : (int) current);
            // Only the upper bound is clamped on this path; for example, 90 plus 30 gives 120,
            // which becomes 100 and is stored as 100.
            if (transparency.intValue() > 100) {
                transparency = Integer.valueOf((int) scale);
            }
            LogUtils.d(BIZ_MANAGER_TAG, "changeTormeZaTransparency set: " + transparency);
            FloatPersistence.setIdleTransparencyProperty(context, (int) ((transparency.intValue() * ((float) 80)) / scale + 20));
            paramName.setCurrentParamValue(String.valueOf(transparency));
            cardBundle.putString("apiproxy_biz_text", "好的，已为您调节悬浮球的不透明度");
            cardBundle.putString("apiproxy_biz_tts", "好的，已为您调节悬浮球的不透明度");
            cardBundle.putString("apiproxy_biz_process_bar_api", API_SET_FLOAT_ASSISTANT_OPACITY);
            cardBundle.putString("apiproxy_biz_process_bar_value", paramName.toJsonString());
        } else if (status != 1) {
            // A set request above 100 stores nothing and instead opens the settings activity. The
            // returned card holds only the text and card type 4, with no slider data.
            if (transparency != null && transparency.intValue() > 100) {
                cardBundle.putString("apiproxy_biz_text", "好的，已为你打开悬浮球设置页");
                cardBundle.putString("apiproxy_biz_tts", "好的，已为你打开悬浮球设置页");
                Intent intent = new Intent(context, FloatingActionSettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return new AnalyzeResult(1, "changeTormeZaTransparency: success!", null, cardBundle);
            }
            // Through dispatchAction, transparency is null only when the incoming bundle is null,
            // because a missing key reads as 0 there.
            int value = transparency != null ? transparency.intValue() : (int) current;
            LogUtils.d(BIZ_MANAGER_TAG, "changeTormeZaTransparency set settings: " + value);
            FloatPersistence.setIdleTransparencyProperty(context, (int) ((value * ((float) 80)) / scale + 20));
            paramName.setCurrentParamValue(String.valueOf(value));
            cardBundle.putString("apiproxy_biz_text", "好的，已为您调节悬浮球的不透明度");
            cardBundle.putString("apiproxy_biz_tts", "好的，已为您调节悬浮球的不透明度");
            cardBundle.putString("apiproxy_biz_process_bar_api", API_SET_FLOAT_ASSISTANT_OPACITY);
            cardBundle.putString("apiproxy_biz_process_bar_value", paramName.toJsonString());
        } else {
            // Lowering is clamped at 0: for example, current 50 minus 70 gives -20, which becomes
            // 0 and is stored as 20, the bottom of the stored range.
            if (transparency != null) {
                current -= (float) transparency.intValue();
            }
            Integer value = Integer.valueOf((int) current);
            if (value.intValue() < 0) {
                value = 0;
            }
            LogUtils.d(BIZ_MANAGER_TAG, "changeTormeZaTransparency set: " + value);
            FloatPersistence.setIdleTransparencyProperty(context, (int) ((value.intValue() * ((float) 80)) / scale + 20));
            paramName.setCurrentParamValue(String.valueOf(value));
            cardBundle.putString("apiproxy_biz_text", "好的，已为您调节悬浮球的不透明度");
            cardBundle.putString("apiproxy_biz_tts", "好的，已为您调节悬浮球的不透明度");
            cardBundle.putString("apiproxy_biz_process_bar_api", API_SET_FLOAT_ASSISTANT_OPACITY);
            cardBundle.putString("apiproxy_biz_process_bar_value", paramName.toJsonString());
        }
        return new AnalyzeResult(1, "changeTormeZaTransparency: success!", null, cardBundle);
    }

    /**
     * Writes the main switch directly, with no main-switch check and no card; the result carries
     * only code 1 and a message.
     */
    public final AnalyzeResult closeFloatSwitch(Bundle bundle, Context context) {
        DeviceFeatures.setMainSwitch(context, false);
        return new AnalyzeResult(1, "closeFloat: success!", null, null, 12, null);
    }

    public final AnalyzeResult openFloatSwitch(Bundle bundle, Context context) {
        DeviceFeatures.setMainSwitch(context, true);
        return new AnalyzeResult(1, "openFloat: success!", null, null, 12, null);
    }

    /**
     * status 0 turns auto hide off and 1 turns it on. Any other value changes nothing but still
     * returns the same success result.
     */
    public final AnalyzeResult handleAutoHide(Context context, int status) {
        boolean mainSwitchOn = ensureMainSwitchOn(context);
        LogUtils.d(BIZ_MANAGER_TAG, "isOpenMainSwitch: " + (!mainSwitchOn) + "; status = " + status);
        if (!mainSwitchOn) {
            Bundle bundle = new Bundle();
            bundle.putInt("apiproxy_biz_ui_card_type", 1);
            bundle.putString("apiproxy_biz_text", "请先打开悬浮球总开关");
            bundle.putString("apiproxy_biz_tts", "请先打开悬浮球总开关");
            return new AnalyzeResult(2, "jump to settings page", null, bundle);
        } else if (status == 0) {
            DeviceFeatures.setAutoHide(context, false);
            return new AnalyzeResult(1, "handleTormeZaAutoHide: success!", null, null, 12, null);
        } else if (status != 1) {
            return new AnalyzeResult(1, "handleTormeZaAutoHide: success!", null, null, 12, null);
        } else {
            DeviceFeatures.setAutoHide(context, true);
            return new AnalyzeResult(1, "handleTormeZaAutoHide: success!", null, null, 12, null);
        }
    }

    /**
     * Passing a null mode makes fillOperationModeList preselect the device's current mode and add
     * the headline text. The result code is 3, and the bundle is null when the caller passed null.
     */
    public final AnalyzeResult queryOperationSettings(Bundle bundle, Context context) throws JSONException {
        Bundle fillOperationModeList = INSTANCE.fillOperationModeList(context, bundle, (String) null);
        return new AnalyzeResult(3, "queryTormeZaOperationSettings success!", null, fillOperationModeList);
    }

    /**
     * Fills a switch card: status 1 when full-screen auto hide is on and 0 when it is off, plus
     * the open and close API names and the quick settings jump data. Every write is skipped when
     * bundle is null, but the result with code 3 is still returned.
     */
    public final AnalyzeResult queryFullScreenAutoHideSettings(Bundle bundle, Context context) throws JSONException {
        if (bundle != null) {
            bundle.putInt("apiproxy_biz_ui_card_type", 1);
        }
        if (bundle != null) {
            bundle.putString("apiproxy_biz_text", "为您找到全屏界面下自动隐藏（开关）设置项");
        }
        if (bundle != null) {
            bundle.putString("apiproxy_biz_tts", "为您找到全屏界面下自动隐藏（开关）设置项");
        }
        if (bundle != null) {
            bundle.putInt("apiproxy_biz_switch_status", DeviceFeatures.isFullScreenAutoHideOn(context) ? 1 : 0);
        }
        if (bundle != null) {
            bundle.putString("apiproxy_biz_switch_open_api", API_OPEN_FLOAT_ASSISTANT_FULL_SCREEN_AUTO_HIDE);
        }
        if (bundle != null) {
            bundle.putString("apiproxy_biz_switch_close_api", API_CLOSE_FLOAT_ASSISTANT_FULL_SCREEN_AUTO_HIDE);
        }
        if (bundle != null) {
            bundle.putString("apiproxy_biz_jump_data", INSTANCE.createQsTileJumpData());
        }
        return new AnalyzeResult(3, "queryTormeZaFullScreenAutoHide success", null, bundle);
    }

    /**
     * This is not a pure check: when the main switch is off it also starts the settings page, so
     * each handler calls it once per request.
     */
    public final boolean ensureMainSwitchOn(Context context) {
        if (DeviceFeatures.isMainSwitchOn(context)) {
            return true;
        }
        Intent intent = new Intent(context, FloatingActionSettingsActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }

    /**
     * Each branch compares the hash first and then calls equals, so a different string with the
     * same hash falls out of the switch like any unknown action. A null context makes every
     * handler branch store null, so the caller receives the shared not-found result.
     */
    public final AnalyzeResult dispatchAction(String action, Bundle bundle, Context context) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Holds the handler result so that both the catch path and the final null check can read
        // and replace it.
        Ref.ObjectRef<AnalyzeResult> objectRef = new Ref.ObjectRef<>();
        Throwable failure = null;
        try {
            Object value;
            // a handled action leaves the block early; any other action falls through to the unknown-method result
            dispatch:
            {
                switch (action.hashCode()) {
                    case -652989588:
                        if (action.equals("setTormeZaTransparency")) {
                            // The three opacity actions share changeTransparency with status 2 for
                            // set, 1 for reduce and 0 for increase. Bundle.getInt returns 0 when
                            // the key is missing, so the amount is never null while a bundle is
                            // present.
                            objectRef.element = context != null ? INSTANCE.changeTransparency(context, 2, bundle != null ? Integer.valueOf(bundle.getInt(ARG_TRANSPARENCY_VALUE)) : null) : null;
                            value = kotlin.Unit.INSTANCE;
                            break dispatch;
                        }
                        break;
                    case -582383281:
                        if (action.equals("closeTormeZaAutoHide")) {
                            objectRef.element = context != null ? INSTANCE.handleAutoHide(context, 0) : null;
                            value = kotlin.Unit.INSTANCE;
                            break dispatch;
                        }
                        break;
                    case -498280334:
                        if (action.equals("closeTormeZaSwitch")) {
                            objectRef.element = context != null ? INSTANCE.closeFloatSwitch(bundle, context) : null;
                            value = kotlin.Unit.INSTANCE;
                            break dispatch;
                        }
                        break;
                    case 1226872851:
                        if (action.equals("choiceTormeZaGestureOperation")) {
                            // getString returns null for a missing key, which
                            // choiceGestureOperation treats as the click-menu mode.
                            objectRef.element = context != null ? INSTANCE.choiceGestureOperation(context, bundle != null ? bundle.getString(ARG_OPERATION_MODE_VALUE) : null) : null;
                            value = kotlin.Unit.INSTANCE;
                            break dispatch;
                        }
                        break;
                    case -65318211:
                        if (action.equals("openTormeZaAutoHide")) {
                            objectRef.element = context != null ? INSTANCE.handleAutoHide(context, 1) : null;
                            value = kotlin.Unit.INSTANCE;
                            break dispatch;
                        }
                        break;
                    case -1203886752:
                        if (action.equals("openTormeZaSwitch")) {
                            objectRef.element = context != null ? INSTANCE.openFloatSwitch(bundle, context) : null;
                            value = kotlin.Unit.INSTANCE;
                            break dispatch;
                        }
                        break;
                    case 2146544616:
                        if (action.equals("reduceTormeZaTransparency")) {
                            objectRef.element = context != null ? INSTANCE.changeTransparency(context, 1, bundle != null ? Integer.valueOf(bundle.getInt(ARG_TRANSPARENCY_VALUE)) : null) : null;
                            value = kotlin.Unit.INSTANCE;
                            break dispatch;
                        }
                        break;
                    case 1814125964:
                        if (action.equals("increaseTormeZaTransparency")) {
                            objectRef.element = context != null ? INSTANCE.changeTransparency(context, 0, bundle != null ? Integer.valueOf(bundle.getInt(ARG_TRANSPARENCY_VALUE)) : null) : null;
                            value = kotlin.Unit.INSTANCE;
                            break dispatch;
                        }
                        break;
                    case 138130812:
                        if (action.equals("queryTormeZaOperationSettings")) {
                            objectRef.element = context != null ? INSTANCE.queryOperationSettings(bundle, context) : null;
                            value = kotlin.Unit.INSTANCE;
                            break dispatch;
                        }
                        break;
                    case 1059047997:
                        if (action.equals("queryTormeZaFullScreenAutoHideSettings")) {
                            objectRef.element = context != null ? INSTANCE.queryFullScreenAutoHideSettings(bundle, context) : null;
                            value = kotlin.Unit.INSTANCE;
                            break dispatch;
                        }
                        break;
                    default:
                        break;
                }
                // This JSON is only held in value. objectRef stays null, so an unknown
                // action returns the shared not-found result rather than this -1 result.
                value = JsonUtils.toJson(new AnalyzeResult(-1, "method is " + action + ", is not existed method", null, null, 12, null));
            }
        } catch (Throwable th) {
            failure = th;
        }
        // Any Throwable from a handler, such as a JSONException or a failed startActivity call,
        // replaces the result with code -3 and the exception's message.
        if (failure != null) {
            LogUtils.e(BIZ_MANAGER_TAG, "smartAnalysis, failure: " + failure.getMessage());
            objectRef.element = new AnalyzeResult(-3, failure.getMessage(), null, null, 12, null);
        }
        AnalyzeResult analyzeResult = objectRef.element;
        // A null result at this point comes from a null context or an unmatched action; both
        // return the shared lazily built not-found result.
        return analyzeResult == null ? INSTANCE.getNotFoundResult() : analyzeResult;
    }
}
