/*
 * Shows the base-information differences recorded in a permission log entry about an administrator
 * group, next to the lists of affected items. getFieldAndKey pairs form fields with custom
 * parameter keys. getBillList picks which list controls apply, based on the "typeNum" parameter.
 * After new data is created, the log's diff_content is read, decompressed and parsed from JSON
 * into before and after AdmGroup snapshots, and each changed property is reported against the
 * perm_admingroup entity metadata. Parent group, scheme, type and domain ids are resolved to
 * names, so the report shows readable values.
 */
package kd.bos.permission.log.formplugin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.helper.AdminGroupHelper;
import kd.bos.permission.cache.helper.ConstantsHelper;
import kd.bos.permission.cache.util.StrUtil;
import kd.bos.permission.model.perm.AdmGroup;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;

public class PermLogAdminPlugin extends PermLogPlugin{

    @Override
    public Map<String, String> getFieldAndKey() {
        // Pairs each form field key with the custom parameter key it corresponds to; the same five
        // pairs are returned on every call.
        Map<String, String> modelNameAndCustomParam = new HashMap<>(5);
        modelNameAndCustomParam.put("eventid", "number");
        modelNameAndCustomParam.put("eventtype", "type");
        modelNameAndCustomParam.put("adminnumber", "itemNumber");
        modelNameAndCustomParam.put("admingroup", "itemName");
        modelNameAndCustomParam.put("operationtime", "operTime");
        return modelNameAndCustomParam;
    }

    @Override
    public List<BillList> getBillList() {
        List<BillList> billLists = new ArrayList<>(8);
        String busiType = (String)getView().getFormShowParameter().getCustomParam("typeNum");
        // For add and delete events, the panels for base-info, function, business unit, admin org,
        // extra affected users and app differences are hidden and no lists are added here. Any
        // other or missing typeNum adds those five lists instead.
        if("admin_add".equals(busiType) || "admin_del".equals(busiType)) {
            getView().setVisible(false,"diff_baseinfo", "diff_function", "diff_busiunit", "diff_admorg", "extra_affect_users", "diff_app");
        }else {
            billLists.add(getControl("function"));
            billLists.add(getControl("busiunit"));
            billLists.add(getControl("admorg"));
            billLists.add(getControl("extrausers"));
            billLists.add(getControl("app"));
        }
        // Users is appended in both branches, so it is the only list for add/delete and the sixth
        // otherwise.
        billLists.add(getControl("users"));
        return billLists;
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // The diff is loaded once, when the form's data is first created, after the parent's own
        // handling.
        loadBaseInfoDiff();
    }

    /**
     * 查询日志信息中 属性 diff_content
     */
    private void loadBaseInfoDiff() {
        // Rows are selected by the current log id, and each row returned is processed the same
        // way.
        QFilter[] filters = {
                new QFilter("id", "=",getLogId())
        };
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("PermLogAdminPlugin.loadBaseInfoDiff"
                , "perm_log", "diff_content", filters, "")){
            MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType("perm_admingroup");
            for (Row row  : dataSet){
                String diffContent = row.getString("diff_content");
                // Rows with an empty diff_content add nothing and are skipped rather than
                // decompressed.
                if (StringUtils.isEmpty(diffContent)){
                    continue;
                }
                String uncompress = StrUtil.uncompress(diffContent);
                // 将json 解析为 map  实体
                ObjectMapper mapper = new ObjectMapper();
                Map<String, Object> diffMap = mapper.readValue(uncompress, Map.class);
                // Each snapshot map is written back to JSON and read as AdmGroup, so Jackson turns
                // the untyped nested map into a typed object.
                AdmGroup before = mapper.readValue(mapper.writeValueAsString(diffMap.get("baseInfoDB_pre")), AdmGroup.class);
                AdmGroup after = mapper.readValue(mapper.writeValueAsString(diffMap.get("baseInfoDB_after")), AdmGroup.class);

                // Number and name go to comparePropertyDiff without a prior equality check, while
                // later fields are checked with Objects.equals first.
                comparePropertyDiff(dataEntityType.getProperty("number"), before.getNumber(), after.getNumber());// 编码对比
                comparePropertyDiff(dataEntityType.getProperty("name"), before.getName(), after.getName());// 名称对比
                if (!Objects.equals(before.getParent(), after.getParent())){// 父节点 id 不同
                    // Both parent ids are fetched in one lookup. A parent that is not found in the
                    // result is shown as an empty string.
                    Map<Long, AdmGroup> admGroupInfoMap = AdminGroupHelper.getAdmGroupInfoMap(Sets.newHashSet(before.getParent(), after.getParent()));
                    addPropertyDiff(dataEntityType.getProperty("parent"),
                            null == admGroupInfoMap.get(before.getParent()) ? "" :admGroupInfoMap.get(before.getParent()).getName() ,
                            null == admGroupInfoMap.get(after.getParent())? "" : admGroupInfoMap.get(after.getParent()).getName());
                }
                if (!Objects.equals(before.getLevel(), after.getLevel())){ // 节点层级不同
                    addPropertyDiff(dataEntityType.getProperty("level"), before.getLevel(), after.getLevel());
                }
                if (!Objects.equals(before.getLongNum(), after.getLongNum())){ // 长编码不同
                    addPropertyDiff(dataEntityType.getProperty("longnumber"), before.getLongNum(), after.getLongNum());
                }
                if (!Objects.equals(before.isLeaf(), after.isLeaf())){ // 是否叶子节点
                    // The leaf flag is shown as the localized yes/no description rather than
                    // true/false.
                    addPropertyDiff(dataEntityType.getProperty("isleaf"), before.isLeaf() ? ConstantsHelper.getYesDesc() : ConstantsHelper.getNoDesc(), after.isLeaf() ? ConstantsHelper.getYesDesc() : ConstantsHelper.getNoDesc());
                }
                if (!Objects.equals(before.getAdminScheme(), after.getAdminScheme())){ // 管理员方案
                    // A null scheme is shown as empty. A non-null id is resolved by
                    // getAdminSchemeName, which falls back to the id text.
                    comparePropertyDiff(dataEntityType.getProperty("adminscheme"), null == before.getAdminScheme() ? "" : getAdminSchemeName(before.getAdminScheme()),
                            null == after.getAdminScheme() ? "" : getAdminSchemeName(after.getAdminScheme()));
                }
                if (!Objects.equals(before.getAdminType(), after.getAdminType())){ // 管理员类别
                    // Same null handling as the scheme, resolved through getAdminTypeName.
                    comparePropertyDiff(dataEntityType.getProperty("admintype"), null == before.getAdminType() ? "" : getAdminTypeName(before.getAdminType()),
                            null == after.getAdminType() ? "" : getAdminTypeName(after.getAdminType()));
                }
                if (!Objects.equals(before.domainGroup(), after.domainGroup())){
                    comparePropertyDiff(dataEntityType.getProperty("isdomain"), before.domainGroup() ? ConstantsHelper.getYesDesc() :ConstantsHelper.getNoDesc(),
                            after.domainGroup() ? ConstantsHelper.getYesDesc() :ConstantsHelper.getNoDesc());
                }
                if (!Objects.equals(before.getDomain(), after.getDomain())){
                    // Same null handling as the scheme, resolved through getAdminDomainName.
                    comparePropertyDiff(dataEntityType.getProperty("domain"), null == before.getDomain() ? "" : getAdminDomainName(before.getDomain()),
                            null == after.getDomain() ? "" : getAdminDomainName(after.getDomain()));
                }
                if (!Objects.equals(before.getDescription(), after.getDescription())){
                    comparePropertyDiff(dataEntityType.getProperty("description"), before.getDescription(), after.getDescription()); //备注/描述
                }
            }
        }catch (Exception e){
            // Any failure while reading, decompressing or parsing is logged and ends the whole
            // diff load, so rows after the failing one are not processed.
            log.error("管理员组基本信息展示发生异常。", e);
        }

    }


    /**
     * 根据  admin domain id 查询 admin domain name
     * @param domainId 管理域 id
     * @return adminDomain name
     */
    private String getAdminDomainName(Long domainId){
        // Loads the admin domain record by id and returns its name. When no record is found, the
        // id itself is returned as text, e.g. 1001 gives "1001".
        DynamicObject dyn = BusinessDataServiceHelper.loadSingle(domainId, "perm_admindomain");
        return null == dyn ? String.valueOf(domainId) : dyn.getString("name");
    }

    private String getAdminSchemeName(Long adminScheme){
        // Same lookup and fallback as getAdminDomainName, against perm_adminscheme.
        DynamicObject dyn = BusinessDataServiceHelper.loadSingle(adminScheme, "perm_adminscheme");
        return null == dyn ? String.valueOf(adminScheme) : dyn.getString("name");
    }

    private String getAdminTypeName(Long adminType){
        // Same lookup and fallback, against perm_admintype.
        DynamicObject dyn = BusinessDataServiceHelper.loadSingle(adminType, "perm_admintype");
        return null == dyn ? String.valueOf(adminType) : dyn.getString("name");
    }
}
