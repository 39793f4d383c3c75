package kd.bos.permission.model.perm.req;

/**
 * Stand-in for the platform's request for the users of a common role.
 */
public class GetComRoleAssignedDimUserReq {
    private String number;

    public String getNumber() {
        return number;
    }
}
