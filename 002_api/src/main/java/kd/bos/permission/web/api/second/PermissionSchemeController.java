/*
 * Publishes one POST endpoint that refreshes the cached licence data for a scheme in three
 * SchemeUtil steps and returns Boolean.TRUE when all of them complete. Any exception is logged and
 * reported as a failure with the literal code "-1", not an EnumApiErrorCode value.
 */
package kd.bos.permission.web.api.second;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiResponseBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.permission.util.SchemeUtil;

/**
 * 加密方案接口类
 */
@ApiController(value = "bos/perm", desc = "加密方案接口类::PermissionSchemeController_1::bos-permission-webapi")
@ApiMapping("/permissionScheme")
public class PermissionSchemeController {

    private static final Log LOG = LogFactory.getLog(PermissionSchemeController.class);


    @ApiPostMapping(value = "/resetLicenceSchemeCache", desc = "重置许可加密方案缓存::PermissionSchemeController_2::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("重置许可加密方案缓存::PermissionSchemeController_3::bos-permission-webapi") Boolean> resetLicenceSchemeCache(@ApiParam("加密方案id::PermissionSchemeController_4::bos-permission-webapi") Long schemeId) {
        // The steps run strictly in order and nothing is rolled back. If a later step throws, the
        // earlier steps stay done. schemeId is used only in the third step, where String.valueOf
        // turns a null id into the string "null".
        try {
            //重置系统默认公钥
            SchemeUtil.resetPublicKeyCache();
            //数据库更新默认公钥
            SchemeUtil.resetPublicKeyIntoDb();
            //更新该方案的许可签名缓存
            SchemeUtil.updateSchemeCache(String.valueOf(schemeId), "LICENCE-SIGNATURE", "");
           return CustomApiResult.success(Boolean.TRUE);
        } catch (Exception ex) {
            LOG.warn("{}, Failed.", "PermissionSchemeController.resetSchemeCache", ex);
            return CustomApiResult.fail("-1", ex.getMessage());
        }
    }
}
