package kd.bos.permission.model.perm.req;

import java.util.List;

/**
 * Stand-in for the platform's request to assign common roles to a user in an org (null: every org).
 */
public class UserAssignDimRoleReq {
    private Long userId;
    private Long orgId;
    private List<String> roleIds;

    public Long getUserId() {
        return userId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }
}
