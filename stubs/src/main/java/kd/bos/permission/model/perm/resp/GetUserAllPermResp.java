package kd.bos.permission.model.perm.resp;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's a user's own grants by kind.
 */
public class GetUserAllPermResp {
    private Map<String, List<Map<String, Object>>> perms;

    public GetUserAllPermResp(Map<String, List<Map<String, Object>>> perms) {
        this.perms = perms;
    }
}
