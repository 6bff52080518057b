/*
 * Opens the writable greenDAO database "green_db" and keeps one session; call initSession before
 * reading session, or lateinit throws.
 */
package com.welrolin.quba.greenDao

import com.welrolin.quba.base.MyApplication
import org.greenrobot.greendao.database.Database

object DaoSessionHolder {
    lateinit var session: TopicDaoSession

    fun initSession(app: MyApplication) {
        val helper = TopicDaoMaster.DevOpenHelper(app, "green_db", null)
        val db: Database = helper.writableDb
        session = TopicDaoMaster(db).newSession()
    }
}
