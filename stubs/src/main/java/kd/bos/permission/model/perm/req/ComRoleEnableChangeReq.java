package kd.bos.permission.model.perm.req;

/**
 * Stand-in for the platform's common role enable or disable request.
 */
public class ComRoleEnableChangeReq {
    private String number;
    private boolean enable;

    public String getNumber() {
        return number;
    }

    public boolean isEnable() {
        return enable;
    }
}
