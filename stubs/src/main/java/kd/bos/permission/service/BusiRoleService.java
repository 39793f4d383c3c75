package kd.bos.permission.service;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.permission.model.PermResult;
import kd.bos.permission.model.perm.req.BusiRoleAddOrUpdateReq;
import kd.bos.permission.model.perm.req.BusiRoleDelReq;
import kd.bos.permission.model.perm.req.BusiRoleSearchReq;
import kd.bos.permission.model.perm.resp.GetBusiRoleAllPermResp;
import kd.bos.permission.model.perm.resp.GetBusiRoleAssignedUserResp;
import kd.bos.permission.model.perm.resp.GetBusiRoleDataRuleResp;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * Stand-in for the platform's business role service over t_perm_busirole; its org range is its dim grants.
 */
public class BusiRoleService extends AbstractRoleService {
    private static final String[] KINDS = {"func", "dis", "field", "datarule", "oprule", "dim"};

    public BusiRoleService() {
        super("busirole", "t_perm_busirole", "业务角色");
    }

    /**
     * The new role's id is the data.
     */
    public PermResult add(BusiRoleAddOrUpdateReq req) {
        checkNew(req.getNumber());
        long id = ((Number) PermissionServiceHelper.query("select coalesce(max(fid), 0) + 1 from t_perm_busirole").get(0).get(0)).longValue();
        DB.execute(DBRoute.permission, "insert into t_perm_busirole(fid, fnumber, fname, fremark) values (?, ?, ?, ?)",
                new Object[]{id, req.getNumber(), req.getName(), req.getRemark()});
        saveGrants(id, req.getPerms());
        return new PermResult(true, id);
    }

    public PermResult update(BusiRoleAddOrUpdateReq req) {
        update(req.getNumber(), req.getName(), req.getRemark(), req.getPerms());
        return new PermResult(true, null);
    }

    public PermResult del(BusiRoleDelReq req) {
        delete(req.getNumber());
        return new PermResult(true, null);
    }

    public GetBusiRoleAssignedUserResp getAssignedUser(BusiRoleSearchReq req) {
        return new GetBusiRoleAssignedUserResp(userIds(assignments(req.getNumber())));
    }

    public PermResult getFieldPerm(BusiRoleSearchReq req) {
        return new PermResult(true, grants(req.getNumber(), "field"));
    }

    public GetBusiRoleDataRuleResp getDataRule(BusiRoleSearchReq req) {
        return new GetBusiRoleDataRuleResp(grants(req.getNumber(), "datarule"));
    }

    public PermResult getFuncPerm(BusiRoleSearchReq req) {
        return new PermResult(true, grants(req.getNumber(), "func"));
    }

    public PermResult getDisPerm(BusiRoleSearchReq req) {
        return new PermResult(true, grants(req.getNumber(), "dis"));
    }

    public PermResult getDimObjs(BusiRoleSearchReq req) {
        return new PermResult(true, grants(req.getNumber(), "dim"));
    }

    public GetBusiRoleAllPermResp getAllPerm(BusiRoleSearchReq req) {
        return new GetBusiRoleAllPermResp(grantsByKind(req.getNumber(), KINDS));
    }
}
