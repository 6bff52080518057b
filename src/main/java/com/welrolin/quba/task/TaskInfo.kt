/*
 * Collects the string keys of task types as compile-time constants on the companion object, used
 * as TaskInfo.X without creating an instance. The names do not always spell out their values:
 * JOIN_TOPICS holds "joinInTopicsTask", and SEARCH_KEYWORDS holds "searchKeyWordsTask" with a
 * capital W. Every value except INVITE_FRIENDS and LINK_WEB_CHAT_ACCOUNT ends in "Task".
 */
package com.welrolin.quba.task

class TaskInfo{
    companion object {
        //阅读帖子
        const val READ_POST = "readPostTask"

        //评论帖子
        const val COMMENT_POST = "commentPostTask"

        //分享帖子
        const val SHARE_POST = "sharePostTask"

        //发布帖子
        const val DELIVER_POST = "deliverPostTask"

        //加入话题
        const val JOIN_TOPICS = "joinInTopicsTask"

        //圈子打卡
        const val GROUP_CHECK_IN = "groupCheckInTask"

        //搜索关键字
        const val SEARCH_KEYWORDS = "searchKeyWordsTask"

        /**
         * The value is spelled differently from the constant name, so the exact string is what
         * identifies the task.
         */
        const val GET_BUDLET_AND_SHARE = "getBudletAndShareTask"

        //邀请徒弟
        const val INVITE_FRIENDS = "yaoqingtudi"

        const val BEST_COMMENTS = "bestCommentsTask"

        /**
         * One of the two values without the "Task" suffix.
         */
        const val LINK_WEB_CHAT_ACCOUNT = "linkWebChatAccount"

        //知名人士
        const val FAMOUS_PEOPLE = "famousPeopleTask"

        //获得点赞
        const val MUCH_LIKES = "muchLikesTask"

        const val QUBA_LEADER = "qubaLeaderTask"

        //管理员
        const val QUBA_ADMIN = "qubaAdminTask"

        //设置/上传头像
        const val UPLOAD_AVATAR = "uploadAvatarTask"

        //修改昵称
        const val CHANGE_NICKNAME = "changeNicknameTask"

        //完善资料
        const val IMPROVE_PERSONAL_DATA = "improvePersonalDataTask"

        //首次发帖
        const val FIRST_POST = "firstPostTask"

        //加入5个圈子
        const val JOIN_FIVE_GROUP = "joinFiveGroupTask"

        //关注5人
        const val FOLLOW_FIVE_PEOPLE = "followFivePeopleTask"

        //建立联盟
        const val BUILD_LEAGUE = "buildLeagueTask"

        //感兴趣
        const val MUCH_INTEREST = "muchInterestTask"

        //爱好广泛
        const val MANY_HOBBIES = "manyHobbiesTask"

        //找到导师
        const val FIND_TEACHER = "findTeacherTask"

        //找到导师后感谢
        const val THANK_TEACHER_AFTER_FIND = "thankTeacherAfterFindTask"

        //感谢导师
        const val THANK_TEACHER = "thankTeacherTask"

        //收获徒弟
        const val FIND_STUDENT = "findStudentTask"

        //徒弟成长
        const val STUDENT_GROUP_GROW = "studentGroupGrowTask"
    }
}
