package kd.bos.permission.model.perm.req;

/**
 * Stand-in for the platform's common role list request: only enabled or disabled roles, all when null.
 */
public class GetComRoleListReq {
    private Boolean enable;

    public Boolean getEnable() {
        return enable;
    }
}
