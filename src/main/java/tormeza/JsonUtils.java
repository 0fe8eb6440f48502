package tormeza;

import com.google.gson.Gson;

/**
 * JSON text for the API provider's answers.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
