/*
 * Implements the imported registry interface and holds two concurrent maps, providers and
 * callbacks, with no methods of its own.
 */
package app.activity;

import java.util.concurrent.ConcurrentHashMap;

public class ProviderRegistry implements com.heytap.epona.IProviderRegistry {
    public final ConcurrentHashMap providers = new ConcurrentHashMap<>();
    public final ConcurrentHashMap callbacks = new ConcurrentHashMap<>();
}
