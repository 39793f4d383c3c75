/*
 * Turns the entity name and property names into SQL by a fixed naming rule and always runs it on
 * DBRoute.base, whereas the platform's ORM looks up each entity's table, columns and database
 * route in the entity's metadata.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import kd.bos.algo.DataSet;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.util.StringUtils;

/**
 * Stand-in for the platform's ORM query: entity x is table t_x, property p is column fp ("*" selects
 * every column under its own name).
 */
public class QueryServiceHelper {
    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys) {
        StringJoiner select = new StringJoiner(", ");
        for (String field : selectFields.split(",")) {
            field = field.trim();
            select.add("*".equals(field) ? field : column(field) + " as " + field);
        }
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("select ").append(select).append(" from t_").append(entityName);
        String and = " where ";
        for (int i = 0; filters != null && i < filters.length; i++) {
            if (filters[i] != null) {
                sql.append(and).append('(').append(filters[i].toSql(params)).append(')');
                and = " and ";
            }
        }
        if (StringUtils.isNotEmpty(orderBys)) {
            StringJoiner order = new StringJoiner(", ", " order by ", "");
            for (String orderBy : orderBys.split(",")) {
                String[] parts = orderBy.trim().split("\\s+");
                order.add(column(parts[0]) + (parts.length > 1 ? " " + parts[1] : ""));
            }
            sql.append(order);
        }
        return DB.queryDataSet(algoKey, DBRoute.base, sql.toString(), params.toArray());
    }

    private static String column(String property) {
        return "id".equals(property) ? "fid" : "f" + property;
    }
}
