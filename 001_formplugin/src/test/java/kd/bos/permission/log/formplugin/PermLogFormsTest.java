/*
 * Drives each permission-log form through FormHost on the data/permlog.sql fixture and checks the
 * printed output. The checks cover header fields filled from custom parameters, the filters each
 * list receives, the before/after difference rows and the hidden panels. They also cover combo
 * items and, for the backup-period form, edit locks, notifications and the saved database row.
 * Every test runs a form through open, which places the SQL fixture option after the form key.
 * filter builds the expected JSON of the log-id filter.
 */
package kd.bos.permission.log.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.host.FormHost;

/**
 * Each log form opened through the form host on data/permlog.sql.
 */
class PermLogFormsTest {
    /**
     * JSON form of the filter perm_logid = id as printed in list filters. The id goes in unquoted,
     * so 1001 prints as "value":1001.
     */
    private static final String LOG_FILTER = "{\"property\":\"perm_logid\",\"cp\":\"=\",\"value\":%s}";

    private static String open(String... args) throws Exception {
        // Builds the form key, then --sql data/permlog.sql, then the remaining arguments. For
        // example, open("perm_log_admin", "eventId=1001") runs with perm_log_admin, --sql,
        // data/permlog.sql, eventId=1001. args must hold at least the form key.
        String[] all = new String[args.length + 2];
        all[0] = args[0];
        all[1] = "--sql";
        all[2] = "data/permlog.sql";
        System.arraycopy(args, 1, all, 3, args.length - 1);
        return FormHost.run(all);
    }

    private static String filter(long logId) {
        return String.format(LOG_FILTER, logId);
    }

    @Test
    void adminGroupLogShowsHeaderListsAndBaseInfoDiff() throws Exception {
        // Custom parameters are name=value pairs. eventId selects the log id used in list filters,
        // while number, itemNumber and itemName fill the eventid, adminnumber and admingroup
        // header fields.
        String out = open("perm_log_admin", "eventId=1001", "number=E1", "type=修改", "itemNumber=A02", "itemName=总部二", "operTime=2026-12-01");
        assertTrue(out.contains("field eventid = E1\n") && out.contains("field adminnumber = A02\n") && out.contains("field admingroup = 总部二\n"));
        // Each of these six lists must show exactly one filter, log id 1001, followed by a
        // newline.
        for (String list : new String[]{"function", "busiunit", "admorg", "extrausers", "app", "users"}) {
            assertTrue(out.contains("list " + list + " filters [" + filter(1001) + "]\n"), list);
        }
        assertTrue(out.contains("[0] {propertyname=编码, beforevalue=A01, aftervalue=A02}"));
        assertTrue(out.contains("[2] {propertyname=上级管理员组, beforevalue=总部组, aftervalue=分部组}"));
        assertTrue(out.contains("[5] {propertyname=是否叶子节点, beforevalue=是, aftervalue=否}"));
        assertTrue(out.contains("[6] {propertyname=管理员方案, beforevalue=方案甲, aftervalue=方案乙}"));
        assertTrue(out.contains("[7] {propertyname=管理员类别, beforevalue=类别甲, aftervalue=类别乙}"));
        assertTrue(out.contains("[8] {propertyname=是否领域管理员组, beforevalue=否, aftervalue=是}"));
        assertTrue(out.contains("[9] {propertyname=管理域, beforevalue=领域甲, aftervalue=领域乙}"));
        assertTrue(out.contains("[10] {propertyname=描述, beforevalue=旧, aftervalue=新}"));
        // An edit event hides no panel, unlike the admin_del case below.
        assertTrue(out.contains("hidden []"));
    }

    @Test
    void adminAddOrDeleteFiltersOnlyUsersAndHidesDiffPanels() throws Exception {
        // With typeNum admin_del, only the users list keeps the log filter, function gets none,
        // and the six difference panels are hidden.
        String out = open("perm_log_admin", "eventId=1001", "typeNum=admin_del");
        assertTrue(out.contains("list function filters []\n"));
        assertTrue(out.contains("list users filters [" + filter(1001) + "]\n"));
        assertTrue(out.contains("hidden [diff_baseinfo, diff_function, diff_busiunit, diff_admorg, extra_affect_users, diff_app]"));
    }

    @Test
    void businessRoleLogShowsDiffByName() throws Exception {
        String out = open("perm_log_bizrole", "eventId=1002", "itemNumber=BR2");
        assertTrue(out.contains("field roleid = BR2\n"));
        for (String list : new String[]{"role", "bcperm", "disperm", "dimrange", "users"}) {
            assertTrue(out.contains("list " + list + " filters [" + filter(1002) + "]\n"), list);
        }
        assertTrue(out.contains("[1] {propertyname=名称, beforevalue=销售, aftervalue=销售二}"));
        // Either order of joined user types is accepted, so the assertion does not depend on the
        // order in which they are joined.
        assertTrue(out.contains("[2] {propertyname=用户类型, beforevalue=员工; 客户, aftervalue=客户; 供应商}")
                || out.contains("[2] {propertyname=用户类型, beforevalue=客户; 员工, aftervalue=供应商; 客户}"));
        assertTrue(out.contains("[3] {propertyname=业务角色分组, beforevalue=销售组, aftervalue=采购组}"));
        assertTrue(out.contains("[4] {propertyname=描述, beforevalue=r1, aftervalue=r2}"));
    }

    @Test
    void userTypesInAnotherOrderOrAnEmptyDiffAddNoRow() throws Exception {
        // Any line starting with "entry " counts as a difference row, so a single row printed for
        // log 1006 or 1005 fails the test.
        assertFalse(open("perm_log_bizrole", "eventId=1006").contains("entry "));
        assertFalse(open("perm_log_comrole", "eventId=1005").contains("entry "));
    }

    @Test
    void commonRoleLogSplitsSchemesBySensitiveAndShowsDiff() throws Exception {
        String out = open("perm_log_comrole", "eventId=1003");
        for (String list : new String[]{"function", "fieldperm", "datarules", "datarange", "usescope", "users"}) {
            assertTrue(out.contains("list " + list + " filters [" + filter(1003) + "]\n"), list);
        }
        // Each scheme list gets the log filter plus a sensitive flag: "1" for fps_sensitive and
        // "0" for fps. A scheme therefore falls into one list only.
        assertTrue(out.contains("list fps_sensitive filters [" + filter(1003) + ", {\"property\":\"sensitive\",\"cp\":\"=\",\"value\":\"1\"}]"));
        assertTrue(out.contains("list fps filters [" + filter(1003) + ", {\"property\":\"sensitive\",\"cp\":\"=\",\"value\":\"0\"}]"));
        assertTrue(out.contains("[2] {propertyname=业务领域, beforevalue=财务会计, aftervalue=人力资源}"));
        // Only the prefix is matched, so the after value is left unchecked.
        assertTrue(out.contains("[3] {propertyname=用户类型, beforevalue=员工, aftervalue="));
        assertTrue(out.contains("[4] {propertyname=角色分组, beforevalue=财务组, aftervalue=人事组}"));
        assertTrue(out.contains("[5] {propertyname=系统预置, beforevalue=否, aftervalue=是}"));
        assertTrue(out.contains("[6] {propertyname=创建管理员组, beforevalue=总部组, aftervalue=分部组}"));
        assertTrue(out.contains("[7] {propertyname=使用范围, beforevalue=全部组织, aftervalue=本组织}"));
        assertTrue(out.contains("[8] {propertyname=备注, beforevalue=a, aftervalue=b}"));
    }

    @Test
    void directLogHeaderIsTheUserAndSchemesAreSplit() throws Exception {
        String out = open("perm_log_direct", "eventId=1003", "itemNumber=u01", "itemName=张三");
        assertTrue(out.contains("field usernumber = u01\n") && out.contains("field username = 张三\n"));
        // Unlike the common-role form, the direct form filters datarange twice by the same log id.
        // Its fps_sensitive list also carries a second log-id filter, with the sensitive condition
        // nested under ands.
        assertTrue(out.contains("list datarange filters [" + filter(1003) + ", " + filter(1003) + "]\n"));
        assertTrue(out.contains("list fps_sensitive filters [" + filter(1003) + ", {\"property\":\"perm_logid\",\"cp\":\"=\",\"value\":1003,"
                + "\"ands\":[{\"property\":\"sensitive\",\"cp\":\"=\",\"value\":\"1\"}]}]"));
        assertFalse(out.contains("list usescope"));
    }

    @Test
    void fieldPermSchemeLogShowsEntityComboAndScheme() throws Exception {
        String out = open("perm_log_fps", "eventId=1004", "number=E4");
        assertTrue(out.contains("field eventid = E4\n"));
        // The newline inside the expected text makes the entity name and number lines consecutive.
        assertTrue(out.contains("field entname = 物料\nfield entnumber = bd_material\n"));
        // Combo items print as value=caption pairs, here name and price.
        assertTrue(out.contains("combo controlfieldtype items name=名称 price=单价\n"));
        // This block fixes both the values and the printing order of the six scheme fields.
        assertTrue(out.contains("field op_item_name = 方案二\nfield op_item_number = FPS1\nfield fieldfrom = 1\n"
                + "field controlfieldtype = price\nfield controlmode = 2\nfield desc = 新\n"));
        assertTrue(out.contains("list users filters [" + filter(1004) + "]\n"));
    }

    @Test
    void userRoleLogsFilterTheirOneList() throws Exception {
        // operTime=t reaches operationtime as given, which shows that the parameter is copied as
        // text.
        String out = open("perm_log_userbusirole", "eventId=7", "number=E7", "operTime=t");
        assertTrue(out.contains("field eventid = E7\n") && out.contains("field operationtime = t\n"));
        assertTrue(out.contains("list bizuser filters [" + filter(7) + "]\n"));
        assertTrue(open("perm_log_userroledim", "eventId=8").contains("list dimuser filters [" + filter(8) + "]\n"));
    }

    @Test
    void aLogWithoutEventIdFillsNoHeaderAndFiltersByZero() throws Exception {
        // Without eventId no header field is printed, even though number is given, and the lists
        // filter by log id 0.
        String out = open("perm_log_admin", "number=E1");
        assertFalse(out.contains("field "));
        assertTrue(out.contains("list users filters [" + filter(0) + "]\n"));
    }

    @Test
    void backupPeriodEditIsSavedForSuperUserOrAdminOfType10() throws Exception {
        // --user sets the current user, and --set edits a cell as field:row=value. Here user 1
        // sets the period of row 4 to 12.
        String out = open("perm_log_baktimeset", "--user", "1", "--set", "archivea_period:4=12");
        assertTrue(out.contains("combo busitypeselect items admin=管理员组 busirole=业务角色"));
        // Row 4 is the fps type with id 5, which the database read below checks.
        assertTrue(out.contains("entry entryentity[4] {myfid=5, busitype=fps, busitypedesc=字段权限方案, archivea_period=12}"));
        assertTrue(out.contains("locked []\nnotification 保存成功。\n"));
        // Reads the saved row directly from the log database, to show that the period, the
        // modifier and the modify time were written.
        Row row = DB.queryDataSet("test", DBRoute.log, "select * from t_permlog_busitype where fid = 5", null).iterator().next();
        assertEquals(12, ((Number) row.get("farchivea_period")).intValue());
        assertEquals(1L, row.getLong("fmodifierid"));
        assertTrue(row.get("fmodify_time") != null);

        // User 2 may also save, while user 3 in the next test is refused.
        assertTrue(open("perm_log_baktimeset", "--user", "2", "--set", "archivea_period:0=3").contains("notification 保存成功。"));
        // A batch fill of rows 1 and 3 is one change event; the reloaded grid shows both saved.
        out = open("perm_log_baktimeset", "--user", "1", "--set", "archivea_period:1,3=9", "--click", "query");
        assertTrue(out.contains("[1] {myfid=2, busitype=busirole, busitypedesc=业务角色, archivea_period=9}"));
        assertTrue(out.contains("[3] {myfid=4, busitype=direct, busitypedesc=直接授权, archivea_period=9}"));
    }

    @Test
    void backupPeriodIsLockedForOtherUsers() throws Exception {
        String out = open("perm_log_baktimeset", "--user", "3", "--set", "archivea_period:0=3");
        // The refused edit is reported on the first line, and the grid keeps the fixture period of
        // 6.
        assertTrue(out.startsWith("refused archivea_period:0: locked\n"));
        assertTrue(out.contains("locked [archivea_period]") && !out.contains("notification"));
        assertTrue(out.contains("archivea_period=6}"));
    }

    @Test
    void queryReloadsTheGridWithTheSelectedBusiTypesOrAll() throws Exception {
        // The multi-select value has leading and trailing commas. Selecting admin and fps leaves
        // two entry rows, with fps at index 1.
        String out = open("perm_log_baktimeset", "--user", "1", "--set", "busitypeselect=,admin,fps,", "--click", "query");
        assertEquals(2, Arrays.stream(out.split("\n")).filter(line -> line.startsWith("entry ")).count());
        assertTrue(out.contains("entryentity[1] {myfid=5, busitype=fps,"));
        // A value of only a comma counts as no selection and reloads all seven business types.
        out = open("perm_log_baktimeset", "--user", "1", "--set", "busitypeselect=,", "--click", "query");
        assertEquals(7, Arrays.stream(out.split("\n")).filter(line -> line.startsWith("entry ")).count());
    }
}
