package kd.bos.permission.model.perm.req;

/**
 * Stand-in for the platform's user direct permission request.
 */
public class UserDirectPermReq {
    private Long userId;

    public Long getUserId() {
        return userId;
    }
}
