package kd.bos.permission.model.perm.resp;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's grants of a business role by kind.
 */
public class GetBusiRoleAllPermResp {
    private Map<String, List<Map<String, Object>>> perms;

    public GetBusiRoleAllPermResp(Map<String, List<Map<String, Object>>> perms) {
        this.perms = perms;
    }
}
