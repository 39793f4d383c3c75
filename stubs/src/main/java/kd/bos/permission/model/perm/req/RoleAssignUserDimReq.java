package kd.bos.permission.model.perm.req;

import java.util.List;

/**
 * Stand-in for the platform's request to assign users to a common role in an org (null: every org).
 */
public class RoleAssignUserDimReq {
    private String roleId;
    private Long orgId;
    private List<Long> userIds;

    public String getRoleId() {
        return roleId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public List<Long> getUserIds() {
        return userIds;
    }
}
