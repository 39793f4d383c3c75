package kd.bos.permission.model.perm.req;

/**
 * Stand-in for the platform's common role delete request.
 */
public class ComRoleDelReq {
    private String number;

    public String getNumber() {
        return number;
    }
}
