/*
 * Shows a user log entry whose single list, dimuser, is filtered to the current log id by the base
 * class. Only the event number, type and operation time appear in the header.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.list.BillList;

/**
 * <p>用户下单据列表页面.
 * 
 */
public class PermLogUserRoleDimPlugin extends PermLogPlugin {
    @Override
    public Map<String, String> getFieldAndKey() {
        // Omits the role id and role name fields that the base mapping fills.
        Map<String, String> modelNameAndCustomParam = new HashMap<>(3);
        modelNameAndCustomParam.put("eventid", "number");
        modelNameAndCustomParam.put("eventtype", "type");
        modelNameAndCustomParam.put("operationtime", "operTime");
        return modelNameAndCustomParam;
    }

    @Override
    public List<BillList> getBillList() {
        List<BillList> billLists = new ArrayList<>(1);
        billLists.add(this.<BillList>getControl("dimuser"));
        return billLists;
    }

}
