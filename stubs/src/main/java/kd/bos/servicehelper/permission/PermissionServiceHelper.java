package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.FieldControlRule;
import kd.bos.permission.api.FieldControlRules;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.permission.api.UserScopeResult;
import kd.bos.permission.cache.CacheMrg;
import kd.bos.permission.cache.helper.AppHelper;
import kd.bos.permission.model.PermRes;
import kd.bos.permission.model.PermResult;
import kd.bos.permission.model.perm.req.PermLogReq;
import kd.bos.permission.model.perm.req.RoleAssignUserDimReq;
import kd.bos.permission.model.perm.req.UserAssignDimRoleReq;
import kd.bos.permission.model.perm.req.app.GetExtAppAndOrgnlAppRelReq;
import kd.bos.permission.model.perm.req.field.FieldControlRules2RuleReq;
import kd.bos.permission.model.perm.req.form.GetAppIdByFormNumReq;

/**
 * Stand-in for the platform's permission service over t_perm_grant. A user's grants of a kind are its
 * own rows, the rows of each enabled common role assigned to it (in the assignment's org) and the rows
 * of each assigned business role in each of that role's dim orgs; they are cached in {@link CacheMrg}.
 * Super users pass every check and hold all orgs; a perm holds when a func row matches and no dis row in the
 * org does (with no org given, in the func row's own org).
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
     * Rows of one owner for each kind, by kind.
     */
    public static Map<String, List<Map<String, Object>>> getGrantsByKind(String ownerType, Object ownerId, String... kinds) {
        Map<String, List<Map<String, Object>>> grants = new LinkedHashMap<>();
        for (String kind : kinds) {
            grants.put(kind, getGrants(ownerType, ownerId, kind));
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
                    getGrants("role", role.get("item"), kind).forEach(grant -> grants.add(withOrg(grant, role.get("orgId"))));
                }
            }
            for (Map<String, Object> busiRole : getGrants(USER, userId, "busirole")) {
                for (Map<String, Object> dim : getGrants("busirole", busiRole.get("item"), "dim")) {
                    getGrants("busirole", busiRole.get("item"), kind).forEach(grant -> grants.add(withOrg(grant, Long.valueOf((String) dim.get("item")))));
                }
            }
            return grants;
        });
    }

    private static Map<String, Object> withOrg(Map<String, Object> grant, Object orgId) {
        Map<String, Object> copy = new LinkedHashMap<>(grant);
        copy.put("orgId", orgId);
        return copy;
    }

    private static boolean isRoleEnabled(String roleId) {
        return !query("select fid from t_perm_role where fid = ? and fenable = '1'", roleId).isEmpty();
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

    /**
     * Rows of a query, as lists of column values.
     */
    public static List<List<Object>> query(String sql, Object... params) {
        List<List<Object>> rows = new ArrayList<>();
        try (DataSet dataSet = DB.queryDataSet("PermissionServiceHelper", DBRoute.permission, sql, params)) {
            dataSet.forEach(row -> rows.add(new ArrayList<>(row.getValues().values())));
        }
        return rows;
    }

    private static List<Object> column(String sql, Object... params) {
        List<Object> values = new ArrayList<>();
        query(sql, params).forEach(row -> values.add(row.get(0)));
        return values;
    }

    /**
     * An app given by id or number as its id; an unknown app stays as given.
     */
    private static String appId(String appId) {
        try {
            return AppHelper.getMetaAppInfo(appId).getId();
        } catch (IllegalArgumentException e) {
            return appId;
        }
    }

    private static boolean inOrg(Map<String, Object> grant, Long orgId) {
        return orgId == null || grant.get("orgId") == null || orgId.equals(grant.get("orgId"));
    }

    /**
     * The user's grants of a kind on the app and entity, with the item (any when null) and in the org
     * (any when null).
     */
    public static List<Map<String, Object>> getUserGrants(long userId, String kind, String appId, String entityNum, String item, Long orgId) {
        return matching(getUserGrants(userId, kind), appId(appId), entityNum, item, orgId);
    }

    /**
     * The grants on the app (by id) and entity, with the item (any when null) and in the org (any when null).
     */
    private static List<Map<String, Object>> matching(List<Map<String, Object>> grants, String app, String entityNum, String item, Long orgId) {
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> grant : grants) {
            if (app.equals(grant.get("appId")) && Objects.equals(entityNum, grant.get("entityNum"))
                    && (item == null || item.equals(grant.get("item"))) && inOrg(grant, orgId)) {
                matches.add(grant);
            }
        }
        return matches;
    }

    private static boolean hasPerm(Long userId, Long orgId, String appId, String entityNum, String permItemId) {
        String app = appId(appId);
        if (orgId == null) {
            return isSuperUser(userId) || !matching(usableFuncGrants(userId), app, entityNum, permItemId, null).isEmpty();
        }
        return isSuperUser(userId) || !matching(getUserGrants(userId, "func"), app, entityNum, permItemId, orgId).isEmpty()
                && matching(getUserGrants(userId, "dis"), app, entityNum, permItemId, orgId).isEmpty();
    }

    public static boolean checkPermission(Long userId, String appId, String entityNum, String permItemId) {
        return hasPerm(userId, null, appId, entityNum, permItemId);
    }

    /**
     * 1 when the user has the perm in the org, else 0.
     */
    public static int checkPermission(Long userId, Long orgId, String appId, String entityNum, String permItemId) {
        return hasPerm(userId, orgId, appId, entityNum, permItemId) ? 1 : 0;
    }

    /**
     * Every perm item granted or disabled on the form, and whether the user has it.
     */
    public static Map<String, Boolean> getHasPermItems(Long userId, String appId, String formNum) {
        Map<String, Boolean> items = new TreeMap<>();
        for (Object item : column("select distinct fitem from t_perm_grant where fkind in ('func', 'dis') and fappid = ? and fentitynum = ?",
                appId(appId), formNum)) {
            items.put((String) item, checkPermission(userId, appId, formNum, (String) item));
        }
        return items;
    }

    /**
     * Usable function grants: those that no disabled grant in the grant's own org takes away.
     */
    private static List<Map<String, Object>> usableFuncGrants(Long userId) {
        List<Map<String, Object>> dis = getUserGrants(userId, "dis");
        List<Map<String, Object>> grants = new ArrayList<>();
        for (Map<String, Object> grant : getUserGrants(userId, "func")) {
            if (matching(dis, (String) grant.get("appId"), (String) grant.get("entityNum"), (String) grant.get("item"), (Long) grant.get("orgId")).isEmpty()) {
                grants.add(grant);
            }
        }
        return grants;
    }

    public static boolean checkUserBizApp(Long userId, String appId) {
        return getUserBizApps(userId).contains(appId(appId));
    }

    public static List<String> getUserBizApps(Long userId) {
        Set<String> apps = new TreeSet<>();
        if (isSuperUser(userId)) {
            column("select fid from t_meta_app").forEach(appId -> apps.add((String) appId));
        } else {
            usableFuncGrants(userId).forEach(grant -> apps.add((String) grant.get("appId")));
        }
        return new ArrayList<>(apps);
    }

    public static Set<Long> getAppUser(String appId) {
        Set<Long> users = new TreeSet<>();
        for (Object userId : column("select distinct fownerid from t_perm_grant where fownertype = 'user'")) {
            if (checkUserBizApp(Long.valueOf((String) userId), appId)) {
                users.add(Long.valueOf((String) userId));
            }
        }
        return users;
    }

    /**
     * JSON of app id to the entities the user may use there.
     */
    public static String getUsableEntitiesInfo(Long userId) {
        Map<String, Set<String>> entities = new TreeMap<>();
        if (isSuperUser(userId)) {
            query("select fappid, fnumber from t_meta_entity").forEach(row -> entities.computeIfAbsent((String) row.get(0), k -> new TreeSet<>()).add((String) row.get(1)));
        } else {
            usableFuncGrants(userId).forEach(grant -> entities.computeIfAbsent((String) grant.get("appId"), k -> new TreeSet<>()).add((String) grant.get("entityNum")));
        }
        return SerializationUtils.toJsonString(entities);
    }

    /**
     * Every org for a super user or a grant in every org, else the grants' orgs.
     */
    private static HasPermOrgResult orgScope(boolean superUser, List<Map<String, Object>> grants) {
        Set<Long> orgs = new TreeSet<>();
        boolean allOrgs = superUser;
        for (Map<String, Object> grant : grants) {
            if (grant.get("orgId") == null) {
                allOrgs = true;
            } else {
                orgs.add((Long) grant.get("orgId"));
            }
        }
        return allOrgs ? new HasPermOrgResult(true, new TreeSet<>()) : new HasPermOrgResult(false, orgs);
    }

    public static HasPermOrgResult getUserHasPermOrgs(Long userId) {
        return orgScope(isSuperUser(userId), usableFuncGrants(userId));
    }

    public static HasPermOrgResult getAllPermOrgs(Long userId, String appId, String entityNum, String permItemId) {
        return orgScope(isSuperUser(userId), matching(usableFuncGrants(userId), appId(appId), entityNum, permItemId, null));
    }

    /**
     * The filters of the grants joined with or; null when there are none.
     */
    private static QFilter joinFilters(List<Map<String, Object>> grants) {
        QFilter filter = null;
        for (Map<String, Object> grant : grants) {
            QFilter next = QFilter.fromSerializedString((String) grant.get("value"));
            filter = filter == null ? next : filter.or(next);
        }
        return filter;
    }

    public static QFilter getDataRule(Long userId, String appId, String entityNum, String permItemId) {
        return joinFilters(getUserGrants(userId, "datarule", appId, entityNum, permItemId, null));
    }

    public static QFilter getDataRuleForBdProp(Long userId, String appId, String entityNum, String propKey) {
        return joinFilters(getUserGrants(userId, "datarule", appId, entityNum, propKey, null));
    }

    public static QFilter getOperationRuleFilter(Long userId, String appId, String entityNum, String operationKey, StringBuilder sbNotMatchTips) {
        return joinFilters(getUserGrants(userId, "oprule", appId, entityNum, operationKey, null));
    }

    public static List<Long> getUsersByRoleID(String roleId) {
        List<Long> users = new ArrayList<>();
        column("select distinct fownerid from t_perm_grant where fownertype = 'user' and fkind = 'role' and fitem = ?", roleId)
                .forEach(userId -> users.add(Long.valueOf((String) userId)));
        return users;
    }

    public static Set<String> getRolesByUser(Long userId) {
        Set<String> roles = new TreeSet<>();
        getGrants(USER, userId, "role").forEach(grant -> roles.add((String) grant.get("item")));
        return roles;
    }

    public static List<Long> getBizRolesByUserID(Long userId) {
        List<Long> roles = new ArrayList<>();
        getGrants(USER, userId, "busirole").forEach(grant -> roles.add(Long.valueOf((String) grant.get("item"))));
        return roles;
    }

    private static void assignRole(Long userId, String roleId, Long orgId) {
        if (query("select 1 from t_perm_grant where fownertype = 'user' and fownerid = ? and fkind = 'role' and fitem = ? and forgid is not distinct from ?",
                String.valueOf(userId), roleId, orgId).isEmpty()) {
            Map<String, Object> grant = new HashMap<>();
            grant.put("kind", "role");
            grant.put("orgId", orgId);
            grant.put("item", roleId);
            addGrants(USER, userId, List.of(grant));
        }
    }

    public static PermResult roleAssignUserDim(List<RoleAssignUserDimReq> reqList, PermLogReq permLogReq) {
        for (RoleAssignUserDimReq req : reqList) {
            req.getUserIds().forEach(userId -> assignRole(userId, req.getRoleId(), req.getOrgId()));
        }
        return new PermResult(true, null);
    }

    public static PermResult userAssignDimRole(List<UserAssignDimRoleReq> reqList, PermLogReq permLogReq) {
        for (UserAssignDimRoleReq req : reqList) {
            req.getRoleIds().forEach(roleId -> assignRole(req.getUserId(), roleId, req.getOrgId()));
        }
        return new PermResult(true, null);
    }

    public static UserScopeResult getAdminChargeUser(Long adminUserId, boolean mustQueryAll) {
        Set<Long> users = new TreeSet<>();
        getUserGrants(adminUserId, "chargeuser").forEach(grant -> users.add(Long.valueOf((String) grant.get("item"))));
        return new UserScopeResult(isSuperUser(adminUserId), users);
    }

    public static HasPermOrgResult getAdminChargeOrg(Long adminUserId, String orgViewType, boolean mustQueryAll) {
        List<Map<String, Object>> grants = new ArrayList<>();
        for (Map<String, Object> grant : getUserGrants(adminUserId, "chargeorg")) {
            if (Objects.equals(orgViewType, grant.get("value"))) {
                grants.add(grant);
            }
        }
        return orgScope(isSuperUser(adminUserId), grants);
    }

    public static List<String> getAdminChargeApps(Long adminUserId) {
        if (isSuperUser(adminUserId)) {
            return getUserBizApps(adminUserId);
        }
        Set<String> apps = new TreeSet<>();
        getUserGrants(adminUserId, "chargeapp").forEach(grant -> apps.add((String) grant.get("appId")));
        return new ArrayList<>(apps);
    }

    private static void addFieldGrant(FieldControlRule rule, Map<String, Object> grant) {
        (("noread".equals(grant.get("value"))) ? rule.getCanNotReadFields() : rule.getCanNotWriteFields()).add((String) grant.get("item"));
    }

    /**
     * The field rules of the user on the entity in every org together; none for a super user.
     */
    public static FieldControlRule getFieldRulesSum(Long userId, String appId, String entityNum) {
        FieldControlRule rule = new FieldControlRule();
        if (!isSuperUser(userId)) {
            getUserGrants(userId, "field", appId, entityNum, null, null).forEach(grant -> addFieldGrant(rule, grant));
        }
        return rule;
    }

    public static FieldControlRules getFieldControlRules(Long userId, String appId, String entityNum) {
        FieldControlRules rules = new FieldControlRules();
        List<Map<String, Object>> grants = isSuperUser(userId) ? List.of() : getUserGrants(userId, "field", appId, entityNum, null, null);
        for (Map<String, Object> grant : grants) {
            Long orgId = grant.get("orgId") == null ? FieldControlRules.EVERY_ORG : (Long) grant.get("orgId");
            addFieldGrant(rules.getOrgRules().computeIfAbsent(orgId, k -> new FieldControlRule()), grant);
        }
        for (Map<String, Object> grant : grants) {
            if (grant.get("orgId") == null) {
                rules.getOrgRules().values().forEach(rule -> addFieldGrant(rule, grant));
            }
        }
        return rules;
    }

    /**
     * Each pk gets the rule of its org, or the rule of every org.
     */
    public static PermRes<Map<String, FieldControlRule>> fieldControlRules2RuleMap(FieldControlRules2RuleReq req) {
        Map<Long, FieldControlRule> orgRules = req.getFieldControlRules().getOrgRules();
        Map<String, FieldControlRule> ruleMap = new LinkedHashMap<>();
        req.getPkOrgIds().forEach((pk, orgId) -> ruleMap.put(pk, orgRules.getOrDefault(orgId, orgRules.getOrDefault(FieldControlRules.EVERY_ORG, new FieldControlRule()))));
        return new PermRes<>(true, ruleMap);
    }

    /**
     * Each app's original app; an app that extends none is its own.
     */
    public static Map<String, String> getExtAppAndOrgnlAppRel(GetExtAppAndOrgnlAppRelReq req) {
        Map<String, String> apps = new LinkedHashMap<>();
        for (String appId : req.getAppIds()) {
            query("select coalesce(foriginalappid, fid) from t_meta_app where fid = ?", appId).forEach(row -> apps.put(appId, (String) row.get(0)));
        }
        return apps;
    }

    public static Map<String, String> getAppIdByFormNum(GetAppIdByFormNumReq req) {
        Map<String, String> apps = new LinkedHashMap<>();
        for (String formNum : req.getFormNums()) {
            query("select fappid from t_meta_entity where fnumber = ?", formNum).forEach(row -> apps.put(formNum, (String) row.get(0)));
        }
        return apps;
    }
}
