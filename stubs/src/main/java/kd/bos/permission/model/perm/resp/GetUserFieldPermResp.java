package kd.bos.permission.model.perm.resp;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's a user's own field grants.
 */
public class GetUserFieldPermResp {
    private List<Map<String, Object>> perms;

    public GetUserFieldPermResp(List<Map<String, Object>> perms) {
        this.perms = perms;
    }
}
