/*
 * Shows a log entry opened from a direct-access entry point. Header fields come from the shared
 * PermLogCommUtil mapping, and six permission lists are filtered to the event's log id, with the
 * field-permission-scheme list split into sensitive and non-sensitive views.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.events.SetFilterListener;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.log.formplugin.utils.PermLogCommUtil;
import kd.bos.util.StringUtils;

/**
 * <p>直通车为前缀的日志查看。 / Log view with Direct As Prefix
 */
public class PermLogDirectPlugin extends PermLogPlugin {
    @Override
    public Map<String, String> getFieldAndKey() {
        // Replaces the base mapping with the shared one from PermLogCommUtil.
        return PermLogCommUtil.getFieldAndKey();
    }

    @Override
    public List<BillList> getBillList() {
        List<BillList> billLists = new ArrayList<>(4);
        billLists.add(this.<BillList>getControl("function"));
        billLists.add(this.<BillList>getControl("fps_sensitive"));
        billLists.add(this.<BillList>getControl("fps"));
        billLists.add(this.<BillList>getControl("fieldperm"));
        billLists.add(this.<BillList>getControl("datarules"));
        billLists.add(this.<BillList>getControl("datarange"));
        return billLists;
    }

    @Override
    public void initialize() {
        super.initialize();
        // super.initialize already adds the base log-id filter; this private method then adds a
        // second listener per list, so each list gets both.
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

        // A missing eventId leaves the id at 0; a non-numeric one makes Long.valueOf throw
        // NumberFormatException.
        String eventId = (String) getView().getFormShowParameter().getCustomParam("eventId");
        Long logId = 0L;
        if (StringUtils.isNotEmpty(eventId)) {
            logId = Long.valueOf(eventId);
        }
        for (final BillList billlist : billList) {
            final Long finalLogId = logId;
            billlist.addSetFilterListener(new SetFilterListener() {
                @Override
                public void setFilter(SetFilterEvent setFilterEvent) {
                    // The log-id condition is built on each event, ANDed with sensitive = 1 for
                    // "fps_sensitive" or 0 for "fps", and then appended to the existing filters.
                    QFilter qFilter = new QFilter("perm_logid", "=", finalLogId);
                    //只有字段权限方案列表需要按是否敏感增加过滤条件
                    String key = ((BillList)setFilterEvent.getSource()).getKey();
                    if (Objects.equals("fps_sensitive", key)) {
                        qFilter.and(new QFilter("sensitive", "=", "1"));
                    } else if (Objects.equals("fps", key)) {
                        qFilter.and(new QFilter("sensitive", "=", "0"));
                    }
                    setFilterEvent.getQFilters().add(qFilter);
                }
            });
        }
    }
}
