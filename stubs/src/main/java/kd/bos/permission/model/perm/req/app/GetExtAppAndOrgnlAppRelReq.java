package kd.bos.permission.model.perm.req.app;

import java.util.List;

/**
 * Stand-in for the platform's request for the original apps of apps.
 */
public class GetExtAppAndOrgnlAppRelReq {
    private List<String> appIds;

    public List<String> getAppIds() {
        return appIds;
    }
}
