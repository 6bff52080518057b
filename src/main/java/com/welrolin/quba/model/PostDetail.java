/*
 * Serializable model of a post whose content is an ordered list of PostContentItem entries tagged
 * by integer type. Most helpers scan that list. Type 1 items feed the summary, type 2 items are
 * collected as picture URLs, type 3 items give the video, and type 4 items count toward isAudio
 * and getType. The Context constructor builds a local post from a Post draft, taking the author
 * from stored preferences and the current time as createTime.
 */
package com.welrolin.quba.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import app.util.PreferenceUtil;
import app.util.StringUtils;

import com.welrolin.quba.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostDetail implements Serializable {
    int browseCount;

    ArrayList<PostContentItem> content;
    long createTime;
    boolean fav;
    int favCount;
    /**
     * May be null for posts read from JSON; the Context constructor always fills it, with an empty
     * CircleInfo when no circle is given.
     */
    @Nullable
    CircleInfo group;
    long groupId;
    String groupName;
    long id;
    UserInfo user;
    int replyCount;
    String summary;
    String title;
    List<String> topics;//话题列表
    String city;
    String poi;
    double longitude;
    double latitude;
    boolean collect; //收藏
    boolean authorFans;//作者是否是粉丝
    boolean refining;//是否精华
    boolean top;//是否置顶
    /**
     * Public and without accessors; read and written directly.
     */
    public int  source;//来源

    /**
     * Public lists mapped from the JSON keys of the same names.
     */
    @SerializedName("rewardUserIds")
    public List<Long> rewardUserIds;

    @SerializedName("rewardUserAvatars")
    public List<String> rewardUserAvatars;



    public int getBrowseCount() {
        return browseCount;
    }

    public String getCity() {
        return city;
    }

    public ArrayList<PostContentItem> getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFavCount() {
        return favCount;
    }

    /**
     * Returns the content string of the first type-2 item, or null when there is none.
     */
    public String getFirstPicUrl() {
        if (content != null && content.size() > 0) {
            for (PostContentItem item : content) {
                if (item.getType() == 2) {
                    return item.content;
                }
            }
        }
        return null;
    }

    public CircleInfo getGroup() {
        return group;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Falls back to getSummary when the trimmed title is empty; otherwise returns the title
     * trimmed.
     */
    public String getNotNullTitle() {
        String temp = title.trim();
        if (TextUtils.isEmpty(temp)) {
            return getSummary();
        }
        return temp;
    }

    /**
     * Counts type-2 items; null or empty content gives 0.
     */
    public int getPictureCount() {
        if (content != null && content.size() > 0) {
            int count = 0;
            for (PostContentItem item : content) {
                if (item.getType() == 2) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * Returns null, not an empty list, when content is null or empty; content with no pictures
     * gives an empty list.
     */
    public ArrayList<String> getPicUrls() {
        ArrayList<String> urls = new ArrayList<>();
        if (content != null && content.size() > 0) {
            for (PostContentItem item : content) {
                if (item.getType() == 2) {
                    urls.add(item.getContent());
                }
            }
            return urls;
        }
        return null;
    }

    public String getPoi() {
        return poi;
    }

    public int getReplyCount() {
        return replyCount;
    }

    /**
     * A missing summary is built from the first type-1 item, trimmed and ellipsized to 30, and
     * stored back into the field so later calls reuse it. With null content it returns "" without
     * storing. With no type-1 item it returns the stored summary unchanged, which may be null or
     * empty.
     */
    public String getSummary() {
        if (TextUtils.isEmpty(summary)) {
            if (content == null) {
                return "";
            }
            for (PostContentItem item : content) {
                if (item.getType() == 1) {
                    summary = StringUtils.ellipsize(item.getContent().trim(), 30);
                    break;
                }
            }
        }
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTopics() {
        return topics;
    }

    /**
     * Scans in order. A type-3 item returns 3 at once, and a second type-2 item returns 6 at once.
     * One type-2 item gives 2. A type-4 item gives 4 only while no type-2 item has been seen.
     * Examples: [1,2,1] gives 2, [4,1] gives 4, [4,2] gives 2, [2,2,3] gives 6, [2,3] gives 3;
     * null or empty content gives 1.
     */
    public int getType() {
        if (content != null && content.size() > 0) {
            int type = 1;
            for (PostContentItem item : content) {
                if (item.getType() == 3) {
                    return 3;
                } else if (item.getType() == 2) {
                    if (type == 2) {
                        return 6;
                    } else {
                        type = 2;
                    }
                } else {
                    if (item.getType() == 4 && type == 1) {
                        type = 4;
                    }
                }
            }
            return type;
        }
        return 1;
    }

    public UserInfo getUserInfo() {
        return user;
    }

    /**
     * Returns the first type-3 item itself; getVideoUrl returns that same item's content string.
     */
    public PostContentItem getVideoItem() {
        if (content != null && content.size() > 0) {
            for (PostContentItem item : content) {
                if (item.getType() == 3) {
                    return item;
                }
            }
        }
        return null;
    }

    public String getVideoUrl() {
        if (content != null && content.size() > 0) {
            for (PostContentItem item : content) {
                if (item.getType() == 3) {
                    return item.content;
                }
            }
        }
        return null;
    }

    /**
     * True only when some type-4 item exists and no type-2 or type-3 item is present, wherever
     * they sit: [4,1] gives true, [4,2] gives false.
     */
    public boolean isAudio() {
        boolean audio = false;
        if (content != null && content.size() > 0) {
            for (int i = 0; i < content.size(); i++) {
                PostContentItem item = content.get(i);
                if (item.getType() == 3) {
                    return false;
                } else if (item.getType() == 2) {
                    return false;
                } else if (item.getType() == 4) {
                    audio = true;
                }
            }
        }
        return audio;
    }

    public boolean isAuthorFans() {
        return authorFans;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isFav() {
        return fav;
    }

    public boolean isRefining() {
        return refining;
    }

    /**
     * True only for exactly one type-2 item; isTreeCover is true for two or more, and both are
     * false with none.
     */
    public boolean isSingleCover() {
        if (content != null && content.size() > 0) {
            int size = 0;
            for (int i = 0; i < content.size(); i++) {
                if (content.get(i).getType() == 2) {
                    size++;
                }
            }
            return size == 1;
        }
        return false;
    }

    /**
     * Needs non-empty content made only of type-1 items; null or empty content gives false.
     */
    public boolean isText() {
        if (content != null && content.size() > 0) {
            for (int i = 0; i < content.size(); i++) {
                if (content.get(i).getType() != 1) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isTreeCover() {
        if (content != null && content.size() > 0) {
            int size = 0;
            for (int i = 0; i < content.size(); i++) {
                if (content.get(i).getType() == 2) {
                    size++;
                    if (size > 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True as soon as a type-3 item is found at any position.
     */
    public boolean isVideo() {
        if (content != null && content.size() > 0) {
            for (int i = 0; i < content.size(); i++) {
                if (content.get(i).getType() == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setAuthorFans(boolean authorFans) {
        this.authorFans = authorFans;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setContent(ArrayList<PostContentItem> content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public void setGroup(CircleInfo group) {
        this.group = group;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setRefining(boolean refining) {
        this.refining = refining;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setUserInfo(UserInfo user) {
        this.user = user;
    }

    public PostDetail() {

    }

    /**
     * Builds a post locally from a Post draft. The content field takes the same list reference as
     * post.content, so later changes to that list show in both.
     */
    public PostDetail(Context context, Post post, long id, @Nullable CircleInfo circleInfo) {
        this.id = id;
        this.title = post.title;
        this.summary = post.summary;
        this.content = post.content;
        this.groupId = post.groupId;
        // Reads a stored user JSON string; when it is empty or missing, a blank UserInfo whose
        // nickname comes from R.string.me becomes the author.
        String userInfoStr = PreferenceUtil.getStringFrom("pref_user_data", "key_user_info", null);
        if (TextUtils.isEmpty(userInfoStr)) {
            user = new UserInfo();
            user.setNickName(context.getResources().getString(R.string.me));
        } else {
            // Parses the stored JSON with a fresh Gson instance; malformed JSON makes this
            // constructor throw.
            user = new Gson().fromJson(userInfoStr, UserInfo.class);
        }
        // group is never null after this constructor, but groupName is set only when a real circle
        // was passed.
        group = circleInfo == null ? new CircleInfo() : circleInfo;
        this.longitude = post.longitude;
        this.latitude = post.latitude;
        this.city = post.city;
        this.poi = post.poi;
        if (circleInfo != null) {
            this.groupName = circleInfo.name;
        }
        // createTime is the local clock in milliseconds at construction.
        createTime = System.currentTimeMillis();
    }

    /**
     * An int argument matches this overload exactly; it widens and stores the same as setId(long).
     */
    public void setId(int id) {
        this.id = id;
    }
}
