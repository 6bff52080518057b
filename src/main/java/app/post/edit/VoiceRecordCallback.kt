/*
 * Callback run when a voice recording ends. It restores the voice icon, then either shows a
 * failure toast or hands the saved path and duration to the fragment's media presenter to create a
 * voice item.
 */
package app.post.edit

import android.text.TextUtils
import android.widget.ImageView
import com.welrolin.quba.R.id as ViewIds
import app.util.ToastUtil
import com.welrolin.quba.R

/**
 * 语音录制完成的回调
 * 处理录制的音频文件，添加到媒体处理器
 */
class VoiceRecordCallback(private val fragment: PostFragment) : (String?, Int) -> Unit {
    
    override fun invoke(savePath: String?, duration: Int) {
        onVoiceRecorded(savePath, duration)
    }
    
    private fun onVoiceRecorded(savePath: String?, duration: Int) {
        (fragment.findCachedViewById(
            ViewIds.editPostAddVoice
        ) as ImageView).setImageResource(R.drawable.kb_ic_voice)
        
        // A null or empty path counts as a failed recording, and a null mediaPresent drops the
        // recording without notice.
        if (TextUtils.isEmpty(savePath)) {
            ToastUtil.showToast("录音出现异常，请稍微重试～")
        } else {
            val mediaPresent = fragment.mediaPresent
            mediaPresent?.createVoiceItem(savePath, duration)
        }
    }
}
