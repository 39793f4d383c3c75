package kd.bos.permission.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.permission.cache.CacheMrg;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * Stand-in for the platform's role services: a role table found by number, the role's grants in
 * t_perm_grant under its owner type, and users assigned by rows of that kind.
 */
abstract class AbstractRoleService {
    private final String ownerType;
    private final String table;
    private final String label;

    AbstractRoleService(String ownerType, String table, String label) {
        this.ownerType = ownerType;
        this.table = table;
        this.label = label;
    }

    /**
     * A new number must not be taken.
     */
    void checkNew(String number) {
        if (!PermissionServiceHelper.query("select fid from " + table + " where fnumber = ?", number).isEmpty()) {
            throw new IllegalArgumentException(label + "编码已存在：" + number);
        }
    }

    Object requireId(String number) {
        List<List<Object>> rows = PermissionServiceHelper.query("select fid from " + table + " where fnumber = ?", number);
        if (rows.isEmpty()) {
            throw new IllegalArgumentException(label + "不存在：" + number);
        }
        return rows.get(0).get(0);
    }

    void saveGrants(Object id, List<Map<String, Object>> perms) {
        DB.execute(DBRoute.permission, "delete from t_perm_grant where fownertype = ? and fownerid = ?", new Object[]{ownerType, String.valueOf(id)});
        PermissionServiceHelper.addGrants(ownerType, id, perms == null ? List.of() : perms);
    }

    /**
     * New name and remark where given; the grants are replaced where given.
     */
    void update(String number, String name, String remark, List<Map<String, Object>> perms) {
        Object id = requireId(number);
        DB.execute(DBRoute.permission, "update " + table + " set fname = coalesce(?, fname), fremark = coalesce(?, fremark) where fid = ?",
                new Object[]{name, remark, id});
        if (perms != null) {
            saveGrants(id, perms);
        }
        CacheMrg.clearAllCache();
    }

    /**
     * Deletes the role, its grants and its assignments.
     */
    void delete(String number) {
        Object id = requireId(number);
        DB.execute(DBRoute.permission, "delete from " + table + " where fid = ?", new Object[]{id});
        DB.execute(DBRoute.permission, "delete from t_perm_grant where fownertype = 'user' and fkind = ? and fitem = ?", new Object[]{ownerType, String.valueOf(id)});
        saveGrants(id, null);
    }

    List<Map<String, Object>> grants(String number, String kind) {
        return PermissionServiceHelper.getGrants(ownerType, requireId(number), kind);
    }

    Map<String, List<Map<String, Object>>> grantsByKind(String number, String... kinds) {
        return PermissionServiceHelper.getGrantsByKind(ownerType, requireId(number), kinds);
    }

    /**
     * Assignments of the role: rows of org id (null: every org) and user id.
     */
    List<List<Object>> assignments(String number) {
        return PermissionServiceHelper.query("select forgid, fownerid from t_perm_grant where fownertype = 'user' and fkind = ? and fitem = ?"
                + " order by fownerid, forgid", ownerType, String.valueOf(requireId(number)));
    }

    static List<Long> userIds(List<List<Object>> assignments) {
        List<Long> userIds = new ArrayList<>();
        assignments.forEach(row -> userIds.add(Long.valueOf((String) row.get(1))));
        return userIds;
    }
}
