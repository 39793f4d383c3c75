package kd.bos.permission.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Stand-in for the platform's permission cache manager: one in-memory map.
 */
public class CacheMrg {
    private static final String HAS_ENABLE_OLD_ADMIN = "hasEnableOldAdmin";
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Supplier<T> loader) {
        return (T) CACHE.computeIfAbsent(key, k -> loader.get());
    }

    public static void clearAllCache() {
        CACHE.clear();
    }

    public static void clearHasEnableOldAdmin() {
        CACHE.remove(HAS_ENABLE_OLD_ADMIN);
    }
}
