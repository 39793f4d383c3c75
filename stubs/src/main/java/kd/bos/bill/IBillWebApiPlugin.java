package kd.bos.bill;

import java.util.Map;

import kd.bos.entity.api.ApiResult;

/**
 * Stand-in for the platform's custom web API plug-in: ApiHost calls it with the request body.
 */
public interface IBillWebApiPlugin {
    ApiResult doCustomService(Map<String, Object> params);
}
