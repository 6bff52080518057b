package app.api;

public class StepCounter {
    // The names that the callers give these codes.
    public static final int LOGIN = 1, USER_LOGIN = 1, loginSuccess = 1;
    public static final int LOGOUT = 2, USER_LOGOUT = 2, logoutSuccess = 2;
    public static final int JOIN_CIRCLE = 3, EVENT_CIRCLE_JOIN = 3;
    public static final int DELETE_POST = 4, POST_DELETED = 4, postDeleted = 4, EVENT_DELETE = 4, EVENT_POST_DELETE = 4, ACTION_DELETE_POST = 4;
    public static final int REPLY_DELETED = 5;
    public static final int POST_BROWSED = 6, EVENT_BROWSE = 6;
    public static final int POST_COLLECT = 7, EVENT_COLLECT = 7, EVENT_POST_COLLECT = 7;
    public static final int POST_REFINE = 8, EVENT_REFINE = 8, EVENT_POST_REFINE = 8, EVENT_CANCEL_REFINE = 8;
    public static final int POST_THUMB = 9, EVENT_FAV = 9, ACTION_FAVOR_POST = 9;
    public static final int POST_TOP = 10, EVENT_POST_TOP = 10;
    public static final int REPLY_ADDED = 11, EVENT_REPLY = 11;
    public static final int COMMENT_CHANGED = 12;
    public static final int REPLY_THUMB = 13;
    public static final int FOLLOW_USER = 16, FOLLOW_CHANGED = 16, followChanged = 16, EVENT_USER_FOLLOW = 16, USER_FOLLOW = 16, ACTION_FOLLOW_USER = 16;
    // Listened for, posted by no code.
    public static final int VISIT_CIRCLE = 17, dataChanged = 18, listReset = 19, postListChanged = 20,
            EVENT_POST_LIST_CHANGED = 20, TOPIC_CHANGED = 21, STEP_REFRESH_DETAIL = 22;
    // The codes that screens give their own list requests, so that each hears only its replies.
    public static final int CIRCLE_TYPES = 30, USER_CIRCLES = 31, ATTENTION_USERS = 32, RECENT_CIRCLES = 33, FANS = 34;
}
