/*
 * Supplies the per-service request settings that RetrofitManager reads: the base URL, common query
 * parameters carrying the device id, optional extra headers and an optional form-field transform.
 * Subclasses override the instance methods, and the defaults here add only device_id.
 * getSignParams gathers a request's form and query parameters in sorted key order and turns them
 * into a requestSign header.
 */
package app.api;

import android.text.TextUtils;
import android.util.Pair;

import app.util.PreferenceUtil;
import app.util.StringUtils;
import app.thread.DebugConfig;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 一个Service对应一个{@link ApiConfig}, 配置请求的BaseUrl, 参数转换器, 通用参数
 *
 */

public abstract class ApiConfig {
    /**
     * Kept for the life of the process once a non-empty id is found. While it stays empty, every
     * call repeats the preference read and the generation step.
     */
    static String deviceId;

    static Map<String, String> getDeviceParams() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PreferenceUtil.getString2("device_id", null);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = StringUtils.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    // Stored only when generation gave a non-empty id, so the same id is reused
                    // after a restart.
                    PreferenceUtil.putString2("device_id", deviceId);
                }
            }
        }


        // A new map is built on each call, so callers can add entries without affecting the cached
        // id.
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        return params;
    }


    /**
     * 请求的baseUrl
     *
     * @return 想要去请求的baseUrl
     */

    public String getBaseUrl() {
        // -Dquba.server=http://127.0.0.1:<port> points the app at a backend run on this machine
        String server = System.getProperty("quba.server");
        // A set property overrides both fixed URLs: a value V becomes V + "/api/".
        if (server != null) {
            return server + "/api/";
        }
        if (DebugConfig.isDebug()) { //开发环境地址
            return "http://203.0.113.10:8089";
        }
        //正式环境地址
        return "https://request.backend.example/api/";
    }

    /**
     * 通用参数, 用于标识请求的来源
     */
    public Map<String, String> getCommonParams() {
        return getDeviceParams();
    }

    /**
     * 额外的请求头
     */
    public Map<String, String> getExtraHeaders(Request original) {
        return null;
    }

    /**
     * 如果想对表单请求的表单数据进行转换, 使用这个方法
     *
     * @return 请求表单中Key的名称, 转换逻辑
     */
    public Pair<String, io.reactivex.functions.Function<String, String>> getFormTransform() {
        // Null means no transform. A pair names one form key and the function that rewrites that
        // field's value.
        return null;
    }

    public static Map<String, String> getSignParams(Request original) {
        if (original == null) {
            return null;
        }
        // A TreeMap keeps the keys sorted, so the signature input does not depend on parameter
        // order. Query parameters are added after form fields and overwrite any with the same
        // name: form a=1 and query b=2&a=3 give {a=3, b=2}.
        TreeMap<String, String> params = new TreeMap();

        if (original.body() != null && original.body() instanceof FormBody) {
            FormBody body = (FormBody) original.body();
            for (int i = 0; i < body.size(); i++) {
                params.put(URLDecoder.decode(body.encodedName(i)), URLDecoder.decode(body.encodedValue(i)));
            }
        }
        if (original.url() != null) {
            for (int i = 0; i < original.url().querySize(); i++) {
                params.put(original.url().queryParameterName(i), original.url().queryParameterValue(i));
            }
        }

        String signature = StringUtils.buildSignature(params);
        if (!TextUtils.isEmpty(signature)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("requestSign", signature);
            return headers;
        }
        // Null when there is no request or the signature comes back empty, meaning no signing
        // header is added.
        return null;
    }
}
