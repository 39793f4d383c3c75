package kd.bos.entity;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.property.ComboProp;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/**
 * Stand-in for the platform's metadata cache: reads t_meta_property on every call.
 */
public class EntityMetadataCache {
    public static MainEntityType getDataEntityType(String entityNumber) {
        MainEntityType type = new MainEntityType();
        try (DataSet dataSet = DB.queryDataSet("EntityMetadataCache", DBRoute.base,
                "select fname, fdisplayname, fcomboitems from t_meta_property where fentity = ? order by fname", new Object[]{entityNumber})) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                String items = row.getString("fcomboitems");
                type.getProperties().put(name, items == null ? new DynamicProperty(name, row.getString("fdisplayname"))
                        : new ComboProp(name, row.getString("fdisplayname"), items));
            }
        }
        return type;
    }
}
