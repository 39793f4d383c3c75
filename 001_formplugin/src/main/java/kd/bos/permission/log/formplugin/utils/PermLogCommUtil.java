/*
 * Helpers shared by the permission-log view forms. setFilter attaches one fixed QFilter to the
 * refresh query of each list. fillField copies page custom parameters into model fields, using a
 * map from field to parameter name, such as the one getFieldAndKey builds for direct-authorization
 * logs. A caller gets that map first, then passes it to fillField together with the model and the
 * view.
 */
package kd.bos.permission.log.formplugin.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;

/**
 * 日志查看插件的公共方法。
 */
public class PermLogCommUtil {

    /**
     * 给每个列表添加过滤条件：列表刷新时加入该条件。
     * @param billLists 列表
     * @param qFilter 过滤条件
     */
    public static void setFilter(List<BillList> billLists, QFilter qFilter) {
        for (BillList billList : billLists) {
            // The filter is added by a listener, so it is added again on each refresh. Calling
            // setFilter twice for the same list makes that list get the filter twice on each
            // refresh.
            billList.addSetFilterListener(setFilterEvent -> setFilterEvent.getQFilters().add(qFilter));
        }
    }

    /**
     * 填写基本信息：每个模型字段取值于以其值命名的页面自定义参数。
     * @param model 数据模型
     * @param view 页面
     * @param fieldAndKey 模型字段与自定义参数名
     */
    public static void fillField(IDataModel model, IFormView view, Map<String, String> fieldAndKey) {
        for (Map.Entry<String, String> entry : fieldAndKey.entrySet()) {
            // The key is the model field and the value is the parameter name. For example, the
            // field eventid is filled from the parameter named number.
            model.setValue(entry.getKey(), view.getFormShowParameter().getCustomParam(entry.getValue()));
        }
    }

    /**
     * 直接授权日志的基本信息，授权对象是用户。
     * @return map<模型字段, 自定义参数名>
     */
    public static Map<String, String> getFieldAndKey() {
        // The map is a HashMap, so fillField visits the five pairs in no fixed order.
        Map<String, String> modelNameAndCustomParam = new HashMap<>(5);
        modelNameAndCustomParam.put("eventid", "number");
        modelNameAndCustomParam.put("eventtype", "type");
        modelNameAndCustomParam.put("usernumber", "itemNumber");
        modelNameAndCustomParam.put("username", "itemName");
        modelNameAndCustomParam.put("operationtime", "operTime");
        return modelNameAndCustomParam;
    }
}
