package kd.bos.permission.model.perm.resp;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's common role page.
 */
public class GetComRolePageListResp {
    private List<Map<String, Object>> roles;
    private int total;
    private int pageNum;
    private int pageSize;

    public GetComRolePageListResp(List<Map<String, Object>> roles, int total, int pageNum, int pageSize) {
        this.roles = roles;
        this.total = total;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
