package kd.bos.permission.model.perm.req;

/**
 * Stand-in for the platform's business role query request.
 */
public class BusiRoleSearchReq {
    private String number;

    public String getNumber() {
        return number;
    }
}
