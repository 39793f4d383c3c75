package kd.bos.context;

/**
 * Stand-in for the platform's request context: one current user for the whole process, set by the hosts.
 */
public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext();

    private long currUserId;

    public static RequestContext get() {
        return CURRENT;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(long currUserId) {
        this.currUserId = currUserId;
    }

    public String getAccountId() {
        return "local";
    }

    public String getTenantId() {
        return "local";
    }

    public String getTenantCode() {
        return "local";
    }
}
