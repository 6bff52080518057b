/*
 * Static entry points that give callers a Retrofit proxy for each service id. Every getter except
 * getApiService goes through RetrofitManager.getService, so repeated calls return the one cached
 * proxy for that id and interface. getApiService calls createService instead, which builds a new
 * OkHttp client and proxy on every call. The remaining methods are aliases that delegate to these
 * getters and add no behaviour of their own.
 */
package app.api;

/**
 * 各服务接口的获取入口, 请求入参由 {@link RetrofitManager#getConfig(int)} 统一配置
 */

public class ApiServices {
    public static BannerApi getBannerApi() {
        return RetrofitManager.getService(RetrofitManager.ServiceId.BANNER, BannerApi.class);
    }

    public static GroupApi getGroupApi() {
        return RetrofitManager.getService(RetrofitManager.ServiceId.GROUP, GroupApi.class);
    }

    public static CommentApi getCommentApi() {
        return RetrofitManager.getService(RetrofitManager.ServiceId.COMMENT, CommentApi.class);
    }

    public static AccountApi getAccountApi() {
        return RetrofitManager.getService(RetrofitManager.ServiceId.ACCOUNT, AccountApi.class);
    }

    public static FeedApi getFeedApi() {
        return RetrofitManager.getService(RetrofitManager.ServiceId.FEED, FeedApi.class);
    }

    public static MessageApi getMessageApi() {
        return RetrofitManager.getService(RetrofitManager.ServiceId.MESSAGE, MessageApi.class);
    }

    public static ApiService getApiService() {
        // Not cached: each call, including those made through getRechargeService, constructs a
        // fresh client with its own interceptors and cookie jar setup.
        return RetrofitManager.createService(RetrofitManager.ServiceId.API_SERVICE, ApiService.class);
    }

    public static PostApi getPostApi() {
        return RetrofitManager.getService(RetrofitManager.ServiceId.POST, PostApi.class);
    }

    public static ReplyApi getReplyApi() {
        return RetrofitManager.getService(RetrofitManager.ServiceId.REPLY, ReplyApi.class);
    }

    public static TaskApi getTaskApi() {
        return RetrofitManager.getService(RetrofitManager.ServiceId.TASK, TaskApi.class);
    }

    public static TopicApi getTopicApi() {
        return RetrofitManager.getService(RetrofitManager.ServiceId.TOPIC, TopicApi.class);
    }

    public static UserApi getUserApi() {
        return RetrofitManager.getService(RetrofitManager.ServiceId.USER, UserApi.class);
    }

    public static WalletApi getWalletApi() {
        return RetrofitManager.getService(RetrofitManager.ServiceId.WALLET, WalletApi.class);
    }

    // The names that the callers give these services.
    public static TaskApi getTaskApiService() {
        return getTaskApi();
    }

    /**
     * Collection calls share the cached proxy and config registered for the POST id.
     */
    public static PostApi getCollectionApi() {
        return getPostApi();
    }

    /**
     * Search calls share the FEED id's cached proxy.
     */
    public static FeedApi getSearchApi() {
        return getFeedApi();
    }

    public static ApiService getRechargeService() {
        return getApiService();
    }

    public static AccountApi getLoginService() {
        return getAccountApi();
    }

    public static AccountApi accountApi() {
        return getAccountApi();
    }

    public static UserApi userApi() {
        return getUserApi();
    }

    /**
     * circleApi and getCircleApi both return the same cached GroupApi instance.
     */
    public static GroupApi circleApi() {
        return getGroupApi();
    }

    public static GroupApi getCircleApi() {
        return getGroupApi();
    }

    public static TaskApi getTaskService() {
        return getTaskApi();
    }

    public static WalletApi getWalletService() {
        return getWalletApi();
    }
}
