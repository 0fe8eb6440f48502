// Stand-in for the card SDK's seedling intent: asks the card host to start or end a card service.
package com.oplus.pantanal.seedling.bean;

import com.oplus.pantanal.seedling.update.SeedlingCardOptions;

import org.json.JSONObject;

public class SeedlingIntent {
    public final long time;
    public final String action;
    public final SeedlingIntentFlagEnum flag;
    public final Object extra;
    public final JSONObject params;
    public final SeedlingCardOptions options;

    public SeedlingIntent(long time, String action, SeedlingIntentFlagEnum flag, Object extra,
            JSONObject params, SeedlingCardOptions options) {
        this.time = time;
        this.action = action;
        this.flag = flag;
        this.extra = extra;
        this.params = params;
        this.options = options;
    }

    @Override
    public String toString() {
        return "SeedlingIntent{" + action + ", " + flag + ", " + params + "}";
    }
}
