// Stand-in for the card SDK's intelligent data: a typed JSON message for the card host.
package com.oplus.pantanal.seedling.intelligent;

import com.oplus.pantanal.seedling.update.SeedlingCardOptions;

import org.json.JSONObject;

public class IntelligentData {
    public final long time;
    public final int type;
    public final String dataType;
    public final JSONObject data;
    public final Object extra;
    public final SeedlingCardOptions options;

    public IntelligentData(long time, int type, String dataType, JSONObject data, Object extra,
            SeedlingCardOptions options) {
        this.time = time;
        this.type = type;
        this.dataType = dataType;
        this.data = data;
        this.extra = extra;
        this.options = options;
    }

    @Override
    public String toString() {
        return "IntelligentData{" + type + ", " + dataType + ", " + data + "}";
    }
}
