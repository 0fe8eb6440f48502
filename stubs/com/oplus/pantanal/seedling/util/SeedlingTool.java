// Stand-in for the card SDK's entry points: the card host is not present, so what the app sends
// (intents, intelligent data, card updates) is kept here in order. Support for cards and for
// the fluid cloud is what the device has been declared to have (setSupport).
package com.oplus.pantanal.seedling.util;

import android.content.Context;

import com.oplus.pantanal.seedling.bean.SeedlingCard;
import com.oplus.pantanal.seedling.bean.SeedlingIntent;
import com.oplus.pantanal.seedling.intelligent.IntelligentData;
import com.oplus.pantanal.seedling.update.SeedlingCardOptions;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SeedlingTool {

    /** One card update as the host would receive it. */
    public static final class CardUpdate {
        public final SeedlingCard card;
        public final JSONObject data;
        public final SeedlingCardOptions options;
        public final boolean all;

        CardUpdate(SeedlingCard card, JSONObject data, SeedlingCardOptions options, boolean all) {
            this.card = card;
            this.data = data;
            this.options = options;
            this.all = all;
        }

        @Override
        public String toString() {
            return "CardUpdate{" + card + ", all=" + all + ", " + data + "}";
        }
    }

    public static final List<SeedlingIntent> SENT_INTENTS = new CopyOnWriteArrayList<>();
    public static final List<IntelligentData> SENT_INTELLIGENT_DATA = new CopyOnWriteArrayList<>();
    public static final List<CardUpdate> CARD_UPDATES = new CopyOnWriteArrayList<>();

    private static volatile boolean sSeedlingCard;
    private static volatile boolean sFluidCloud;

    public static void setSupport(boolean seedlingCard, boolean fluidCloud) {
        sSeedlingCard = seedlingCard;
        sFluidCloud = fluidCloud;
    }

    public static boolean isSupportSeedlingCard(Context context) {
        return sSeedlingCard;
    }

    public static boolean isSupportFluidCloud(Context context) {
        return sFluidCloud;
    }

    public static void sendSeedling(Context context, SeedlingIntent intent) {
        SENT_INTENTS.add(intent);
    }

    public static void updateIntelligentData(Context context, IntelligentData data) {
        SENT_INTELLIGENT_DATA.add(data);
    }

    public static void updateData(SeedlingCard card, JSONObject data, SeedlingCardOptions options) {
        CARD_UPDATES.add(new CardUpdate(card, data, options, false));
    }

    public static void updateAllCardData(SeedlingCard card, JSONObject data, SeedlingCardOptions options) {
        CARD_UPDATES.add(new CardUpdate(card, data, options, true));
    }
}
