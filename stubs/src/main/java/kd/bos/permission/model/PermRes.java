package kd.bos.permission.model;

/**
 * Stand-in for the platform's typed permission result.
 */
public class PermRes<T> {
    private final boolean success;
    private final T data;

    public PermRes(boolean success, T data) {
        this.success = success;
        this.data = data;
    }
}
