package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.thread.ThreadDispatcher;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;

public class OssHelper {
    public static final String OSS_ENDPOINT = "oss-cn-beijing.aliyuncs.com";
    public static final String OSS_ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    public static final String OSS_ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";
    public static final String BUCKET_NAME = "quba-img";

    /**
     * -Dquba.server (see ApiConfig) points the uploads at a backend run on this machine.
     */
    public static String getEndpoint() {
        return System.getProperty("quba.server", OSS_ENDPOINT);
    }

    /** The address of an uploaded object: path-style on a backend given as a full URL, else the bucket's host. */
    public static String objectUrl(String key) {
        String endpoint = getEndpoint();
        return endpoint.startsWith("http") ? endpoint + "/" + BUCKET_NAME + "/" + key
                : String.format("http://%s.%s/%s", BUCKET_NAME, endpoint, key);
    }

    /**
     * Each call builds a new client from the endpoint. Nothing is cached between calls.
     */
    public static OSS createClient(Activity activity) {
        CredentialProvider credentialProvider = new CredentialProvider();
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(5); // 失败后最大重试次数
        return new OSSClient(activity, proxyThroughServer(conf), credentialProvider, conf);
    }

    /**
     * With -Dquba.server the OSS client sends its requests through that server as an HTTP proxy
     * (the server keeps the objects); the SDK's IP-endpoint form can't be served. Returns the
     * endpoint to give the client.
     */
    public static String proxyThroughServer(ClientConfiguration conf) {
        java.net.URI server = java.net.URI.create(getEndpoint());
        if (server.getHost() != null) {
            conf.setProxyHost(server.getHost());
            conf.setProxyPort(server.getPort());
        }
        return OSS_ENDPOINT;
    }

    /**
     * Returns at once. The upload runs later on a ThreadDispatcher thread.
     */
    public static void uploadImageAsync(String url, com.alibaba.sdk.android.oss.callback.OSSCompletedCallback config, String path, Activity activity) {
        ThreadDispatcher.execute(new ImageUploadTask(path, url, activity, config));
    }

    public static String buildResizedUrl(String originalUrl, int w, int h) {
        return buildOssProcessUrl(originalUrl, w, h, false);
    }

    /**
     * 制定url后面的私有处理参数
     *
     * @param originalUrl 原始url
     * @param w           目标宽度
     * @param h           目标高度
     * @param isVideo     是否使用视频取帧
     * @return 处理后的url
     */
    public static String buildOssProcessUrl(String originalUrl, int w, int h, boolean isVideo) {
        // An empty url gives an empty string. If neither side is positive, the url comes back
        // unchanged.
        if (TextUtils.isEmpty(originalUrl)) {
            return "";
        }
        if (0 >= w && 0 >= h) {
            return originalUrl;
        }
        // The query is appended as-is. For example, "a.jpg", 200, 0, false gives
        // "a.jpg?x-oss-process=image/resize,m_fill,w_200".
        StringBuilder builder = new StringBuilder(originalUrl);
        if (isVideo) {
            // 取视频帧，使用fast模式
            builder.append("?x-oss-process=video/snapshot,t_0,f_jpg,ar_auto,m_fast");
        } else {
            builder.append("?x-oss-process=image/resize,m_fill");
        }
        // A dimension of zero or less is left out, so only the other side is sent.
        if (w > 0) {
            builder.append(",w_").append(w);
        }
        if (h > 0) {
            builder.append(",h_").append(h);
        }
        return builder.toString();
    }

    public static String buildResizedUrl(String originalUrl, float w, float h) {
        // The cast truncates toward zero, so 99.7 becomes 99.
        return buildResizedUrl(originalUrl, (int) w, (int) h);
    }

    /**
     * 通过res获得宽高,指定url后面的私有处理参数
     *
     * @param context      Context
     * @param originalUrl  原始url
     * @param widthResId   目标宽度资源id
     * @param heightResId  目标高度资源id
     * @return 处理后的url
     */
    public static String buildResizedUrlFromDimen(Context context, String originalUrl, int widthResId, int heightResId) {
        // A res id of zero or less counts as 0. getDimension returns pixels, and the fraction is
        // cut off.
        int width = widthResId <= 0 ? 0 : (int) context.getResources().getDimension(widthResId);
        int height = heightResId <= 0 ? 0 : (int) context.getResources().getDimension(heightResId);
        return buildResizedUrl(originalUrl, width, height);
    }
}
