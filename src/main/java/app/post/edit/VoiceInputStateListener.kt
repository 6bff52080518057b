/*
 * Input panel callback that switches the voice button's icon between voice and keyboard as panels
 * change, and resets the audio recorder when the panel hides.
 */
package app.post.edit

import android.widget.ImageView
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.R
import com.welrolin.quba.post.InputPanel
import com.welrolin.quba.post.PanelEvent
import com.welrolin.quba.view.AudioRecordView

/**
 * 语音输入状态监听器
 * 管理语音输入面板的状态切换
 */
class VoiceInputStateListener(private val fragment: PostFragment) : InputPanel.PanelCallback {
    
    override fun onEvent(type: PanelEvent) {
        if (type == PanelEvent.KEY_BOARD || type == PanelEvent.NOTHING) {
            // 键盘或无面板时，显示语音按钮
            (fragment.findCachedViewById(
                ViewIds.editPostAddVoice
            ) as ImageView).setImageResource(R.drawable.kb_ic_voice)
        } else {
            // 其他面板时，显示键盘按钮
            (fragment.findCachedViewById(
                ViewIds.editPostAddVoice
            ) as ImageView).setImageResource(R.drawable.kb_ic_keyboard)
        }
    }
    
    /**
     * Hiding the panel resets the recorder view, then restores the voice icon.
     */
    override fun onHidden() {
        (fragment.findCachedViewById(
            ViewIds.audioRecordView
        ) as AudioRecordView).reset()
        (fragment.findCachedViewById(
            ViewIds.editPostAddVoice
        ) as ImageView).setImageResource(R.drawable.kb_ic_voice)
    }
    
    /**
     * Returns false when mediaPresent is null; otherwise the media presenter's interceptEmojView
     * decides whether the toggle is intercepted.
     */
    override fun interceptToggle(): Boolean {
        return fragment.mediaPresent?.interceptEmojView() ?: false
    }
}
