package kd.bos.permission.model.perm.resp;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's a user's own function or disabled grants.
 */
public class GetUserFuncPermResp {
    private List<Map<String, Object>> perms;

    public GetUserFuncPermResp(List<Map<String, Object>> perms) {
        this.perms = perms;
    }
}
