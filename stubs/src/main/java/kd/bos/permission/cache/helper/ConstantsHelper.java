package kd.bos.permission.cache.helper;

import kd.bos.dataentity.resource.ResManager;

/**
 * Stand-in for the platform's shared captions.
 */
public class ConstantsHelper {
    public static String getYesDesc() {
        return ResManager.loadKDString("是", "ConstantsHelper_0", "bos-permission-cache");
    }

    public static String getNoDesc() {
        return ResManager.loadKDString("否", "ConstantsHelper_1", "bos-permission-cache");
    }
}
