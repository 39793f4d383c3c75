package kd.bos.permission.cache.helper;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/**
 * Stand-in for the platform's form metadata look-up over t_meta_entity.
 */
public class FormHelper {
    /**
     * The form's name, or null when the form is unknown.
     */
    public static String getFormName(String formNumber) {
        try (DataSet dataSet = DB.queryDataSet("FormHelper", DBRoute.base, "select fname from t_meta_entity where fnumber = ?", new Object[]{formNumber})) {
            for (Row row : dataSet) {
                return row.getString("fname");
            }
        }
        return null;
    }
}
