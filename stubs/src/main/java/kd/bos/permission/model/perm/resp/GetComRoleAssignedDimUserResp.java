package kd.bos.permission.model.perm.resp;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's users of a common role: maps of orgId (null: every org) and userId.
 */
public class GetComRoleAssignedDimUserResp {
    private List<Map<String, Object>> dimUsers;

    public GetComRoleAssignedDimUserResp(List<Map<String, Object>> dimUsers) {
        this.dimUsers = dimUsers;
    }
}
