package kd.bos.permission.model.perm.req;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's business role add or update request: grants as maps of kind, orgId, appId, entityNum, item, value.
 */
public class BusiRoleAddOrUpdateReq {
    private String number;
    private String name;
    private String remark;
    private List<Map<String, Object>> perms;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public List<Map<String, Object>> getPerms() {
        return perms;
    }
}
