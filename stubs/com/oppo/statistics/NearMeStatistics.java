// Stand-in for the statistics SDK: keeps every event it is sent (app id, event id and a copy of
// the values) instead of uploading it.
package com.oppo.statistics;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NearMeStatistics {
    public static final class Event {
        public final String appId;
        public final String eventId;
        public final Map<String, String> values;

        Event(String appId, String eventId, Map<String, String> values) {
            this.appId = appId;
            this.eventId = eventId;
            this.values = values;
        }
    }

    private static final List<Event> EVENTS = new CopyOnWriteArrayList<>();

    private NearMeStatistics() {
    }

    @SuppressWarnings("unchecked")
    public static void onCommon(Context context, String appId, String eventId, Map values) {
        EVENTS.add(new Event(appId, eventId, values == null ? new HashMap<>() : new HashMap<String, String>(values)));
    }

    public static List<Event> getEvents() {
        return EVENTS;
    }
}
