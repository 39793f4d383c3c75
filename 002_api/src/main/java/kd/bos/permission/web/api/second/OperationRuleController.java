/*
 * Publishes one POST endpoint under "/operationRule" that forwards an OperationRuleReq unchanged
 * to OperationRuleService.getOperationRule and wraps the GetOperationRuleResp in
 * CustomApiResult.success. The service is looked up by a string key on each request. Any exception
 * from that lookup or from the service call is logged and returned as a CODE_35000 failure
 * carrying the exception message.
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
import kd.bos.permission.model.perm.req.OperationRuleReq;
import kd.bos.permission.model.perm.resp.GetOperationRuleResp;
import kd.bos.permission.service.OperationRuleService;

/**
 * 特殊数据权限
 */
@ApiController(value = "bos/perm", desc = "特殊数据权限::OperationRuleController_1::bos-permission-webapi")
@ApiMapping("/operationRule")
public class OperationRuleController implements Serializable {

    /**
     * Fixes the serialized form's version, because the class implements Serializable.
     */
    private static final long serialVersionUID = 8180458326383033553L;

    private static final Log log = LogFactory.getLog(OperationRuleController.class);

    private static OperationRuleService getOperationRuleService() {
        // Fetched per call by the key "OperationRuleService". A wrong type fails at this cast and
        // a null result fails at the call site, both inside the caller's try.
        return (OperationRuleService) PermServiceFactory.getService("OperationRuleService");
    }

    /**
     * 获取特殊数据权限
     */
    @ApiPostMapping(value = "/getOperationRule", desc = "获取特殊数据权限::OperationRuleController_2::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取特殊数据权限】 响应结果::OperationRuleController_3::bos-permission-webapi") GetOperationRuleResp> getOperationRule(@ApiRequestBody("【获取特殊数据权限】请求参数::OperationRuleController_4::bos-permission-webapi") OperationRuleReq req) {
        // The request goes to the service with no checks here, so any validation of the request
        // happens in the service.
        try {
            GetOperationRuleResp data = getOperationRuleService().getOperationRule(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "OperationRuleController.getOperationRule", e);
            // Callers see the same failure code as the other permission controllers and can tell
            // causes apart only by the message.
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }



}
