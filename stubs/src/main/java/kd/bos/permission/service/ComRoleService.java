package kd.bos.permission.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.permission.cache.CacheMrg;
import kd.bos.permission.model.PermResult;
import kd.bos.permission.model.perm.PermPageReq;
import kd.bos.permission.model.perm.req.ComRoleAddOrUpdateReq;
import kd.bos.permission.model.perm.req.ComRoleDelReq;
import kd.bos.permission.model.perm.req.ComRoleEnableChangeReq;
import kd.bos.permission.model.perm.req.GetComRoleAssignedDimUserReq;
import kd.bos.permission.model.perm.req.GetComRoleListReq;
import kd.bos.permission.model.perm.resp.GetComRoleAssignedDimUserResp;
import kd.bos.permission.model.perm.resp.GetComRoleListResp;
import kd.bos.permission.model.perm.resp.GetComRolePageListResp;

/**
 * Stand-in for the platform's common role service over t_perm_role; a disabled role grants nothing.
 */
public class ComRoleService extends AbstractRoleService {

    public ComRoleService() {
        super("role", "t_perm_role", "通用角色");
    }

    /**
     * The new, enabled role's id is the data.
     */
    public PermResult add(ComRoleAddOrUpdateReq req) {
        checkNew(req.getNumber());
        String id = UUID.randomUUID().toString();
        DB.execute(DBRoute.permission, "insert into t_perm_role(fid, fnumber, fname, fenable, fremark) values (?, ?, ?, '1', ?)",
                new Object[]{id, req.getNumber(), req.getName(), req.getRemark()});
        saveGrants(id, req.getPerms());
        return new PermResult(true, id);
    }

    public PermResult update(ComRoleAddOrUpdateReq req) {
        update(req.getNumber(), req.getName(), req.getRemark(), req.getPerms());
        return new PermResult(true, null);
    }

    public PermResult del(ComRoleDelReq req) {
        delete(req.getNumber());
        return new PermResult(true, null);
    }

    public PermResult enableChange(ComRoleEnableChangeReq req) {
        DB.execute(DBRoute.permission, "update t_perm_role set fenable = ? where fid = ?", new Object[]{req.isEnable() ? "1" : "0", requireId(req.getNumber())});
        CacheMrg.clearAllCache();
        return new PermResult(true, null);
    }

    /**
     * Roles by number: id, number, name, enable, remark.
     */
    private static List<Map<String, Object>> roles(GetComRoleListReq req) {
        String sql = "select fid id, fnumber number, fname name, fenable enable, fremark remark from t_perm_role";
        Object[] params = null;
        if (req != null && req.getEnable() != null) {
            sql += " where fenable = ?";
            params = new Object[]{req.getEnable() ? "1" : "0"};
        }
        List<Map<String, Object>> roles = new ArrayList<>();
        for (Row row : DB.queryDataSet("ComRoleService", DBRoute.permission, sql + " order by fnumber", params)) {
            roles.add(row.getValues());
        }
        return roles;
    }

    public GetComRoleListResp getList(GetComRoleListReq req) {
        return new GetComRoleListResp(roles(req));
    }

    /**
     * Page numbers start at 1.
     */
    public GetComRolePageListResp getPageList(GetComRoleListReq req, PermPageReq pageReq) {
        List<Map<String, Object>> roles = roles(req);
        int from = Math.min(roles.size(), Math.max(0, (pageReq.getPageNum() - 1) * pageReq.getPageSize()));
        int to = Math.min(roles.size(), from + pageReq.getPageSize());
        return new GetComRolePageListResp(roles.subList(from, to), roles.size(), pageReq.getPageNum(), pageReq.getPageSize());
    }

    public GetComRoleAssignedDimUserResp getAssignedDimUser(GetComRoleAssignedDimUserReq req) {
        List<Map<String, Object>> dimUsers = new ArrayList<>();
        for (List<Object> row : assignments(req.getNumber())) {
            Map<String, Object> dimUser = new LinkedHashMap<>();
            dimUser.put("orgId", row.get(0));
            dimUser.put("userId", Long.valueOf((String) row.get(1)));
            dimUsers.add(dimUser);
        }
        return new GetComRoleAssignedDimUserResp(dimUsers);
    }
}
