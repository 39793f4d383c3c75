/*
 * Base class for permission log view forms. Subclasses name the lists to filter and the header
 * field mapping. initialize attaches a perm_logid filter for the current log to each list, and
 * afterCreateNewData fills the header through PermLogCommUtil when a log id is present. Protected
 * helpers split id strings, compare id sets and append before/after rows to the
 * diff_baseinfo_entry table.
 */
package kd.bos.permission.log.formplugin;

import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.log.formplugin.utils.PermLogCommUtil;
import kd.bos.util.StringUtils;

/**
 * 日志查看相关的formplugin。处理一些日志公共的规则
 */
public abstract class PermLogPlugin extends AbstractFormPlugin {
    protected static final Log log = LogFactory.getLog(PermLogPlugin.class);

    /**
     * Separator that getNames puts between resolved names.
     */
    protected static final String NAME_SPLIT ="; ";

    /**
     * 得到需要设置filter的列表。
     * @return list ，billlist的列表。
     */
    public abstract List<BillList> getBillList();
    @Override
    public void initialize() {
        super.initialize();
        addSetFilterListeners();
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        // 0 means the form was opened without an eventId, so there is no log to show.
        Long logId = getLogId();
        if (logId != 0L) {
            fillBasicInformation();
        }
    }

    /**
     * 给列表添加过滤条件.
     */
    private void addSetFilterListeners() {
        // Private, so a subclass method with the same name does not replace it; both run when the
        // subclass calls super.initialize.
        List<BillList> billList = getBillList();
        if (CollectionUtils.isEmpty(billList)) {
            return;
        }
        Long logId = getLogId();
        QFilter qFilter = new QFilter("perm_logid", "=", logId);
        PermLogCommUtil.setFilter(billList, qFilter);
    }

    protected Long getLogId() {
        // Read on each call; empty gives 0, and a non-numeric value throws NumberFormatException.
        String eventId = (String) getView().getFormShowParameter().getCustomParam("eventId");
        Long logId = 0L;
        if (StringUtils.isNotEmpty(eventId)) {
            logId = Long.valueOf(eventId);
        }
        return logId;
    }

    /**
     * 填写基本信息。
     */
    private void fillBasicInformation() {
        PermLogCommUtil.fillField(getModel(), getView(), getFieldAndKey());
    }

    /**
     * 获得前端页面对应的数据库的字段名称。子类可以覆写。
     * @return map<String, String>
     */
    public Map<String, String> getFieldAndKey() {
        // Keys are model fields, and values are the names PermLogCommUtil.fillField reads for
        // them.
        Map<String, String> modelNameAndCustomParam = new HashMap<>(5);
        modelNameAndCustomParam.put("eventid", "number");
        modelNameAndCustomParam.put("eventtype", "type");
        modelNameAndCustomParam.put("roleid", "itemNumber");
        modelNameAndCustomParam.put("rolename", "itemName");
        modelNameAndCustomParam.put("operationtime", "operTime");
        return modelNameAndCustomParam;
    }

    protected Set<String> splitIds(String idStr) {
        if (StringUtils.isEmpty(idStr)) {
            return new HashSet<>();
        }
        // e.g. "1, 2,,1" splits to "1", " 2", "" and "1"; the empty part is skipped, the rest are
        // trimmed, and the set becomes {"1","2"}.
        String[] splitArr = idStr.split(",");
        Set<String> ids = new HashSet<>(splitArr.length);
        for (String id : splitArr) {
            if (StringUtils.isNotEmpty(id)) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /**
     * 比较集合是否一致，不考虑顺序。
     * @param set1 ： 集合1。
     * @param set2 ： 集合2。
     * @return 比较的结果。
     */
    protected boolean compareCollection(Set set1, Set set2) {
        //两个集合如果长度不相同，肯定是不同的。
        Set<Object> difference;
        // Equal exactly when the larger set minus the smaller is empty; e.g. {1,2,3} against {1,2}
        // leaves {3} and gives false.
        if (set1.size() > set2.size()) {
            difference = new HashSet<>(set1);
            difference.removeAll(set2);
        } else {
            difference = new HashSet<>(set2);
            difference.removeAll(set1);
        }
        return difference.isEmpty();
    }

    protected String getNames(Map<Object,DynamicObject> objMap, Set<String> ids) {
        StringJoiner names = new StringJoiner(NAME_SPLIT);
        for (String id : ids) {
            // Ids are parsed to Long, so the map is looked up by Long keys; a non-numeric id
            // throws, ids without a name are skipped, and the order follows set iteration.
            String name = getName(objMap, Long.valueOf(id));
            if (StringUtils.isNotEmpty(name)) {
                names.add(name);
            }
        }
        return names.toString();
    }

    protected String getName(Map<Object,DynamicObject> objMap, Object id) {
        DynamicObject obj = objMap.get(id);
        // A missing id yields "" rather than null.
        return obj == null ? "" : obj.getString("name");
    }

    protected void comparePropertyDiff(DynamicProperty property, String beforeValue, String afterValue) {
        // Two nulls count as equal, so no row is added.
        if (!Objects.equals(beforeValue, afterValue)) {
            addPropertyDiff(property, beforeValue, afterValue);
        }
    }

    protected void addPropertyDiff(DynamicProperty property, Object beforeValue, Object afterValue) {
        // A null property adds no row.
        if (property == null) {
            return;
        }
        // Each call appends a new row and fills it at the returned index.
        int index = getModel().createNewEntryRow("diff_baseinfo_entry");
        getModel().setValue("propertyname", property.getDisplayName().getLocaleValue(), index);
        getModel().setValue("beforevalue", beforeValue, index);
        getModel().setValue("aftervalue", afterValue, index);
    }
}
