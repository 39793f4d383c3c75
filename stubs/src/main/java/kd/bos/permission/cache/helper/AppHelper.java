package kd.bos.permission.cache.helper;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.AppInfo;

/**
 * Stand-in for the platform's app metadata look-up over t_meta_app.
 */
public class AppHelper {
    /**
     * The app by id or number; an unknown app throws.
     */
    public static AppInfo getMetaAppInfo(String appId) {
        try (DataSet dataSet = DB.queryDataSet("AppHelper", DBRoute.base, "select fid, fname from t_meta_app where fid = ? or fnumber = ?",
                new Object[]{appId, appId})) {
            for (Row row : dataSet) {
                return new AppInfo(row.getString("fid"), row.getString("fname"));
            }
        }
        throw new IllegalArgumentException("app not found: " + appId);
    }
}
