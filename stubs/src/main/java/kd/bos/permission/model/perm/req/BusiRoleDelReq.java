package kd.bos.permission.model.perm.req;

/**
 * Stand-in for the platform's business role delete request.
 */
public class BusiRoleDelReq {
    private String number;

    public String getNumber() {
        return number;
    }
}
