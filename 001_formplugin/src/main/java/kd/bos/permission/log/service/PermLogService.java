/*
 * Reads permission-log data with two queries. The first loads the business types that match
 * optional filters into a map keyed by type code, in the order of the busitype sort. The second
 * fetches chosen columns of one log row by id and aliases each column to a key the caller picks.
 * Both close their data sets through try-with-resources and return maps that are empty when no row
 * matches.
 */
package kd.bos.permission.log.service;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.log.model.PermLogBusiType;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 权限日志的数据访问。
 */
public class PermLogService {

    /**
     * 从数据库中加载业务类型与类别的对应map。
     * @param filters 过滤条件，可为空
     * @return map<业务类型, PermLogBusiType>，按业务类型排序
     */
    public static Map<String, PermLogBusiType> loadBusiTypeMapFromDB(List<QFilter> filters) {
        // A null list is passed on as a null array, not as an empty array.
        QFilter[] qFilters = filters == null ? null : filters.toArray(new QFilter[0]);
        // The LinkedHashMap keeps the busitype sort order. A duplicate busitype overwrites the
        // earlier value but keeps that entry's first position.
        Map<String, PermLogBusiType> busiTypeMap = new LinkedHashMap<>();
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("PermLogService.loadBusiTypeMapFromDB", "permlog_busitype",
                "id, busitype, busitypedesc, archivea_period", qFilters, "busitype")) {
            for (Row row : dataSet) {
                // The period is read raw and narrowed through Number, so a null column stays null
                // instead of failing when unboxed.
                Object period = row.get("archivea_period");
                busiTypeMap.put(row.getString("busitype"), new PermLogBusiType(row.getLong("id"), row.getString("busitype"),
                        row.getString("busitypedesc"), period == null ? null : ((Number) period).intValue()));
            }
        }
        return busiTypeMap;
    }

    /**
     * 按日志id查询一条权限日志的指定字段。
     * @param resultKeyToColumn map<结果键, t_perm_log 列名>
     * @param logId 日志id
     * @return map<结果键, 值>，日志不存在时为空
     */
    public static Map<String, String> selectSingleFromPermLog(Map<String, String> resultKeyToColumn, Long logId) {
        StringJoiner columns = new StringJoiner(", ");
        // Each column is aliased to its result key, so rows are read back by key. For example, the
        // pair name to fname yields "fname as name".
        resultKeyToColumn.forEach((key, column) -> columns.add(column + " as " + key));
        Map<String, String> results = new HashMap<>(resultKeyToColumn.size());
        try (DataSet dataSet = DB.queryDataSet("PermLogService.selectSingleFromPermLog", DBRoute.log,
                "select " + columns + " from t_perm_log where fid = ?", new Object[]{logId})) {
            for (Row row : dataSet) {
                // If several rows shared the id, each later row would overwrite the values of the
                // earlier ones.
                resultKeyToColumn.keySet().forEach(key -> results.put(key, row.getString(key)));
            }
        }
        return results;
    }
}
