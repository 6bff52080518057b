/*
 * Supplies ApiConfig's device parameters as the common parameters, and as extra headers the sign
 * parameters that ApiConfig computes from each request.
 */
package app.api;

import java.util.Map;

import okhttp3.Request;

public class DefaultApiSigner extends ApiConfig {

    @Override
    public Map<String, String> getCommonParams() {
        return ApiConfig.getDeviceParams();
    }

    @Override
    public Map<String, String> getExtraHeaders(Request request) {
        return ApiConfig.getSignParams(request);
    }
}
