package kd.bos.permission.model.perm.resp;

import java.util.List;

/**
 * Stand-in for the platform's users of a business role.
 */
public class GetBusiRoleAssignedUserResp {
    private List<Long> userIds;

    public GetBusiRoleAssignedUserResp(List<Long> userIds) {
        this.userIds = userIds;
    }
}
