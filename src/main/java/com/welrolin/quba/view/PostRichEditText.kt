/*
 * A scrolling post editor whose vertical layout holds text boxes and picture, video and voice
 * views in the order they appear. It starts with one hint box, and addImageView puts media after
 * the focused box, splitting that box's text at the cursor into a new box after it. A backspace at
 * the start of a box either merges the box into the text box before it or removes the media before
 * it through deleteImageView. Listeners are built once and attached to each box as it is created.
 * The generate and count methods read the layout's children in display order to build the upload
 * list, post type, topics and picture list.
 */
package com.welrolin.quba.view

import android.content.Context
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.welrolin.quba.model.PostContentItem
import com.welrolin.quba.post.topic.TopicEditText
import java.util.ArrayList

class PostRichEditText : ScrollView {

    /**
     * Holds every box and media view in display order, and every reader walks its children, so
     * insertion index decides the upload order.
     */
    private val verticalLayout = LinearLayout(context)
    private val inflater: LayoutInflater
    /**
     * Set from outside; addImageView splits this box at its cursor and inserts after it.
     */
    var focusEdit: EditText? = null
    /**
     * The box most recently created, tapped or merged into; addTextNumChange attaches the watcher
     * to it, so it must be assigned before that call.
     */
    private var lastEditText: EditText? = null
    private var focusChangeListener: OnFocusChangeListener? = null
    private var deleteOrBackListener: View.OnKeyListener? = null
    /**
     * Receives the total character count of the boxes in editTextList.
     */
    var textNumberChangeAction: ((text: Int) -> Unit)? = null
    /**
     * Boxes counted by judgeTextNumber; a merge removes the merged box from this list as well as
     * from the layout.
     */
    private val editTextList = ArrayList<EditText>()
    private var textWatcher: TextWatcher? = null
    private var onEditActionList: TextView.OnEditorActionListener? = null

    private var totalTextNum = 0

    /** The ways in for the key, click and text listeners of the input boxes. */
    companion object {
        /**
         * Forwards a backspace from a box's key listener to handleDeleteEvent.
         */
        internal fun handleBackspace(view: PostRichEditText, edit: EditText?) = view.handleDeleteEvent(edit)

        // a tapped input box becomes the one that the next media goes after
        internal fun handleEditClick(view: PostRichEditText, edit: EditText) {
            view.lastEditText = edit
        }

        /**
         * Lets the text watcher trigger a recount without reaching the private method.
         */
        internal fun triggerTextNumberChange(view: PostRichEditText) = view.judgeTextNumber()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(context, attrs, style) {
        inflater = LayoutInflater.from(context)
        verticalLayout.orientation = LinearLayout.VERTICAL
        val layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(verticalLayout, layoutParams)
        // Must run before the first box is made, because createAndAddTextView copies the listener
        // fields at that moment; reversed, the first box would get null listeners.
        initKeyListener()
        createAndAddTextView("这一刻你想说的（必填） ...")
    }

    /**
     * Adds the shared watcher only to lastEditText, so each new box is hooked up by being made
     * lastEditText first.
     */
    private fun addTextNumChange() {
        lastEditText?.addTextChangedListener(textWatcher)
    }

    private fun initKeyListener() {
        textWatcher = RichTextWatcher(this)
        focusChangeListener = FocusEditListener(this)
        deleteOrBackListener = BackspaceKeyListener(this)
    }

    /**
     * Joins the text of all listed boxes and reports its length, e.g. "ab" and "cde" report 5.
     */
    private fun judgeTextNumber() {
        val builder = StringBuilder()
        for (edit in editTextList) {
            builder.append(edit.text.toString())
        }
        textNumberChangeAction?.invoke(builder.toString().length)
    }

    /**
     * Maps children to items in display order: type 1 text, 2 picture, 3 video, 4 voice; text
     * boxes with no text are left out.
     */
    fun generateUploadItemList(): ArrayList<PostContentItem> {
        val uploadItemList = ArrayList<PostContentItem>()
        for (i in 0 until verticalLayout.childCount) {
            val child = verticalLayout.getChildAt(i)
            if (child is EditText) {
                if (!TextUtils.isEmpty(child.text)) {
                    val uploadItem = PostContentItem()
                    uploadItem.setType(1)
                    uploadItem.setContent(child.text.toString())
                    uploadItemList.add(uploadItem)
                }
            } else if (child is PostPicItem) {
                val uploadItem = PostContentItem()
                uploadItem.setType(2)
                uploadItem.setContent(child.path)
                val localMedia = child.localMedia
                if (localMedia != null) {
                    uploadItem.setWidth(localMedia.width)
                    uploadItem.setHeight(localMedia.height)
                }
                uploadItemList.add(uploadItem)
            } else if (child is PostVideoItem) {
                val uploadItem = PostContentItem()
                uploadItem.setType(3)
                uploadItem.setContent(child.path)
                // Without media info the size falls back to 1080 by 1080 and the duration to 0.
                uploadItem.setWidth(child.media?.width ?: 1080)
                uploadItem.setHeight(child.media?.height ?: 1080)
                uploadItem.setDuration((child.media?.duration ?: 0L).toInt())
                uploadItem.setThumb(child.thumbUrl)
                uploadItemList.add(uploadItem)
            } else if (child is VoiceItem) {
                val uploadItem = PostContentItem()
                uploadItem.setType(4)
                uploadItem.setContent(child.path)
                // The duration is cut to Int before upload.
                uploadItem.setDuration(child.duration.toInt())
                uploadItemList.add(uploadItem)
            }
        }
        return uploadItemList
    }

    /**
     * Text does not count; video outranks pictures and pictures outrank voice, e.g. one picture
     * plus one voice gives 2, and text alone gives 1.
     */
    fun getPostType(): Int {
        val childCount = verticalLayout.childCount
        var imageCount = 0
        var videoCount = 0
        var voiceCount = 0
        for (i in 0 until childCount) {
            val v = verticalLayout.getChildAt(i)
            if (v is EditText) {
                // 文本不影响帖子类型
            } else if (v is PostPicItem) {
                imageCount++
            } else if (v is PostVideoItem) {
                videoCount++
            } else if (v is VoiceItem) {
                voiceCount++
            }
        }
        return when {
            videoCount > 0 -> {
                3
            }
            imageCount > 0 -> {
                2
            }
            voiceCount > 0 -> {
                4
            }
            else -> {
                1
            }
        }
    }

    /**
     * 生成文本输入框
     */
    private fun createAndAddTextView(hintStr: String) {
        // Creates a box, wires key, click, focus and text listeners, records it and appends it at
        // the end of the layout.
        lastEditText = TopicEditText(context)
        lastEditText!!.background = null
        lastEditText!!.hint = hintStr
        lastEditText!!.setOnKeyListener(deleteOrBackListener)
        lastEditText!!.setOnClickListener(EditClickListenerThird(this))
        lastEditText!!.onFocusChangeListener = focusChangeListener
        addTextNumChange()
        editTextList.add(lastEditText!!)
        verticalLayout.addView(lastEditText)
        // The new box takes focus so typing goes into it at once.
        lastEditText!!.requestFocus()
    }

    /**
     * Removes a media view together with an empty text box right before it, so deleting media
     * leaves no blank gap.
     */
    fun deleteImageView(view: View?) {
        if (view != null) {
            val index: Int = verticalLayout.indexOfChild(view)
            // Index 1 means the media sits right after the first child.
            if (index == 1) {
                // With exactly three children, as in empty box, picture, empty box, an empty box
                // after the media is removed too.
                if (verticalLayout.childCount != 3) {
                    val previousView = verticalLayout.getChildAt(index - 1)
                    if (previousView is EditText && TextUtils.isEmpty(previousView.text.toString())) {
                        verticalLayout.removeView(previousView)
                    }
                    verticalLayout.removeView(view)
                } else {
                    val previousView = verticalLayout.getChildAt(index - 1)
                    val nextView = verticalLayout.getChildAt(index + 1)
                    if (previousView is EditText && TextUtils.isEmpty(previousView.text.toString())) {
                        verticalLayout.removeView(previousView)
                    }
                    if (nextView is EditText && TextUtils.isEmpty(nextView.text.toString())) {
                        verticalLayout.removeView(nextView)
                    }
                    verticalLayout.removeView(view)
                    // If that left the layout empty, a fresh hint box is made so there is always a
                    // place to type.
                    if (verticalLayout.childCount == 0) {
                        createAndAddTextView("这一刻你想说的（必填） ...")
                    }
                }
            } else {
                val previousView = verticalLayout.getChildAt(index - 1)
                if (previousView is EditText && TextUtils.isEmpty(previousView.text.toString())) {
                    verticalLayout.removeView(previousView)
                }
                verticalLayout.removeView(view)
            }
        }
    }

    /**
     * 光标位于开头时删除：与上一个输入框合并，或删除上一个媒体项
     */
    private fun handleDeleteEvent(deleteEt: EditText?) {
        // Acts only when the cursor is at position 0; any other backspace is left to the box
        // itself.
        if (deleteEt != null) {
            if (deleteEt.selectionStart != 0) return
            val deleteIndex = verticalLayout.indexOfChild(deleteEt)
            // For the first box the index before it is -1, getChildAt returns null, and nothing
            // matches.
            val preView = verticalLayout.getChildAt(deleteIndex - 1)
            if (preView is EditText) {
                val deleteString = deleteEt.text
                val preEdit = preView
                val preString = preEdit.text
                deleteEt.clearFocus()
                // E.g. "ab" before and "cd" here become "abcd" in the earlier box, with the cursor
                // placed at 4, where "cd" begins.
                val totalString = "$preString$deleteString" //拼接字符串是依第一个EditText的样式进行的
                preEdit.setText(totalString)
                preEdit.requestFocus()
                preEdit.setSelection(totalString.length)
                // Removed from the list too, so its text stops counting toward the total.
                editTextList.remove(deleteEt)
                verticalLayout.removeView(deleteEt)
                lastEditText = preEdit
            } else if (preView is PostPicItem) {
                // 删除图片
                preView.deleteCallback?.invoke()
                // The item's own callback runs before the view leaves the layout.
                deleteImageView(preView)
            } else if (preView is PostVideoItem) {
                // 删除视频
                preView.cancelClick?.invoke()
                deleteImageView(preView)
            } else if (preView is VoiceItem) {
                deleteImageView(preView)
            }
        }
    }

    fun generateAllTopic(): ArrayList<String> {
        val allTopics = ArrayList<String>()
        for(i in 0 until verticalLayout.childCount) {
            val child = verticalLayout.getChildAt(i)
            // Only TopicEditText children carry topics; their lists are joined in display order.
            if (child is TopicEditText) {
                val s = child.topics
                Log.i("PostEdit", "generateAllTopic is -> $s")
                s?.let { allTopics.addAll(it) }
            }
        }
        return allTopics
    }

    /**
     * Counts text from the boxes in the layout, not from editTextList as judgeTextNumber does.
     */
    fun containMiniSizeContent(miniSize: Int): Boolean {
        val builder = StringBuilder()
        val childCount: Int = verticalLayout.childCount
        for (i in 0 until childCount) {
            val child = verticalLayout.getChildAt(i)
            if (child is EditText) {
                builder.append(child.text.toString())
            }
        }
        // E.g. 9 characters with miniSize 10 gives false.
        return builder.toString().length >= miniSize
    }

    /**
     * 在焦点输入框的光标处插入媒体视图，并在其后添加新的输入框
     */
    fun addImageView(view: View?) {
        if (view != null) {
            // A still-empty lastEditText loses its hint once media follows it.
            if (TextUtils.isEmpty(lastEditText?.text)) {
                lastEditText?.hint = ""
            }
            //图片层级在EditText上面，编辑框只能在图片下方添加
            val editStr: String? = focusEdit?.text?.toString() //取出焦点EditText的全部内容
            // With no focused box the length and cursor are both 0, which takes the end-of-text
            // branch.
            val length: Int = focusEdit?.text?.length ?: 0
            val cursorIndex: Int = focusEdit?.selectionStart ?: 0 //取出光标位置selectionEnd一样
            var focusEditNum = verticalLayout.indexOfChild(focusEdit)
            // Cursor inside the text: "hello" with cursor 2 keeps "he" in the focused box, puts
            // the media at the next index and a new box with "llo" right after the media.
            if (cursorIndex != length) { //分割字符串
                //光标处于中间
                val editStr1 = editStr?.substring(0, cursorIndex)
                focusEdit?.setText(editStr1)
                val imgIndex = focusEditNum + 1
                verticalLayout.addView(view, imgIndex)
                lastEditText = TopicEditText(context)
                editTextList.add(lastEditText!!)
                lastEditText!!.onFocusChangeListener = focusChangeListener
                lastEditText!!.setOnClickListener(EditClickListenerFirst(this))
                addTextNumChange()
                lastEditText!!.imeOptions = EditorInfo.IME_ACTION_DONE
                lastEditText!!.setOnKeyListener(deleteOrBackListener)
                lastEditText!!.background = null
                val editIndex1 = imgIndex + 1
                verticalLayout.addView(lastEditText, editIndex1)
                // The tail text goes to the new box only after it is in the layout, following the
                // media.
                lastEditText?.let {
                    val editStr2 = editStr?.substring(cursorIndex, length)
                    it.setText(editStr2)
                }
                lastEditText!!.requestFocus()
            } else {
                //光标处于末尾
                focusEditNum = verticalLayout.indexOfChild(focusEdit)
                verticalLayout.addView(view, focusEditNum + 1)
                lastEditText = TopicEditText(context)
                editTextList.add(lastEditText!!)
                lastEditText!!.onFocusChangeListener = focusChangeListener
                lastEditText!!.hint = "继续编辑 ..."
                lastEditText!!.setOnClickListener(EditClickListenerSecond(this))
                addTextNumChange()
                lastEditText!!.imeOptions = EditorInfo.IME_ACTION_DONE
                lastEditText!!.setOnKeyListener(deleteOrBackListener)
                lastEditText!!.background = null
                verticalLayout.addView(lastEditText, focusEditNum + 2)
                lastEditText!!.requestFocus()
            }
        }
    }

    /**
     * 取图片位置和所有图片集合
     */
    fun generatePictureList(item: PostPicItem): Pair<Int, ArrayList<String>> {
        val pictureList = arrayListOf<String>()
        val childCount: Int = verticalLayout.childCount
        var selectIndex = -1
        var index = 0
        for (i in 0 until childCount) {
            val view = verticalLayout.getChildAt(i)
            if (view is PostPicItem) {
                val path = view.path ?: ""
                pictureList.add(path)
                if (item == view) {
                    selectIndex = index
                }
                index ++
            }
        }
        return Pair(selectIndex, pictureList)
    }

}
