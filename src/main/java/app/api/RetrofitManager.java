/*
 * Builds and caches one Retrofit service proxy per service id and interface, each on its own
 * OkHttp client configured from the ApiConfig registered for that id. The static block registers a
 * config for every ServiceId before any lookup can happen. getService takes LOCK and creates
 * missing entries through ServiceCallable. createService wires interceptors that add the config's
 * common parameters to each URL and that watch responses for an expired login. On an expired
 * login, the response interceptor logs in again with stored credentials under REFRESH_LOCK and
 * retries the request with the new token; if that fails, it sends the user to the login screen.
 */
package app.api;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.util.PreferenceUtils;
import app.user.UserSession;
import app.thread.DebugConfig;

import com.welrolin.quba.activity.login.BindNumberActivity;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.base.MyApplication;
import com.welrolin.quba.model.LoginParam;
import com.welrolin.quba.model.User;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitManager {

    private static final String TAG = "QB-RetrofitAdapter";
    private static final int CONNECT_TIMEOUT_SECONDS = 15;
    private static final int READ_TIMEOUT_SECONDS = 15;
    private static final Object LOCK = new Object();
    /**
     * The outer key is a ServiceId and the inner key is the service interface. Both levels are
     * filled and read only under LOCK, inside getService.
     */
    private static final HashMap<Integer, HashMap<Class, Object>> serviceCache = new HashMap<>();
    /**
     * Read on every request by the interceptors, so replacing a config changes the common
     * parameters of later requests. The base URL, however, stays as it was when the client was
     * built.
     */
    private static final HashMap<Integer, ApiConfig> configs = new HashMap<>();
    /**
     * Counts re-login attempts. It is reset to 0 only when a re-login yields a token, and once it
     * reaches 5 no further re-login is attempted.
     */
    private static int refreshRetries = 0;
    /**
     * Serializes re-logins, so several requests that see an expired login run their re-logins one
     * at a time.
     */
    private static final Object REFRESH_LOCK = new Object();

    static {
        // ACCOUNT, POST and FEED get a DefaultApiSigner, and the other ten ids get
        // DefaultApiConfig. As a result, getConfig returns a config for each of the 13 ServiceId
        // values.
        registerConfig(ServiceId.ACCOUNT, new DefaultApiSigner());
        registerConfig(ServiceId.POST, new DefaultApiSigner());
        registerConfig(ServiceId.FEED, new DefaultApiSigner());
        registerConfig(ServiceId.USER, new DefaultApiConfig());
        registerConfig(ServiceId.GROUP, new DefaultApiConfig());
        registerConfig(ServiceId.REPLY, new DefaultApiConfig());
        registerConfig(ServiceId.COMMENT, new DefaultApiConfig());
        registerConfig(ServiceId.TOPIC, new DefaultApiConfig());
        registerConfig(ServiceId.API_SERVICE, new DefaultApiConfig());
        registerConfig(ServiceId.MESSAGE, new DefaultApiConfig());
        registerConfig(ServiceId.BANNER, new DefaultApiConfig());
        registerConfig(ServiceId.TASK, new DefaultApiConfig());
        registerConfig(ServiceId.WALLET, new DefaultApiConfig());
    }

    /**
     * Replaces any earlier config for the id. A service already in serviceCache keeps the base URL
     * it was built with.
     */
    public static void registerConfig(@ServiceId int serviceId, ApiConfig apiConfig) {
        synchronized (LOCK) {
            configs.put(serviceId, apiConfig);
        }
    }

    /**
     * Rewrites only the form field whose name equals the transform key and copies all other fields
     * in their original order. The request goes on unchanged when there is no transform, no form
     * body, or an empty form. If the function throws, the original value is kept for that field.
     */
    private static Response applyFormTransform(@ServiceId int serviceId, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Pair<String, io.reactivex.functions.Function<String, String>> pair = getConfig(serviceId).getFormTransform();
        if (pair == null) {
            return chain.proceed(request);
        }
        RequestBody requestBody = request.body();
        if (!(requestBody instanceof FormBody)) {
            return chain.proceed(request);
        }
        FormBody formBody = (FormBody) requestBody;
        int size = formBody.size();
        if (size == 0) {
            return chain.proceed(request);
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < size; i++) {
            if (Objects.equals(pair.first, formBody.name(i))) {
                String oldValue = formBody.value(i);
                try {
                    builder.add(formBody.name(i), pair.second.apply(oldValue));
                } catch (Exception e) {
                    builder.add(formBody.name(i), oldValue);
                    e.printStackTrace();
                }
            } else {
                builder.add(formBody.name(i), formBody.value(i));
            }
        }

        return chain.proceed(request.newBuilder().post(builder.build()).build());
    }

    /**
     * Builds a fresh client and proxy on every call without touching serviceCache; getService is
     * the cached path.
     */
    public static <T> T createService(@ServiceId int serviceId, Class<T> tClass) {
        Log.d("wendel","createService"+serviceId + " class"+ tClass);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS);//设置超时时间*/
        // Adds each common parameter only when the URL does not already have that name, so a
        // caller-supplied device_id takes precedence. The parameters are fetched anew for each
        // request.
        builder.addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            Log.i(TAG, "url= " + url);
            HttpUrl.Builder httpUrlBuilder = url.newBuilder();
            Map<String, String> commonParams = getConfig(serviceId).getCommonParams();
            if (commonParams != null) {
                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    if (url.queryParameter(entry.getKey()) == null) {
                        httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            return chain.proceed(chain.request().newBuilder().url(httpUrlBuilder.build()).build());
        });
        // Added second, so it receives the request already carrying the common parameters and
        // inspects the response that comes back.
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);
            boolean intercept = false;
            switch (response.code()) {
                case 200:
                    if (response.body() != null) {
                        try {
                            BufferedSource source = response.body().source();
                            // Buffers the whole body and then reads a clone, so the caller still
                            // receives the full unread body. Without the clone, this read would
                            // consume the body.
                            source.request(Long.MAX_VALUE);
                            Buffer buf = source.buffer();
                            Buffer clone = buf.clone();
                            JSONObject jsonObject = new JSONObject(clone.readString(Charset.forName("UTF-8")));
                            // optInt gives 0 when rtnCode is absent, so a body without it triggers
                            // neither branch.
                            int rtnCode = jsonObject.optInt("rtnCode");
                            // rtnCode -10 opens the bind screen but still passes the response
                            // through unchanged. rtnCode -100 is handled the same way as HTTP 401.
                            if (rtnCode == -10) {
                                Log.i(TAG, "third login should bind phone number.");
                                Intent intent = new Intent(MyApplication.getInstance(), BindNumberActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApplication.getInstance().startActivity(intent);
                            } else if (rtnCode == -100) {
                                intercept = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 401:
                    intercept = true;
                    break;

            }
            if (intercept) {
                Log.i(TAG, "token expired");
                retrofit2.Response<ResponseBody> r = null;
                // When no user is logged in, no re-login is tried: the login screen opens and the
                // original response is returned.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                    return response;
                }
                Request retry = null;
                // The login call runs through the ACCOUNT proxy, whose client carries this same
                // interceptor. Because synchronized is reentrant, a nested expiry on this thread
                // re-enters here, and refreshRetries limits how many attempts this can add up to.
                synchronized (REFRESH_LOCK) {
                int loginType = PreferenceUtils.getLoginType();
                // Login type 0 logs in again with the stored phone number and password; any other
                // type resends the stored third-party login info.
                if (loginType == 0) {
                    String phoneNum = PreferenceUtils.getPhoneNum();
                    String pwd = PreferenceUtils.getCipher();
                    if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(pwd) || refreshRetries >= 5) {
                        r = null;
                    } else {
                        r = ApiServices.getAccountApi().loginByPasswordCall(phoneNum, pwd).execute();
                        refreshRetries++;
                    }
                } else {
                    if (refreshRetries < 5) {
                        LoginParam loginParam = new LoginParam(loginType, PreferenceUtils.getThirdLoginInfo());
                        r = ApiServices.getAccountApi().loginByThirdCall(loginParam).execute();
                        refreshRetries++;
                    } else {
                        r = null;
                    }
                }
                // A new token needs HTTP 200, a body, rtnCode 0 and a non-empty data.token. Any
                // other outcome leaves retry null.
                if (r != null && r.code() == 200 && r.body() != null) {
                    String resp = r.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(resp);
                        if (jsonObject.optInt("rtnCode") == 0) {
                            String token = jsonObject.optJSONObject("data").optString("token");
                            if (!TextUtils.isEmpty(token)) {
                                PreferenceUtils.saveToken(MyApplication.getInstance(), token);
                                User user = UserSession.getInstance().getCurrentUser();
                                user.setToken(token);
                                user.getCookieMap().put("token", token);
                                refreshRetries = 0;
                                // header() replaces any existing Cookie header rather than adding
                                // a second one, after the token has been saved to preferences, the
                                // user and its cookie map.
                                retry = request.newBuilder().header("Cookie", token).build();
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "loginByPasswordSync", e);
                    }
                }
                }
                if (retry != null) {
                    // Releases the first response's connection before proceeding again with the
                    // retried request.
                    response.close();
                    return chain.proceed(retry);
                }
                // No new token was obtained: a LOGOUT event is broadcast and the login screen
                // opens, while the expired response is still returned to the caller.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusHelper.RequestEvent(StepCounter.LOGOUT, 0, null, null));
                Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);
            }
            return response;

        });

        // These calls override the 60-second connect timeout set when the builder was created, so
        // 15 seconds applies to both connect and read.
        builder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.cookieJar(CookieStore.getInstance());
        // Added last, so in debug builds it logs the request after the common parameters are added
        // and the raw response before the expiry interceptor sees it. It also logs any retried
        // exchange.
        if (DebugConfig.isDebug()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        Retrofit.Builder retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(getBaseUrl(serviceId));
        // The Scalars converter comes first so that String return types such as Observable<String>
        // get the raw body; other types fall through to Gson. The RxJava2 adapter is what allows
        // Observable return types.
        retrofit.addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        Retrofit retrofits = retrofit.build();
        T service = retrofits.create(tClass);
        return service;
    }


    private static String getBaseUrl(@ServiceId int serviceId) {
        return getConfig(serviceId).getBaseUrl();
    }

    /**
     * Creates the inner map and the service the first time a pair is requested, and returns the
     * same instance afterwards. If creation throws, nothing is stored, null is returned, and the
     * next call tries again.
     */
    public static <T> T getService(@ServiceId int serviceId, Class<T> serviceClass) {
        synchronized (LOCK) {
            putIfAbsentCreated(serviceCache, serviceId, new ClassMapFactory());
            putIfAbsentCreated(serviceCache.get(serviceId), serviceClass, new ServiceCallable(serviceId, serviceClass));
            return (T) serviceCache.get(serviceId).get(serviceClass);
        }
    }

    private static Response proceedWithUrl(Interceptor.Chain chain, io.reactivex.functions.Function<Interceptor.Chain, HttpUrl> service) {
        try {
            HttpUrl url = service.apply(chain);
            Request req = chain.request().newBuilder().url(url).build();
            return chain.proceed(req);
        } catch (Throwable e) {
        }
        return null;
    }

    public static ApiConfig getConfig(@ServiceId int serviceId) {
        synchronized (LOCK) {
            return configs.get(serviceId);
        }
    }

    /**
     * A stored null counts as absent. A Callable that throws leaves the map unchanged, and its
     * stack trace is only printed.
     */
    private static <K, V> void putIfAbsentCreated(HashMap<K, V> map, K service, Callable<V> callable) {
        V v = map.get(service);
        if (v == null) {
            try {
                map.put(service, callable.call());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With SOURCE retention, the annotation only lets tools check that an int argument is one of
     * these constants. At run time, ids are plain ints used as keys in both maps.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceId {
        int ACCOUNT = 0;
        int POST = 1;
        int REPLY = 2;
        int USER = 3;
        int COMMENT = 4;
        int FEED = 5;
        int GROUP = 6;
        int TOPIC = 7;
        int API_SERVICE = 8;
        int MESSAGE = 9;
        int BANNER = 10;
        int TASK = 11;
        int WALLET = 12;
    }
}
