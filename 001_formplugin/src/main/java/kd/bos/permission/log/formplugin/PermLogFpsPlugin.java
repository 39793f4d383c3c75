/*
 * Shows a field-permission-scheme log entry with two filtered lists, fieldperm and users. The base
 * class calls getFieldAndKey from afterCreateNewData, and only for a nonzero log id. It returns
 * three header mappings and, as a side effect, reads the logged before and after scheme JSON and
 * writes the entity and scheme fields into the model. Most fields show the after value and fall
 * back to the before value when it is empty.
 */
package kd.bos.permission.log.formplugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.field.ComboEdit;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.permission.cache.helper.FieldPermSchemeHelper;
import kd.bos.permission.cache.helper.FormHelper;
import kd.bos.permission.log.service.PermLogService;
import kd.bos.permission.model.perm.FieldPermScheme;
import kd.bos.util.StringUtils;

/**
 * <p>字段角色下单据列表页面.
 */
public class PermLogFpsPlugin extends PermLogPlugin {
    /**
     * Logger for warnings in this class; it hides the base class's protected log.
     */
    private static Log log = LogFactory.getLog(PermLogFpsPlugin.class);
    @Override
    public List<BillList> getBillList() {
        List<BillList> billList = new ArrayList<>(8);
        billList.add(this.<BillList>getControl("fieldperm"));
        billList.add(this.<BillList>getControl("users"));
        return billList;
    }

    @Override
    public Map<String, String> getFieldAndKey() {
        // These three mappings are returned even if the log lookup fails or finds nothing, so the
        // basic header is still filled.
        Map<String, String> modelNameAndCustomParam = new HashMap<>(5);
        modelNameAndCustomParam.put("eventid", "number");
        modelNameAndCustomParam.put("eventtype", "type");
        modelNameAndCustomParam.put("operationtime", "operTime");
        try {
            String eventId = (String) getView().getFormShowParameter().getCustomParam("eventId");
            if(StringUtils.isEmpty(eventId)){
                return modelNameAndCustomParam;
            }
            //取log信息
            Long logId = Long.valueOf(eventId);
            Map<String, String> selectField = new HashMap<>(8);
            selectField.put("pre_data", "fpre_data");
            selectField.put("after_data", "fafter_data");

            // The selectField keys name the result entries and its values the log columns; an
            // empty result leaves the scheme fields unset.
            Map<String, String> results = PermLogService.selectSingleFromPermLog(selectField, logId);
            if(null == results || results.isEmpty()){
                return modelNameAndCustomParam;
            }

            String fpre_data = results.get("pre_data");
            String fafter_data = results.get("after_data");

            // Empty JSON becomes an empty scheme so either side may be absent, e.g. no pre data
            // for a creation.
            FieldPermScheme pre = StringUtils.isEmpty(fpre_data) ? new FieldPermScheme(): new ObjectMapper().readValue(fpre_data, FieldPermScheme.class);
            FieldPermScheme after = StringUtils.isEmpty(fafter_data) ? new FieldPermScheme(): new ObjectMapper().readValue(fafter_data, FieldPermScheme.class);

            // The entity number prefers the before snapshot, unlike the fields below, which prefer
            // the after one.
            String entnum =  StringUtils.isEmpty(pre.getEntityNumber())? after.getEntityNumber(): pre.getEntityNumber();

            String formName = FormHelper.getFormName(entnum);

            IDataModel dataModel = this.getModel();

            dataModel.setValue("entname", formName);

            dataModel.setValue("entnumber", entnum);

            // Must run after entnumber is set, since it reads it from the model, and before
            // controlfieldtype is set, so the combo already has its items.
            this.buildControlFieldTypeComboEditInPlugin();

            String op_item_name =  StringUtils.isEmpty(after.getName())? pre.getName(): after.getName();
            dataModel.setValue("op_item_name", op_item_name);

            String op_item_number =  StringUtils.isEmpty(after.getNumber())? pre.getNumber(): after.getNumber();
            dataModel.setValue("op_item_number", op_item_number);

            String fieldfrom =  StringUtils.isEmpty(after.getFieldFrom())? pre.getFieldFrom(): after.getFieldFrom();
            dataModel.setValue("fieldfrom", fieldfrom);

            String controlfieldtype =  StringUtils.isEmpty(after.getControlFieldType())? pre.getControlFieldType(): after.getControlFieldType();
            dataModel.setValue("controlfieldtype", controlfieldtype);

            String controlmode =  StringUtils.isEmpty(after.getControlMode())? pre.getControlMode(): after.getControlMode();
            dataModel.setValue("controlmode", controlmode);


            String desc =  StringUtils.isEmpty(after.getDesc())? pre.getDesc(): after.getDesc();
            dataModel.setValue("desc", desc);

        } catch (Exception e) {
            // Fields set before the failure stay in the model, and the map is still returned.
            log.warn("PermLogFpsPlugin.getFieldAndKey error", e);
        }
        return modelNameAndCustomParam;
    }

    /**
     * 构造下拉列表项。
     * Build combo rows.
     */
    private void buildControlFieldTypeComboEditInPlugin() {

        // With no entity number there is nothing to build items from, so the combo is left as it
        // is.
        Object entNumObj = getModel().getValue("entnumber");
        if (Objects.isNull(entNumObj)) {
            return;
        }
        String entNum = (String)entNumObj;

        ComboEdit selectControlFieldTypeComboEdit = this.getControl("controlfieldtype");
        FieldPermSchemeHelper.buildControlFieldTypeComboEdit(entNum, selectControlFieldTypeComboEdit);
    }
}
