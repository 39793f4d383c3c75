package kd.bos.dataentity.resource;

/**
 * Stand-in for the platform's resource manager: there is one locale, so the given text is returned.
 */
public class ResManager {
    public static String loadKDString(String text, String key, String project) {
        return text;
    }
}
