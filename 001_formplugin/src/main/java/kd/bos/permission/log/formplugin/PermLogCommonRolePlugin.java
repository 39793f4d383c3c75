/*
 * Shows one role's permission-change log entry. The base class filters the eight embedded lists by
 * log id and fills the header, and this class narrows the two field-permission-scheme lists by
 * sensitivity. It also builds a table of changed basic properties from the log's compressed diff,
 * which holds a before and an after role snapshot. Each compared property that differs becomes one
 * row through the base class's addPropertyDiff, with ids (apps, user types, groups, admin groups,
 * combo values) resolved to readable names.
 */
package kd.bos.permission.log.formplugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.AppInfo;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.cache.helper.AppHelper;
import kd.bos.permission.cache.helper.ConstantsHelper;
import kd.bos.permission.cache.util.StrUtil;
import kd.bos.permission.model.perm.ComRole;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;

/**
 * <p>平台角色下单据列表页面.
 */
public class PermLogCommonRolePlugin extends PermLogPlugin {
    @Override
    public List<BillList> getBillList() {
        // Both this class and the base class call getBillList during initialize, so every list
        // here gets the log-id filter and then the sensitivity listener; "fps_sensitive" and "fps"
        // differ only by that listener.
        List<BillList> billList = new ArrayList<>(8);
        billList.add(this.<BillList>getControl("function"));
        billList.add(this.<BillList>getControl("fps_sensitive"));
        billList.add(this.<BillList>getControl("fps"));

        billList.add(this.<BillList>getControl("fieldperm"));
        billList.add(this.<BillList>getControl("datarules"));
        billList.add(this.<BillList>getControl("datarange"));

        billList.add(this.<BillList>getControl("usescope"));

        billList.add(this.<BillList>getControl("users"));
        return billList;
    }

    @Override
    public void initialize() {
        // super.initialize registers the log-id filter first; the private method below adds a
        // second listener, because the base class's private method of the same name is not
        // overridden.
        super.initialize();
        addSetFilterListeners();
    }

    /**
     * 给列表添加过滤条件.
     */
    private void addSetFilterListeners() {
        List<BillList> billList = getBillList();
        if (CollectionUtils.isEmpty(billList)) {
            return;
        }
        for (BillList billlist : billList) {
            // The listener appends to the event's existing filters, so the base log-id condition
            // still applies; lists other than the two scheme lists are left unchanged.
            billlist.addSetFilterListener(setFilterEvent -> {
                List<QFilter> qFilters = setFilterEvent.getQFilters();

                //只有字段权限方案列表需要按是否敏感增加过滤条件
                String key = ((BillList)setFilterEvent.getSource()).getKey();
                if (Objects.equals("fps_sensitive", key)) {
                    qFilters.add(new QFilter("sensitive", "=", "1"));
                } else if (Objects.equals("fps", key)) {
                    qFilters.add(new QFilter("sensitive", "=", "0"));
                }
            });
        }
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // Runs even when the log id is 0, in which case the query asks perm_log for id 0.
        loadBaseInfoDiff();
    }

    /**
     * 加载基本信息变更差异。
     */
    private void loadBaseInfoDiff() {
        QFilter[] filters = new QFilter[] {new QFilter("id", "=", getLogId())};

        // Any exception in the loop is caught below and logged, so rows already added stay and the
        // remaining rows are skipped.
        try (DataSet dataSet =
            QueryServiceHelper.queryDataSet("PermLogCommonRolePlugin.loadBaseInfoDiff", "perm_log", "diff_content", filters, "")) {
            //加载实体对象，用于获取字段标题。
            MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType("perm_role");
            String diffContent;
            String uncompress;
            ObjectMapper mapper;
            Map<String, Object> diffMap;
            ComRole beforeRole;
            ComRole afterRole;
            for (Row row : dataSet) {
                diffContent = row.getString("diff_content");
                if (StringUtils.isEmpty(diffContent)) {
                    continue;
                }
                // After uncompressing, the diff is a JSON object whose "baseInfoDB_pre" and
                // "baseInfoDB_after" entries hold the two snapshots.
                uncompress = StrUtil.uncompress(diffContent);
                mapper = new ObjectMapper();
                diffMap = mapper.readValue(uncompress, Map.class);
                // Each snapshot comes back as a generic value inside the map, so it is written
                // back to JSON and read again to bind it to ComRole.
                beforeRole = mapper.readValue(mapper.writeValueAsString(diffMap.get("baseInfoDB_pre")), ComRole.class);
                afterRole = mapper.readValue(mapper.writeValueAsString(diffMap.get("baseInfoDB_after")), ComRole.class);

                //编号，名称。
                comparePropertyDiff(dataEntityType.getProperty("number"), beforeRole.getNumber(), afterRole.getNumber());
                comparePropertyDiff(dataEntityType.getProperty("name"), beforeRole.getName(), afterRole.getName());

                //业务域。
                if (!Objects.equals(beforeRole.getBizDomainId(), afterRole.getBizDomainId())) {
                    // The ids are compared raw but shown as app names; an empty id shows as "".
                    addPropertyDiff(dataEntityType.getProperty("bizdomain"), getAppName(beforeRole.getBizDomainId()),
                        getAppName(afterRole.getBizDomainId()));
                }

                //用户类型。
                if (!Objects.equals(beforeRole.getType(), afterRole.getType())) {
                    // Role type holds comma-separated user type ids; e.g. "1,2" before and "2,1"
                    // after differ as strings but both split to {1,2}, so compareCollection
                    // returns true and no row is added.
                    Set<String> beforeTypeIds = splitIds(beforeRole.getType());
                    Set<String> afterTypeIds = splitIds(afterRole.getType());
                    //如果只是顺序不同，不记录日志。
                    if (!compareCollection(beforeTypeIds, afterTypeIds)) {
                        // All user types come from the cache, and getNames joins the matching
                        // names with "; ".
                        Map<Object, DynamicObject> objMap =
                            BusinessDataServiceHelper.loadFromCache("bos_usertype", null);

                        addPropertyDiff(dataEntityType.getProperty("roletype"), getNames(objMap, beforeTypeIds),
                            getNames(objMap, afterTypeIds));
                    }
                }

                //组别。
                if (!Objects.equals(beforeRole.getGroupId(), afterRole.getGroupId())) {
                    Map<Object, DynamicObject> objMap = BusinessDataServiceHelper.loadFromCache("perm_rolegroup", "name",
                        new QFilter[] {new QFilter("id", "in", new String[] {beforeRole.getGroupId(), afterRole.getGroupId()})});

                    addPropertyDiff(dataEntityType.getProperty("group"), getName(objMap, beforeRole.getGroupId()),
                        getName(objMap, afterRole.getGroupId()));
                }

                //是否系统级别。
                comparePropertyDiff(dataEntityType.getProperty("issystem"),
                    beforeRole.isSystem() ? ConstantsHelper.getYesDesc() : ConstantsHelper.getNoDesc(),
                    (afterRole.isSystem() ? ConstantsHelper.getYesDesc() : ConstantsHelper.getNoDesc()));

                //创建角色管理员组。
                if (!Objects.equals(beforeRole.getCreateAdminGrp(), afterRole.getCreateAdminGrp())) {
                    // An empty admin group becomes 0 so both sides share the long-based filter and
                    // lookup; a non-numeric value throws NumberFormatException and ends the loop
                    // through the outer catch.
                    long beforeId = StringUtils.isEmpty(beforeRole.getCreateAdminGrp()) ? 0L : Long.parseLong(beforeRole.getCreateAdminGrp());
                    long afterId = StringUtils.isEmpty(afterRole.getCreateAdminGrp()) ? 0L : Long.parseLong(afterRole.getCreateAdminGrp());
                    QFilter[] grpFilters = new QFilter[] {new QFilter("id", "in", new Object[] {beforeId, afterId})};
                    Map<Object, DynamicObject> objMap = BusinessDataServiceHelper.loadFromCache("perm_admingroup", grpFilters);
                    addPropertyDiff(dataEntityType.getProperty("createadmingrp"), getName(objMap, beforeId), getName(objMap, afterId));
                }

                //使用范围。
                if (!Objects.equals(beforeRole.getUseScope(), afterRole.getUseScope())) {
                    DynamicProperty useScopeProp = dataEntityType.getProperty("usescope");
                    // The stored use scope is a combo value, mapped to display text through each
                    // item's localized name. If the property is not a combo, no row is added; a
                    // value with no matching item is passed as null.
                    if (useScopeProp instanceof ComboProp) {
                        List<ValueMapItem> comboItems = ((ComboProp)useScopeProp).getComboItems();
                        Map<String, String> comboItemNameMap = new HashMap<>(comboItems.size());
                        for (ValueMapItem comboItem : comboItems) {
                            LocaleString name = comboItem.getName();
                            comboItemNameMap.put(comboItem.getValue(), name == null ? "" : name.getLocaleValue());
                        }
                        addPropertyDiff(dataEntityType.getProperty("usescope"), comboItemNameMap.get(beforeRole.getUseScope()),
                            comboItemNameMap.get(afterRole.getUseScope()));
                    }
                }

                //备注
                comparePropertyDiff(dataEntityType.getProperty("remark"), beforeRole.getRemark(), afterRole.getRemark());

            }
        } catch (Exception e) {
            log.error("通用角色基本信息展示发生异常。", e);
        }

    }

    /**
     * Resolves an app id to its localized name; an empty id gives "", and any failure in the
     * lookup returns the id itself, so the row still shows something.
     */
    private String getAppName(String id) {
        if (StringUtils.isEmpty(id)) {
            return "";
        }
        try {
            AppInfo appInfo = AppHelper.getMetaAppInfo(id);
            return appInfo.getName().getLocaleValue();
        } catch (Exception e) {
            return id;
        }
    }

}
