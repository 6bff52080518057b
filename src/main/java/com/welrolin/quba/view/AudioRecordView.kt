package com.welrolin.quba.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.audio.recorder.core.RecordManager
import com.welrolin.quba.R
import com.welrolin.quba.post.AudioPlayer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The voice recording panel (post editor, chat): tap to record (at most limitTime seconds, shown
 * on a progress ring), tap again to stop, then listen, record again, or send. Sending hands the
 * file path and the length in seconds to the onRecordSucceed callback; a recording that could not
 * be made hands over a null path.
 */
class AudioRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), View.OnClickListener {

    var audioPlayer: AudioPlayer? = null
    var timeInterval: Disposable? = null
    var recordTotalTime: Long = 0
    var state = RecordState.INIT
    private var recordPath: String? = null
    private var onRecordSucceed: ((String?, Int) -> Unit)? = null

    private val recordButton: ImageView
    private val recordHint: TextView
    private val reRecord: TextView
    private val send: TextView

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_audio_record, this)
        recordButton = findViewById(R.id.recordButton)
        recordHint = findViewById(R.id.recordHint)
        reRecord = findViewById(R.id.reRecord)
        send = findViewById(R.id.send)
        recordButton.setOnClickListener(this)
        reRecord.setOnClickListener(this)
        send.setOnClickListener(this)
        findViewById<RoundProgressBar>(R.id.progressBar).max = LIMIT_TIME.toInt()
        addOnAttachStateChangeListener(AudioRecordDetachListener(this))
        reset()
    }

    fun setOnRecordSucceed(callback: (String?, Int) -> Unit) {
        onRecordSucceed = callback
    }

    /** Back to the start: nothing recorded, nothing playing. */
    fun reset() {
        if (state == RecordState.RECORD) {
            RecordManager.getInstance().setRecordResultListener(null)
            RecordManager.getInstance().stop()
        }
        releasePlayer()
        timeInterval?.dispose()
        timeInterval = null
        recordTotalTime = 0
        recordPath = null
        state = RecordState.INIT
        findViewById<TextView>(R.id.recordTime).text = "0\"/"
        findViewById<TextView>(R.id.recordLimitTime).text = "${LIMIT_TIME}\""
        findViewById<RoundProgressBar>(R.id.progressBar).progress = 0
        recordHint.setText(R.string.record_tap_to_start)
        reRecord.visibility = View.INVISIBLE
        send.visibility = View.INVISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.recordButton -> when (state) {
                RecordState.INIT -> startRecord()
                RecordState.RECORD, RecordState.LISTENING -> stopRecord(this)
                RecordState.END, RecordState.PAUSE -> listen()
            }
            R.id.reRecord -> reset()
            R.id.send -> {
                val path = recordPath
                val seconds = recordTotalTime.toInt()
                reset()
                onRecordSucceed?.invoke(path, seconds)
            }
        }
    }

    private fun startRecord() {
        val manager = RecordManager.getInstance()
        manager.changeRecordDir(context.cacheDir.absolutePath + "/record")
        manager.setRecordResultListener { file ->
            recordPath = file.absolutePath
        }
        if (!manager.start()) {
            manager.setRecordResultListener(null)
            onRecordSucceed?.invoke(null, 0)
            return
        }
        state = RecordState.RECORD
        recordHint.setText(R.string.record_tap_to_stop)
        timeInterval = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RecordTimerConsumer<Long>(this))
    }

    private fun listen() {
        val path = recordPath ?: return
        releasePlayer()
        audioPlayer = AudioPlayer(path).apply {
            progressListener = ProgressUpdater(this@AudioRecordView)
            completionListener = StopRecordAction(this@AudioRecordView)
            prepare()
        }
        findViewById<RoundProgressBar>(R.id.progressBar).progress = 0
        state = RecordState.LISTENING
        recordHint.setText(R.string.record_tap_to_stop)
    }

    /** Stops the listening player, whatever state it is in, and lets it go. */
    private fun releasePlayer() {
        audioPlayer?.timerDisposable?.dispose()
        audioPlayer?.mediaPlayer?.release()
        audioPlayer = null
    }

    /** Recording (or listening) has ended: offer listening, recording again and sending. */
    private fun showRecorded() {
        state = RecordState.END
        findViewById<RoundProgressBar>(R.id.progressBar).progress = recordTotalTime.toInt()
        recordHint.setText(R.string.record_tap_to_listen)
        reRecord.visibility = View.VISIBLE
        send.visibility = if (recordPath != null) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        /** Longest recording, in seconds. */
        private const val LIMIT_TIME = 60L

        fun limitTime(view: AudioRecordView): Long = LIMIT_TIME

        /** Ends the recording (the recorder then hands over its file) or the listening. */
        fun stopRecord(view: AudioRecordView) {
            view.timeInterval?.dispose()
            view.timeInterval = null
            if (view.state == RecordState.RECORD) {
                RecordManager.getInstance().stop()
                RecordManager.getInstance().setRecordResultListener(null)
            } else if (view.state == RecordState.LISTENING) {
                view.releasePlayer()
            }
            view.showRecorded()
        }
    }
}
