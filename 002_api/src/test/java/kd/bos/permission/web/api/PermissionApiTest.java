/*
 * Calls each permission endpoint through ApiHost against the data/perm.sql fixture and compares
 * the exact JSON text returned. Before each test the script is reloaded and every permission cache
 * is cleared, so writes and cached answers from one test do not reach the next. Most calls go
 * through post, which always acts as user 1. Helper endpoints wrap their payload in the OK
 * envelope. Role endpoints report failures in the same envelope with status false and error code
 * 35000.
 */
package kd.bos.permission.web.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.host.ApiHost;
import kd.bos.permission.cache.CacheMrg;

/**
 * Each endpoint answered through the API host on data/perm.sql.
 */
class PermissionApiTest {
    /**
     * Envelope prefix without the closing brace. ok appends the payload and the brace, so
     * ok("true") ends in "data":true}.
     */
    private static final String OK = "{\"status\":true,\"errorCode\":\"0\",\"message\":\"\",\"data\":";
    private static final String HELPER = "/kapi/v2/bos/perm/permissionServiceHelper/";
    /**
     * The object is left open so that each call can append its own fields and closing brace.
     * replace("3", "4") swaps only the user id, because the digit 3 appears nowhere else in this
     * prefix.
     */
    private static final String USER3_MATERIAL = "{\"userId\":3,\"appId\":\"app1\",\"entityNum\":\"bd_material\"";

    @BeforeEach
    void loadData() throws Exception {
        // The fixture is reloaded before the cache is cleared, so no answer built from earlier
        // data survives.
        DB.executeScript(Files.readString(Path.of("data/perm.sql")));
        CacheMrg.clearAllCache();
    }

    private static String post(String path, String body) throws Exception {
        // The second argument is the calling user's id, fixed at 1 here.
        return ApiHost.handle(path, "1", body);
    }

    private static String ok(String data) {
        return OK + data + "}";
    }

    private static String canView() throws Exception {
        // Shared probe: whether user 3 may view bd_material in app1 without dimension checks.
        return post(HELPER + "checkPermissionWithoutDim", USER3_MATERIAL + ",\"permItemId\":\"view\"}");
    }

    @Test
    void clearAllCacheOnlyForAdminOrSuperUser() throws Exception {
        assertEquals(ok("true"), canView());
        // User 3's function grants are deleted here, but canView still answers true until an
        // allowed caller clears the cache, which shows that the answer is cached.
        DB.execute(DBRoute.permission, "delete from t_perm_grant where fownerid = '3' and fkind = 'func'", null);
        // User 3 is refused by both clear endpoints, and each endpoint returns its own response
        // shape.
        assertEquals("{\"success\":false,\"message\":\"currUserId：3, is not admin or superUser.\",\"data\":null}",
                ApiHost.handle("/kapi/app/ClearAllPermCacheApi", "3", "{}"));
        assertEquals("{\"success\":false,\"message\":\"该用户没有访问权限。\"}", ApiHost.handle("/kapi/service/PermissionAPI/clearAllCache", "3", ""));
        assertEquals(ok("true"), canView());
        // User 2 may clear. Afterwards the deleted grant takes effect and canView turns false.
        assertEquals("{\"success\":true,\"message\":\"\",\"data\":{\"msg\":\"\",\"isSuccess\":\"true\"}}",
                ApiHost.handle("/kapi/app/ClearAllPermCacheApi", "2", "{}"));
        assertEquals(ok("false"), canView());

        assertEquals(ok("false"), post(HELPER + "isAdminUser", "{\"userId\":3}"));
        // Inserting an admin grant directly into the table leaves isAdminUser false until user 1
        // clears the cache through the service endpoint.
        DB.execute(DBRoute.permission, "insert into t_perm_grant(fownertype, fownerid, fkind, fitem) values ('user', '3', 'admin', '20')", null);
        assertEquals(ok("false"), post(HELPER + "isAdminUser", "{\"userId\":3}"));
        assertEquals("{\"success\":true,\"data\":null}", ApiHost.handle("/kapi/service/PermissionAPI/clearAllCache", "1", ""));
        assertEquals(ok("true"), post(HELPER + "isAdminUser", "{\"userId\":3}"));
    }

    @Test
    void businessRoleAddUpdateDeleteAndQueries() throws Exception {
        String role = "/kapi/v2/bos/perm/busiRole/";
        // The new business role gets id 2. A second add with the same number fails with code
        // 35000.
        assertEquals(ok("{\"success\":true,\"data\":2}"), post(role + "add", "{\"number\":\"BR_BUY\",\"name\":\"采购\",\"perms\":["
                + "{\"kind\":\"func\",\"appId\":\"app1\",\"entityNum\":\"bd_material\",\"item\":\"view\"},{\"kind\":\"dim\",\"item\":\"500\"}]}"));
        assertEquals("{\"status\":false,\"errorCode\":\"35000\",\"message\":\"业务角色编码已存在：BR_BUY\",\"data\":null}",
                post(role + "add", "{\"number\":\"BR_BUY\"}"));
        assertTrue(post(role + "getFuncPerm", "{\"number\":\"BR_BUY\"}").contains("\"item\":\"view\""));
        // update replaces the whole perm list: afterwards getFuncPerm is empty and only the dis
        // grant remains.
        post(role + "update", "{\"number\":\"BR_BUY\",\"perms\":[{\"kind\":\"dis\",\"appId\":\"app1\",\"entityNum\":\"bd_material\",\"item\":\"view\"}]}");
        assertEquals(ok("{\"success\":true,\"data\":[]}"), post(role + "getFuncPerm", "{\"number\":\"BR_BUY\"}"));
        assertTrue(post(role + "getDisPerm", "{\"number\":\"BR_BUY\"}").contains("\"kind\":\"dis\""));

        assertEquals(ok("{\"userIds\":[3]}"), post(role + "getAssignedUser", "{\"number\":\"BR_SALE\"}"));
        assertTrue(post(role + "getDimObjs", "{\"number\":\"BR_SALE\"}").contains("\"item\":\"300\""));
        assertEquals(ok("{\"success\":true,\"data\":[]}"), post(role + "getFieldPerm", "{\"number\":\"BR_SALE\"}"));
        assertEquals(ok("{\"dataRules\":[]}"), post(role + "getDataRule", "{\"number\":\"BR_SALE\"}"));
        String all = post(role + "getAllPerm", "{\"number\":\"BR_SALE\"}");
        assertTrue(all.contains("\"func\":[{\"kind\":\"func\",\"orgId\":null,\"appId\":\"app1\",\"entityNum\":\"bd_material\",\"item\":\"print\""), all);
        assertTrue(all.contains("\"dim\":[{\"kind\":\"dim\""), all);

        // Deleting BR_SALE removes user 3's only business role. A later update of BR_SALE reports
        // that it does not exist.
        post(role + "del", "{\"number\":\"BR_SALE\"}");
        assertEquals(ok("[]"), post(HELPER + "getBizRolesByUserID", "{\"userID\":3}"));
        assertEquals("{\"status\":false,\"errorCode\":\"35000\",\"message\":\"业务角色不存在：BR_SALE\",\"data\":null}",
                post(role + "update", "{\"number\":\"BR_SALE\",\"name\":\"x\"}"));
    }

    @Test
    void commonRoleAddUpdateEnableListsAndUsers() throws Exception {
        String role = "/kapi/v2/bos/perm/comrole/";
        // Common role ids come back as strings whose value is not fixed, so only the prefix is
        // checked.
        assertTrue(post(role + "add", "{\"number\":\"R_NEW\",\"name\":\"新\"}").startsWith(OK + "{\"success\":true,\"data\":\""));
        post(role + "update", "{\"number\":\"R_NEW\",\"remark\":\"备注\"}");
        assertTrue(post(role + "getList", "{}").contains("\"number\":\"R_NEW\",\"name\":\"新\",\"enable\":\"1\",\"remark\":\"备注\"}"));
        assertEquals(ok("{\"roles\":[{\"id\":\"r2\",\"number\":\"R_OFF\",\"name\":\"停用角色\",\"enable\":\"0\",\"remark\":null}]}"),
                post(role + "getList", "{\"enable\":false}"));
        // Page 2 with page size 2 over three roles holds the third role, R_OFF, and total still
        // reports 3.
        String page = post(role + "getPageList", "{\"req\":{},\"pageReq\":{\"pageNum\":2,\"pageSize\":2}}");
        assertTrue(page.contains("\"number\":\"R_OFF\"") && page.endsWith("],\"total\":3,\"pageNum\":2,\"pageSize\":2}}"), page);

        String delete = USER3_MATERIAL + ",\"permItemId\":\"delete\"}";
        // The delete check turns from false to true once R_OFF is enabled, so the disabled role's
        // grants were not counted before.
        assertEquals(ok("false"), post(HELPER + "checkPermissionWithoutDim", delete));
        post(role + "enableChange", "{\"number\":\"R_OFF\",\"enable\":true}");
        assertEquals(ok("true"), post(HELPER + "checkPermissionWithoutDim", delete));

        assertEquals(ok("{\"dimUsers\":[{\"orgId\":200,\"userId\":3}]}"), post(role + "getAssignedDimUser", "{\"number\":\"R_OFF\"}"));
        // After R_OFF is deleted, user 3 keeps only r1, and a later enableChange on R_OFF fails
        // with code 35000.
        post(role + "del", "{\"number\":\"R_OFF\"}");
        assertEquals(ok("[\"r1\"]"), post(HELPER + "getRolesByUser", "{\"userId\":3}"));
        assertEquals("{\"status\":false,\"errorCode\":\"35000\",\"message\":\"通用角色不存在：R_OFF\",\"data\":null}",
                post(role + "enableChange", "{\"number\":\"R_OFF\"}"));
    }

    @Test
    void operationRulesAreJoinedAcrossGrants() throws Exception {
        // The expected rule is status = B or amount < 1000. The operation-rule endpoint returns it
        // under the audit key, while the helper returns the bare filter for operationKey audit.
        String rule = "{\"property\":\"status\",\"cp\":\"=\",\"value\":\"B\",\"ors\":[{\"property\":\"amount\",\"cp\":\"<\",\"value\":1000}]}";
        assertEquals(ok("{\"rules\":{\"audit\":" + rule + "}}"), post("/kapi/v2/bos/perm/operationRule/getOperationRule", USER3_MATERIAL + "}"));
        assertEquals(ok(rule), post(HELPER + "getOperationRuleFilter", USER3_MATERIAL + ",\"operationKey\":\"audit\",\"sbNotMatchTips\":\"\"}"));
    }

    @Test
    void licenceSchemeCacheResetDoesEachStep() throws Exception {
        // After the reset there is exactly one cache row: the licence signature of scheme 1 with
        // an empty value. Two schemes then have a public key equal to their default key.
        assertEquals(ok("true"), post("/kapi/v2/bos/perm/permissionScheme/resetLicenceSchemeCache", "{\"schemeId\":1}"));
        assertEquals(1, count("select * from t_perm_schemecache"));
        assertEquals(1, count("select * from t_perm_schemecache where fschemeid = '1' and fkey = 'LICENCE-SIGNATURE' and fvalue = ''"));
        assertEquals(2, count("select * from t_perm_scheme where fpublickey = fdefaultkey"));
    }

    /**
     * Counts the rows that a query on the permission route returns.
     */
    private static int count(String sql) {
        int rows = 0;
        for (Object row : DB.queryDataSet("test", DBRoute.permission, sql, null)) {
            rows++;
        }
        return rows;
    }

    @Test
    void userDirectPermsAndCopy() throws Exception {
        String direct = "/kapi/v2/bos/perm/userDirectPerm/";
        String func = post(direct + "getUserFunctionPerm", "{\"userId\":3}");
        // User 3's direct function perms include view and edit but not print.
        assertTrue(func.contains("\"item\":\"view\"") && func.contains("\"item\":\"edit\"") && !func.contains("print"), func);
        assertTrue(post(direct + "getUserFieldPerm", "{\"userId\":3}").contains("\"item\":\"price\",\"value\":\"noread\""));
        assertTrue(post(direct + "getUserDisFunctionPerm", "{\"userId\":3}").contains("\"kind\":\"dis\",\"orgId\":100"));
        assertTrue(post(direct + "getUserAllPerm", "{\"userId\":3}").contains("\"role\":[{\"kind\":\"role\",\"orgId\":200"));

        // Copying twice must give the same text as copying once. User 4's function perms end up
        // equal to user 3's, with nothing doubled.
        assertEquals(ok("{\"perms\":[]}"), post(direct + "getUserFunctionPerm", "{\"userId\":4}"));
        post(direct + "copyUserPerm", "{\"srcUserId\":3,\"targetUserIds\":[4]}");
        post(direct + "copyUserPerm", "{\"srcUserId\":3,\"targetUserIds\":[4]}");
        assertEquals(func, post(direct + "getUserFunctionPerm", "{\"userId\":4}"));
        // After the copy, user 4 passes a print check, although print is absent from the direct
        // function list compared above.
        assertEquals(ok("true"), post(HELPER + "checkPermissionWithoutDim", USER3_MATERIAL.replace("3", "4") + ",\"permItemId\":\"print\"}"));
    }

    @Test
    void appAndFormLookUps() throws Exception {
        // An extension app maps to its original app, and an app without one maps to itself.
        assertEquals(ok("{\"app1ext\":\"app1\",\"app2\":\"app2\"}"), post(HELPER + "getExtAppAndOrgnlAppRel", "{\"req\":{\"appIds\":[\"app1ext\",\"app2\"]}}"));
        assertEquals(ok("{\"bd_material\":\"app1\"}"), post(HELPER + "getAppIdByFormNum", "{\"req\":{\"formNums\":[\"bd_material\"]}}"));
        // With an empty body, the endpoint returns the main-org property of each
        // permission-controlled entity.
        assertEquals(ok("{\"bd_material\":{\"mainOrg\":\"createorg\"},\"hr_employee\":{\"mainOrg\":\"org\"}}"), post(HELPER + "getPermControlType", ""));
    }

    @Test
    void permissionChecksWhereDisabledWinsAndSuperUserPasses() throws Exception {
        assertEquals(ok("true"), post(HELPER + "checkPermissionWithoutDim", "{\"userId\":3,\"appId\":\"fi\",\"entityNum\":\"bd_material\",\"permItemId\":\"view\"}"));
        // edit appears among user 3's direct function perms, yet this check is false, so user 3's
        // dis entry outweighs the grant.
        assertEquals(ok("false"), post(HELPER + "checkPermissionWithoutDim", USER3_MATERIAL + ",\"permItemId\":\"edit\"}"));
        // Users 1 and 6 pass the same edit check that user 3 fails.
        assertEquals(ok("true"), post(HELPER + "checkPermissionWithoutDim", USER3_MATERIAL.replace("3", "1") + ",\"permItemId\":\"edit\"}"));
        assertEquals(ok("true"), post(HELPER + "checkPermissionWithoutDim", USER3_MATERIAL.replace("3", "6") + ",\"permItemId\":\"edit\"}"));
        // The check with dimension answers 1 or 0 instead of true or false: print passes in org
        // 300 and view fails in org 200.
        assertEquals(ok("1"), post(HELPER + "checkPermissionWithDim", USER3_MATERIAL + ",\"orgId\":300,\"permItemId\":\"print\"}"));
        assertEquals(ok("0"), post(HELPER + "checkPermissionWithDim", USER3_MATERIAL + ",\"orgId\":200,\"permItemId\":\"view\"}"));
        assertEquals(ok("{\"delete\":false,\"edit\":false,\"print\":true,\"view\":true}"),
                post(HELPER + "getHasPermItems", "{\"userId\":3,\"appId\":\"app1\",\"formNum\":\"bd_material\"}"));
        assertEquals(ok("[\"app1\",\"app2\"]"), post(HELPER + "getUserBizApps", "{\"userId\":3}"));
        assertEquals(ok("true"), post(HELPER + "checkUserBizApp", "{\"userID\":3,\"appID\":\"hr\"}"));
        assertEquals(ok("[1,3]"), post(HELPER + "getAppUser", "{\"appId\":\"app2\"}"));
        // The payload is a JSON string that holds JSON, hence the escaped quotes. It maps each app
        // to its entity numbers.
        assertEquals(ok("\"{\\\"app1\\\":[\\\"bd_material\\\"],\\\"app2\\\":[\\\"hr_employee\\\"]}\""), post(HELPER + "getUsableEntitiesInfo", "{\"userId\":3}"));
    }

    @Test
    void orgScopes() throws Exception {
        // User 3 gets an explicit org list with allOrgPerm false. User 1 gets allOrgPerm true with
        // an empty list, so an empty list means every org only when the flag is set.
        assertEquals(ok("{\"allOrgPerm\":false,\"hasPermOrgs\":[100,200,300]}"), post(HELPER + "getUserHasPermOrgs", "{\"userId\":3}"));
        assertEquals(ok("{\"allOrgPerm\":true,\"hasPermOrgs\":[]}"), post(HELPER + "getUserHasPermOrgs", "{\"userId\":1}"));
        assertEquals(ok("{\"allOrgPerm\":true,\"hasPermOrgs\":[]}"), post(HELPER + "getAllPermOrgs", USER3_MATERIAL.replace("3", "5") + ",\"permItemId\":\"view\"}"));
        assertEquals(ok("{\"allOrgPerm\":false,\"hasPermOrgs\":[100]}"), post(HELPER + "getAllPermOrgs", USER3_MATERIAL + ",\"permItemId\":\"view\"}"));
        // edit yields no orgs, which agrees with the false edit check in the permission test.
        assertEquals(ok("{\"allOrgPerm\":false,\"hasPermOrgs\":[]}"), post(HELPER + "getAllPermOrgs", USER3_MATERIAL + ",\"permItemId\":\"edit\"}"));
    }

    @Test
    void dataRulesAreJoinedWithOr() throws Exception {
        // User 3's two data rules are joined with or: createorg = 100 or creator = 3.
        assertEquals(ok("{\"property\":\"createorg\",\"cp\":\"=\",\"value\":100,\"ors\":[{\"property\":\"creator\",\"cp\":\"=\",\"value\":3}]}"),
                post(HELPER + "getDataRule", USER3_MATERIAL + ",\"permItemId\":\"view\"}"));
        assertEquals(ok("{\"property\":\"id\",\"cp\":\"in\",\"value\":[1,2]}"), post(HELPER + "getDataRuleForBdProp", USER3_MATERIAL + ",\"propKey\":\"unit\"}"));
        // A property with no rule gives null data, not an empty filter.
        assertEquals(ok("null"), post(HELPER + "getDataRuleForBdProp", USER3_MATERIAL + ",\"propKey\":\"size\"}"));
    }

    @Test
    void roleMembershipAndAssignments() throws Exception {
        assertEquals(ok("[3]"), post(HELPER + "getUsersByRoleID", "{\"roleId\":\"r1\"}"));
        assertEquals(ok("[\"r1\",\"r2\"]"), post(HELPER + "getRolesByUser", "{\"userId\":3}"));
        assertEquals(ok("[1]"), post(HELPER + "getBizRolesByUserID", "{\"userID\":3}"));
        // Role r1, numbered R_ACC, is assigned to user 4 in org 100 through both endpoints. The
        // list below still shows each org and user pair only once.
        post(HELPER + "roleAssignUserDim", "{\"reqList\":[{\"roleId\":\"r1\",\"orgId\":100,\"userIds\":[4,3]}],\"permLogReq\":{}}");
        post(HELPER + "userAssignDimRole", "{\"reqList\":[{\"userId\":4,\"orgId\":100,\"roleIds\":[\"r1\"]}]}");
        assertEquals(ok("{\"dimUsers\":[{\"orgId\":100,\"userId\":3},{\"orgId\":200,\"userId\":3},{\"orgId\":100,\"userId\":4}]}"),
                post("/kapi/v2/bos/perm/comrole/getAssignedDimUser", "{\"number\":\"R_ACC\"}"));
        // The new assignment lets user 4 view hr_employee in org 100.
        assertEquals(ok("1"), post(HELPER + "checkPermissionWithDim", "{\"userId\":4,\"orgId\":100,\"appId\":\"app2\",\"entityNum\":\"hr_employee\",\"permItemId\":\"view\"}"));
    }

    @Test
    void adminsAndWhatTheyHaveInCharge() throws Exception {
        assertEquals(ok("true"), post(HELPER + "isAdminUser", "{\"userId\":2}"));
        assertEquals(ok("false"), post(HELPER + "isSuperUser", "{\"userId\":2}"));
        // Admin 2 is in charge of users 3 and 4, of org 200 under view type 15, and of app1 only.
        // User 1 gets all three apps of the fixture.
        assertEquals(ok("{\"allUser\":false,\"userIds\":[3,4]}"), post(HELPER + "getAdminChargeUser", "{\"adminUserId\":2}"));
        assertEquals(ok("{\"allOrgPerm\":false,\"hasPermOrgs\":[200]}"), post(HELPER + "getAdminChargeOrg", "{\"adminUserId\":2,\"orgViewType\":\"15\"}"));
        assertEquals(ok("[\"app1\"]"), post(HELPER + "getAdminChargeApps", "{\"adminUserId\":2}"));
        assertEquals(ok("[\"app1\",\"app1ext\",\"app2\"]"), post(HELPER + "getAdminChargeApps", "{\"adminUserId\":1}"));
    }

    @Test
    void fieldRulesSumPerOrgAndPerPk() throws Exception {
        // The sum over orgs lists a field if any org makes it unreadable or unwritable. Here price
        // comes from org 100 and name from both orgs.
        assertEquals(ok("{\"canNotReadFields\":[\"price\"],\"canNotWriteFields\":[\"name\"]}"), post(HELPER + "getFieldRulesSum", USER3_MATERIAL + "}"));
        String rules = post(HELPER + "getFieldControlRules", USER3_MATERIAL + "}");
        assertEquals(ok("{\"orgRules\":{\"0\":{\"canNotReadFields\":[],\"canNotWriteFields\":[\"name\"]},"
                + "\"100\":{\"canNotReadFields\":[\"price\"],\"canNotWriteFields\":[\"name\"]}}}"), rules);
        // Strips the envelope prefix and the final brace, so the rules map can be sent back as
        // input.
        String data = rules.substring(OK.length(), rules.length() - 1);
        // pk 9001, in org 100, gets org 100's rules. pk 9002, in org 555, which has no entry, gets
        // the rules under org 0.
        assertEquals(ok("{\"success\":true,\"data\":{\"9001\":{\"canNotReadFields\":[\"price\"],\"canNotWriteFields\":[\"name\"]},"
                + "\"9002\":{\"canNotReadFields\":[],\"canNotWriteFields\":[\"name\"]}}}"),
                post(HELPER + "fieldControlRules2RuleMap", "{\"req\":{\"fieldControlRules\":" + data + ",\"pkOrgIds\":{\"9001\":100,\"9002\":555}}}"));
    }
}
