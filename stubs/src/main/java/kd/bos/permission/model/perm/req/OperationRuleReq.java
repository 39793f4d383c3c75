package kd.bos.permission.model.perm.req;

/**
 * Stand-in for the platform's operation rule request.
 */
public class OperationRuleReq {
    private Long userId;
    private String appId;
    private String entityNum;

    public Long getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getEntityNum() {
        return entityNum;
    }
}
