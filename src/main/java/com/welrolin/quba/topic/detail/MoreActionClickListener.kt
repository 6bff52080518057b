/*
 * Opens the topic's action panel once topicDetail has loaded; taps before then do nothing. The
 * inflated panel gives SharePanel a share link built from the topic id, plus the name, description
 * and image. It also wires report, copy-link and close buttons, and each of them dismisses the
 * same dialog.
 */
package com.welrolin.quba.topic.detail

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import app.util.AppUtils
import com.welrolin.quba.R
import com.welrolin.quba.activity.InformActivity
import com.welrolin.quba.view.dialog.ActionPanelDialog
import com.welrolin.quba.view.common.SharePanel

class MoreActionClickListener(private val activity: TopicDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.topicDetail != null) {
            val dialog = ActionPanelDialog(activity)
            val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_topic_action_panel, null)
            // A missing topicId formats as 0, so the link never carries null.
            rootView.findViewById<SharePanel>(R.id.share_panel).setShareData(activity, dialog, String.format("http://request.example/share/topic_share?topicId=%s", activity.topicDetail?.topicId ?: 0), activity.topicName, activity.topicDetail?.description, activity.topicDetail?.imagePath)
            rootView.findViewById<View>(R.id.inform).setOnClickListener {
                val informIntent = Intent(activity, InformActivity::class.java)
                // The report screen gets object type 6 and the detail under report_obj; the dialog
                // closes once that screen starts.
                informIntent.putExtra("objectType", 6)
                informIntent.putExtra("report_obj", activity.topicDetail)
                activity.startActivity(informIntent)
                dialog.dismiss()
            }
            rootView.findViewById<View>(R.id.copy).setOnClickListener {
                // Copies the same link that the share panel receives.
                AppUtils.copyToClipboard(activity, String.format("http://request.example/share/topic_share?topicId=%s", activity.topicDetail?.topicId ?: 0))
                dialog.dismiss()
            }
            rootView.findViewById<View>(R.id.quit).setOnClickListener {
                dialog.dismiss()
            }
            dialog.setContentView(rootView)
            dialog.show()
        }
    }
}
