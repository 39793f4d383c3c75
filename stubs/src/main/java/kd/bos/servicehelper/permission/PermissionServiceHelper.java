package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.permission.cache.CacheMrg;

/**
 * Stand-in for the platform's permission service over t_perm_grant. A user's grants of a kind are its
 * own rows, the rows of each enabled common role assigned to it (in the assignment's org) and the rows
 * of each assigned business role in each of that role's dim orgs; they are cached in {@link CacheMrg}.
 */
public class PermissionServiceHelper {
    private static final String USER = "user";

    /**
     * Rows of one owner and kind, as maps of kind, orgId, appId, entityNum, item, value.
     */
    public static List<Map<String, Object>> getGrants(String ownerType, Object ownerId, String kind) {
        List<Map<String, Object>> grants = new ArrayList<>();
        try (DataSet dataSet = DB.queryDataSet("PermissionServiceHelper", DBRoute.permission,
                "select fkind, forgid, fappid, fentitynum, fitem, fvalue from t_perm_grant"
                        + " where fownertype = ? and fownerid = ? and fkind = ?", new Object[]{ownerType, String.valueOf(ownerId), kind})) {
            for (Row row : dataSet) {
                Map<String, Object> grant = new LinkedHashMap<>();
                grant.put("kind", row.get("fkind"));
                grant.put("orgId", row.get("forgid"));
                grant.put("appId", row.get("fappid"));
                grant.put("entityNum", row.get("fentitynum"));
                grant.put("item", row.get("fitem"));
                grant.put("value", row.get("fvalue"));
                grants.add(grant);
            }
        }
        return grants;
    }

    /**
     * Adds the grants to the owner; every write clears the cache.
     */
    public static void addGrants(String ownerType, Object ownerId, List<Map<String, Object>> grants) {
        for (Map<String, Object> grant : grants) {
            DB.execute(DBRoute.permission, "insert into t_perm_grant(fownertype, fownerid, fkind, forgid, fappid, fentitynum, fitem, fvalue)"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{ownerType, String.valueOf(ownerId), grant.get("kind"), grant.get("orgId"),
                    grant.get("appId"), grant.get("entityNum"), grant.get("item"), grant.get("value")});
        }
        CacheMrg.clearAllCache();
    }

    /**
     * The user's effective grants of a kind.
     */
    public static List<Map<String, Object>> getUserGrants(long userId, String kind) {
        return CacheMrg.get(userId + "/" + kind, () -> {
            List<Map<String, Object>> grants = new ArrayList<>(getGrants(USER, userId, kind));
            for (Map<String, Object> role : getGrants(USER, userId, "role")) {
                if (isRoleEnabled((String) role.get("item"))) {
                    getGrants("role", role.get("item"), kind).forEach(grant -> grants.add(inOrg(grant, role.get("orgId"))));
                }
            }
            for (Map<String, Object> busiRole : getGrants(USER, userId, "busirole")) {
                for (Map<String, Object> dim : getGrants("busirole", busiRole.get("item"), "dim")) {
                    getGrants("busirole", busiRole.get("item"), kind).forEach(grant -> grants.add(inOrg(grant, Long.valueOf((String) dim.get("item")))));
                }
            }
            return grants;
        });
    }

    private static Map<String, Object> inOrg(Map<String, Object> grant, Object orgId) {
        Map<String, Object> copy = new LinkedHashMap<>(grant);
        copy.put("orgId", orgId);
        return copy;
    }

    private static boolean isRoleEnabled(String roleId) {
        try (DataSet dataSet = DB.queryDataSet("PermissionServiceHelper", DBRoute.permission,
                "select fid from t_perm_role where fid = ? and fenable = '1'", new Object[]{roleId})) {
            return dataSet.iterator().hasNext();
        }
    }

    public static boolean isSuperUser(Long userId) {
        return !getUserGrants(userId, "superuser").isEmpty();
    }

    public static boolean isAdminUser(Long userId) {
        return !getUserGrants(userId, "admin").isEmpty();
    }

    public static boolean isAdminUser(Long userId, String adminType) {
        return getUserGrants(userId, "admin").stream().anyMatch(grant -> Objects.equals(adminType, grant.get("item")));
    }

    public static void clearAllCache() {
        CacheMrg.clearAllCache();
    }
}
