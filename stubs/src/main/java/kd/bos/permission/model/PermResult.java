package kd.bos.permission.model;

/**
 * Stand-in for the platform's permission result.
 */
public class PermResult {
    private boolean success;
    private Object data;

    public PermResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }
}
