package kd.bos.permission.util;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/**
 * Stand-in for the platform's encryption scheme caches: entries in t_perm_schemecache, keys in t_perm_scheme.
 */
public class SchemeUtil {
    public static void updateSchemeCache(String schemeId, String key, String value) {
        DB.execute(DBRoute.permission, "delete from t_perm_schemecache where fschemeid = ? and fkey = ?", new Object[]{schemeId, key});
        DB.execute(DBRoute.permission, "insert into t_perm_schemecache(fschemeid, fkey, fvalue) values (?, ?, ?)", new Object[]{schemeId, key, value});
    }

    public static void resetPublicKeyCache() {
        DB.execute(DBRoute.permission, "delete from t_perm_schemecache where fkey = ?", new Object[]{"PUBLIC-KEY"});
    }

    public static void resetPublicKeyIntoDb() {
        DB.execute(DBRoute.permission, "update t_perm_scheme set fpublickey = fdefaultkey", null);
    }
}
