/*
 * Lets users view and edit the archive period kept for each permission log business type. On
 * creation, filters saved in the page cache feed a database load of business types. The result
 * fills a multi-select combo and an entry grid of fid, type, description and archive period. Users
 * who fail both the super-user and the admin check cannot edit the period column. Editing a period
 * writes it straight to t_permlog_busitype for that row. Clicking the query button reloads the
 * grid, narrowed to the types chosen in the combo.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Button;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.MulComboEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.log.model.PermLogBusiType;
import kd.bos.permission.log.service.PermLogService;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.util.StringUtils;

/**
 * 类描述: 权限日志备份时间设置
 */
public class PermLogBakTimeSetPlugin extends AbstractFormPlugin {

    private static final Log logger = LogFactory.getLog(PermLogBakTimeSetPlugin.class);

    /**
     * Entry field holding the record id that propertyChanged uses as the update key.
     */
    private static final String CONTROL_MYFID = "myfid";
    private static final String CONTROL_ARCHIVEA_PERIOD = "archivea_period";
    private static final String CONTROL_BUSITYPESELECT = "busitypeselect";

    /**
     * Page cache key under which custom filters are stored as a JSON list of serialized QFilter
     * strings.
     */
    private static final String FILTER_BUSITYPECUSTOM = "filter_busitypecustom";

    @Override
    public void initialize() {
        super.initialize();
        // 添加toolbar按钮的点击事件
        this.addItemClickListeners("toolbarap");
        // 添加控件的点击事件
        this.addClickListeners("query");
    }

    /**
     * 获取自定义过滤条件
     *
     * @param pageCache 页面缓存对象
     * @param key       缓存键
     * @return 自定义过滤条件
     */
    private static List<QFilter> getQfilter(IPageCache pageCache, String key) {
        // Returns null, not an empty list, when nothing is cached under the key. Otherwise each
        // JSON list element is rebuilt with QFilter.fromSerializedString, in order.
        String filterJson = pageCache.get(key);
        List<QFilter> qFilterList = null;
        if (StringUtils.isNotEmpty(filterJson)) {
            List<String> list = SerializationUtils.fromJsonString(filterJson, List.class);
            qFilterList = new ArrayList<>(list.size());
            for (String qfilterStr : list) {
                qFilterList.add(QFilter.fromSerializedString(qfilterStr));
            }

        }

        return qFilterList;
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // A null result here is passed straight to loadBusiTypeMapFromDB, unlike in click, which
        // substitutes an empty list.
        List<QFilter> qFilterList = getQfilter(this.getPageCache(), FILTER_BUSITYPECUSTOM);

        // 从数据库中加载业务类型与类别的对应map
        Map<String/* B业务类型 */, PermLogBusiType> busiTypeMap = PermLogService.loadBusiTypeMapFromDB(qFilterList);
        // With no business types, the combo and grid are left unfilled and the permission check
        // below is skipped.
        if (null == busiTypeMap || busiTypeMap.isEmpty()) {
            return;
        }

        // 加载业务类型多选下拉框
        this.loadBusiTypeMulCombo(busiTypeMap);
        // 加载业务类型与归档时间对应的entryentity分录
        this.loadFL(busiTypeMap);

        Long curUserId = RequestContext.get().getCurrUserId();
        boolean superUser = PermissionServiceHelper.isSuperUser(curUserId);
        // A user passes if either check is true. Only when both fail is the period column
        // disabled, with -1 passed as the row index.
        boolean superAdminUser = PermissionServiceHelper.isAdminUser(curUserId, "10");
        if (!superUser && !superAdminUser) { // 判断当前用户是否是超管或者管理中心
            // 不是管理中心和超管的用户不允许修改备份时间
            this.getView().setEnable(Boolean.FALSE, -1, CONTROL_ARCHIVEA_PERIOD);
        }
    }


    /**
     * 加载业务类型多选下拉框控件
     *
     * @param busiTypeMap 业务类型与类别map
     */
    private void loadBusiTypeMulCombo(Map<String, PermLogBusiType> busiTypeMap) {
        if (null == busiTypeMap || busiTypeMap.isEmpty()) {
            return;
        }
        // Each business type becomes one combo item: its value is the type code and its caption
        // the description. The built list replaces the control's items.
        MulComboEdit busitypeselect = this.getControl(CONTROL_BUSITYPESELECT);
        List<ComboItem> propertyItems = new ArrayList<>(busiTypeMap.size());
        for (Map.Entry<String, PermLogBusiType> entry : busiTypeMap.entrySet()) {
            PermLogBusiType value = entry.getValue();
            ComboItem comboItem = new ComboItem();
            comboItem.setValue(value.getBusiType());
            comboItem.setCaption(new LocaleString(value.getBusiTypeDesc()));
            propertyItems.add(comboItem);
        }

        busitypeselect.setComboItems(propertyItems);
    }

    /**
     * 加载分录
     *
     * @param busiTypeMap 业务类型与类别map
     */
    private void loadFL(Map<String, PermLogBusiType> busiTypeMap) {
        if (null == busiTypeMap || busiTypeMap.isEmpty()) {
            return;
        }

        // Existing rows are removed first, so each reload replaces the grid instead of appending
        // to it.
        this.getModel().deleteEntryData("entryentity");
        // Rows are created in one batch between beginInit and endInit. updateView then refreshes
        // the grid on the page.
        this.getModel().beginInit();
        TableValueSetter vs = new TableValueSetter(new String[]{});
        // Field order here must match the array order given to addRow below: fid, type,
        // description, period.
        vs.addField(CONTROL_MYFID, new Object[0]);
        vs.addField("busitype", new Object[0]);
        vs.addField("busitypedesc", new Object[0]);
        vs.addField(CONTROL_ARCHIVEA_PERIOD, new Object[0]);


        for (Map.Entry<String, PermLogBusiType> entry : busiTypeMap.entrySet()) {
            PermLogBusiType value = entry.getValue();
            vs.addRow(new Object[]{value.getFid(), value.getBusiType(), value.getBusiTypeDesc(), value.getArchiveaPeriod()});

        }

        ((AbstractFormDataModel) this.getModel()).batchCreateNewEntryRow("entryentity", vs);
        this.getModel().endInit();
        this.getView().updateView("entryentity");
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        ChangeData[] changeSet = e.getChangeSet();
        if (null == changeSet || 0 == changeSet.length) {
            return;
        }
        // Every change in the set is handled: a batch fill or paste changes several rows at once.
        for (ChangeData changeData : changeSet) {
            Object newValue = changeData.getNewValue();
            Object oldValue = changeData.getOldValue();
            if (Objects.equals(newValue, oldValue)) {
                continue;
            }

            // The value saved is read from the row entity rather than from newValue. The property
            // name comes from the event, so every change in the set is treated as the same field.
            DynamicObject dataEntity = changeData.getDataEntity();
            String propName = e.getProperty().getName();
            if (CONTROL_ARCHIVEA_PERIOD.equals(propName)) {
                // Example: changing a row whose myfid is 5 from 30 to 90 runs one UPDATE that sets
                // farchivea_period to 90, the modifier to the current user id and the modify time
                // to now, where fid is 5. A success notice with duration 3000 follows.
                long myfid = dataEntity.getLong(CONTROL_MYFID);
                int archivea_period = dataEntity.getInt(CONTROL_ARCHIVEA_PERIOD);

                StringBuilder sb = new StringBuilder();
                sb.append("update t_permlog_busitype set farchivea_period = ?, fmodifierid = ?, fmodify_time = ? where fid = ? ");
                // The update goes directly through the log database route, not through the form
                // model, and runs once for each changed row.
                DB.execute(DBRoute.log, sb.toString(), new Object[]{archivea_period, RequestContext.get().getCurrUserId(), new Date(), myfid});
                this.getView().showSuccessNotification(ResManager.loadKDString("保存成功。", "PermLogBakTimeSetPlugin_0", "bos-permission-log-formplugin"), 3000);
            }
        }
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        // 缓存中的自定义查询条件
        List<QFilter> qFilterList = getQfilter(this.getPageCache(), FILTER_BUSITYPECUSTOM);
        if (null == qFilterList || qFilterList.isEmpty()) {
            qFilterList = new ArrayList<>(8);
        }

        Object source = evt.getSource();
        if (source instanceof Button) {
            String key = ((Button) source).getKey();
            switch (key) {
                // 查询业务类型与类别映射
                case "query": {
                    Object value = this.getModel().getValue(CONTROL_BUSITYPESELECT);
                    // With nothing selected, the grid is reloaded using only the cached filters.
                    if (null == value) {
                        // 从数据库中加载业务类型与类别的对应map
                        Map<String/* B业务类型 */, PermLogBusiType> busiTypeMap = PermLogService.loadBusiTypeMapFromDB(qFilterList);
                        this.loadFL(busiTypeMap);
                        break;
                    }

                    // The combo value is a comma-separated string of codes. For ",A,B," the split
                    // gives "", "A", "B"; blanks are dropped and the set {A, B} becomes a busitype
                    // "in" filter added to the cached ones.
                    String[] split = String.valueOf(value).split(",");
                    if (null == split || 0 == split.length) {
                        Map<String/* B业务类型 */, PermLogBusiType> busiTypeMap = PermLogService.loadBusiTypeMapFromDB(qFilterList);
                        this.loadFL(busiTypeMap);
                        break;
                    }
                    Set<String> collect = Arrays.stream(split).filter(x -> {
                        return StringUtils.isNotEmpty(x.trim());
                    }).collect(Collectors.toSet());
                    if (null != collect && !collect.isEmpty()) {
                        qFilterList.add(new QFilter("busitype", "in", collect));
                        Map<String/* B业务类型 */, PermLogBusiType> busiTypeMap = PermLogService.loadBusiTypeMapFromDB(qFilterList);
                        this.loadFL(busiTypeMap);
                        break;
                    }else {
                        // When the selection holds only blanks, the grid is reloaded with the
                        // cached filters alone, the same as when nothing is selected.
                        Map<String/* B业务类型 */, PermLogBusiType> busiTypeMap = PermLogService.loadBusiTypeMapFromDB(qFilterList);
                        this.loadFL(busiTypeMap);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        // Only delegates to the parent; toolbar clicks registered in initialize get no extra
        // handling here.
        super.itemClick(evt);
    }
}
