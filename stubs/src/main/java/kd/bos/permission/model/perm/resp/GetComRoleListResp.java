package kd.bos.permission.model.perm.resp;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's common role list.
 */
public class GetComRoleListResp {
    private List<Map<String, Object>> roles;

    public GetComRoleListResp(List<Map<String, Object>> roles) {
        this.roles = roles;
    }
}
