package kd.bos.form;

/**
 * Stand-in for the platform's page cache.
 */
public interface IPageCache {
    String get(String key);
}
