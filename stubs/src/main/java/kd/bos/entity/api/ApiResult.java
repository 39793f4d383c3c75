package kd.bos.entity.api;

/**
 * Stand-in for the platform's web API result.
 */
public class ApiResult {
    private final boolean success;
    private final String message;
    private final Object data;

    private ApiResult(boolean success, String message, Object data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public static ApiResult success(Object data) {
        return new ApiResult(true, "", data);
    }

    public static ApiResult ex(Exception e) {
        return new ApiResult(false, e.getMessage(), null);
    }
}
