/*
 * Exposes queries on a user's directly granted permissions, plus a copy of one user's permissions,
 * as POST endpoints under "/userDirectPerm". Each endpoint forwards its request unchanged to one
 * UserDirectPermService method and wraps the returned value in CustomApiResult.success. The
 * service is fetched from PermServiceFactory on every call. The four query endpoints all take the
 * same UserDirectPermReq type and differ only in which service method they call and what response
 * type comes back. Any exception from the lookup or the call is logged with the handler's label
 * and returned as a CODE_35000 failure carrying the exception message.
 */
package kd.bos.permission.web.api.second;

import java.io.Serializable;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiRequestBody;
import kd.bos.openapi.common.custom.annotation.ApiResponseBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.permission.enums.EnumApiErrorCode;
import kd.bos.permission.factory.PermServiceFactory;
import kd.bos.permission.model.PermResult;
import kd.bos.permission.model.perm.req.UserDirectPermReq;
import kd.bos.permission.model.perm.req.UserPermCopyReq;
import kd.bos.permission.model.perm.resp.GetUserAllPermResp;
import kd.bos.permission.model.perm.resp.GetUserFieldPermResp;
import kd.bos.permission.model.perm.resp.GetUserFuncPermResp;
import kd.bos.permission.service.UserDirectPermService;

/**
 * @description: 用户直接授权
 */
@ApiController(value = "bos/perm", desc = "用户直接授权::UserDirectPermController_1::bos-permission-webapi")
@ApiMapping("/userDirectPerm")
public class UserDirectPermController implements Serializable {

    /**
     * Fixes the serialized form's version, because the class implements Serializable.
     */
    private static final long serialVersionUID = 8282285690853105636L;

    /**
     * Each handler logs through this shared logger, using its own
     * "UserDirectPermController.<method>" label and the caught exception.
     */
    private static final Log log = LogFactory.getLog(UserDirectPermController.class);

    /**
     * Looked up by the key "UserDirectPermService" on every call and never cached. A
     * ClassCastException from this cast, or a NullPointerException from a null result, is raised
     * inside the callers' try blocks and becomes a failure result.
     */
    private static UserDirectPermService getUserDirectPermService() {
        return (UserDirectPermService) PermServiceFactory.getService("UserDirectPermService");
    }

    /**
     * 获取用户功能权限
     */
    @ApiPostMapping(value = "/getUserFunctionPerm", desc = "获取用户功能权限::UserDirectPermController_2::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取用户功能权限】 响应结果::UserDirectPermController_3::bos-permission-webapi") GetUserFuncPermResp> getUserFunctionPerm(@ApiRequestBody("【获取用户直接授权权限】请求参数::UserDirectPermController_4::bos-permission-webapi") UserDirectPermReq req) {
        try {
            // Both the lookup and the call sit inside the try, so failures of either kind become a
            // CustomApiResult.fail rather than an error thrown to the framework.
            GetUserFuncPermResp data = getUserDirectPermService().getUserFunctionPerm(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "UserDirectPermController.getUserFunctionPerm", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * 获取用户字段权限
     */
    @ApiPostMapping(value = "/getUserFieldPerm", desc = "获取用户字段权限::UserDirectPermController_5::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取用户字段权限】 响应结果::UserDirectPermController_6::bos-permission-webapi") GetUserFieldPermResp> getUserFieldPerm(@ApiRequestBody("【获取用户直接授权权限】请求参数::UserDirectPermController_7::bos-permission-webapi") UserDirectPermReq req) {
        try {
            // Uses the same request type as getUserFunctionPerm but returns GetUserFieldPermResp,
            // from a different service method.
            GetUserFieldPermResp data = getUserDirectPermService().getUserFieldPerm(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "UserDirectPermController.getUserFieldPerm", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * 获取用户禁用权限
     */
    @ApiPostMapping(value = "/getUserDisFunctionPerm", desc = "获取用户禁用权限::UserDirectPermController_8::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取用户字段权限】 响应结果::UserDirectPermController_9::bos-permission-webapi") GetUserFuncPermResp> getUserDisFunctionPerm(@ApiRequestBody("【获取用户直接授权权限】请求参数::UserDirectPermController_10::bos-permission-webapi") UserDirectPermReq req) {
        try {
            // Returns GetUserFuncPermResp, the same type as getUserFunctionPerm. The only
            // difference is the service method called.
            GetUserFuncPermResp data = getUserDirectPermService().getUserDisFunctionPerm(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "UserDirectPermController.getUserDisFunctionPerm", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * 获取用户全部权限
     */
    @ApiPostMapping(value = "/getUserAllPerm", desc = "获取用户全部权限::UserDirectPermController_11::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取用户全部权限】 响应结果::UserDirectPermController_12::bos-permission-webapi") GetUserAllPermResp> getUserAllPerm(@ApiRequestBody("【获取用户全部权限】请求参数::UserDirectPermController_13::bos-permission-webapi") UserDirectPermReq req) {
        try {
            // Takes the same UserDirectPermReq type as the narrower queries, but returns the
            // combined GetUserAllPermResp.
            GetUserAllPermResp data = getUserDirectPermService().getUserAllPerm(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "UserDirectPermController.getUserAllPerm", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }


    /**
     * 用户权限复制
     */
    @ApiPostMapping(value = "/copyUserPerm", desc = "复制用户权限::UserDirectPermController_14::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【复制用户权限】 响应结果::UserDirectPermController_15::bos-permission-webapi") PermResult> copyUserPerm(@ApiRequestBody("【复制用户权限】请求参数::UserDirectPermController_16::bos-permission-webapi") UserPermCopyReq req) {
        try {
            // The only endpoint here that changes data. It uses its own UserPermCopyReq and
            // returns a PermResult rather than permission data. The copy's source, target and
            // scope come entirely from the request; this handler does not check them.
            PermResult data = getUserDirectPermService().copyUserPerm(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "UserDirectPermController.copyUserPerm", e);
            // A failed copy is reported the same way as a failed query: one fixed code plus the
            // exception message, which may be null.
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }
}
