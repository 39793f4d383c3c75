package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the platform's business data loading: reads the entity's table on every call.
 */
public class BusinessDataServiceHelper {
    public static DynamicObject loadSingle(Object pk, String entityName) {
        Map<Object, DynamicObject> objs = loadFromCache(entityName, new QFilter[]{new QFilter("id", "=", pk)});
        return objs.isEmpty() ? null : objs.values().iterator().next();
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, QFilter[] filters) {
        return loadFromCache(entityName, "*", filters);
    }

    /**
     * Keyed by id, as the column's own Java type.
     */
    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectFields, QFilter[] filters) {
        String fields = "*".equals(selectFields) ? "*" : "id, " + selectFields;
        Map<Object, DynamicObject> objs = new LinkedHashMap<>();
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("BusinessDataServiceHelper", entityName, fields, filters, "id")) {
            for (Row row : dataSet) {
                DynamicObject obj = new DynamicObject();
                row.getValues().forEach((key, value) -> obj.set("*".equals(fields) ? key.substring(1) : key, value));
                objs.put(obj.get("id"), obj);
            }
        }
        return objs;
    }
}
