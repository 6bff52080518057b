/*
 * Runs a post composer screen: it reads the target circle and a preset topic from arguments, wires
 * the title, rich content, media buttons, voice panel and action bar, and later gathers everything
 * into a PostDraft for the upload presenter. Two injected presenters handle media selection and
 * upload, and they call back into this fragment through its listener interfaces. Circle and
 * location pickers return through onActivityResult, while topic picks arrive as EventBus events.
 * setPostType must be called before the view is created, because initView reads mPostType only
 * once.
 */
package app.post.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.AppUtils
import com.luck.picture.lib.entity.LocalMedia
import com.welrolin.quba.R
import com.welrolin.quba.activity.ChooseCircleActivity
import com.welrolin.quba.activity.LocationPickerActivity
import com.welrolin.quba.activity.login.LoginActivity
import com.welrolin.quba.adapter.LocationPickerAdapter
import com.welrolin.quba.model.CircleInfo
import com.welrolin.quba.post.EditPostMediaSelectPresent
import com.welrolin.quba.post.EditPostUploadPresent
import com.welrolin.quba.post.PostDraft
import com.welrolin.quba.post.SearchTopicActivity
import com.welrolin.quba.post.InputPanel
import com.welrolin.quba.post.topic.TopicEditText
import com.welrolin.quba.topic.search.TopicSelectEvent
import com.welrolin.quba.view.PostRichEditText
import kotlinx.android.synthetic.main.fragment_post.*
import mvp.BaseFragment
import mvp.BasePresent
import mvp.annotation.InjectPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostFragment : BaseFragment<BasePresent>(), View.OnClickListener, EditPostUploadPresent.OnUploadViewListener, EditPostMediaSelectPresent.MediaViewListener {
    override fun onPostSuccess() {
        // Uses activity!!, so this throws if the fragment is no longer attached when the upload
        // reports success.
        activity!!.finish()
    }

    override fun onUploadStart() {
        loadingView.visibility = View.VISIBLE
    }

    override fun onUploadFinished() {
        loadingView.visibility = View.GONE
    }

    companion object {
        /**
         * These are companion vars, so every PostFragment instance shares them, and
         * onActivityResult matches results against their current values.
         */
        private var chooseCircleRequest = 14
        private var locationRequest = 15
        fun getChooseCircleRequestCode(): Int {
            return chooseCircleRequest
        }

        fun getLocationRequestCode(): Int {
            return locationRequest
        }

        /**
         * The companion can reach the private post(), which gives host code a way to trigger
         * submission without post() being public.
         */
        fun submitPost(fragment: PostFragment) {
            fragment.post()
        }
    }

    private var mPostType = 0  //用来确认是图片还是

    @InjectPresenter
    var uploadPresent: EditPostUploadPresent? = null
    @InjectPresenter
    var mediaPresent: EditPostMediaSelectPresent? = null
    private var createCallback: (() -> Unit)? = null
    var mCircleInfo: CircleInfo? = null
    var topicName: String? = null
    private var mLocationInfo: LocationPickerAdapter.PoiItem2? = null
    var mSmartKeyboardManager: InputPanel? = null

    override fun getEditText(): PostRichEditText {
        return editPostRichContent
    }

    /**
     * Reads the live views, so it only works while the view exists. media stays null if the media
     * presenter was not injected, and type, contents and topics all come from the rich editor's
     * own state.
     */
    private fun post() {
        val post = PostDraft()
        post.content = editPostTitle.text.toString()
        post.type = editPostRichContent.getPostType()
        post.circle = mCircleInfo
        post.categoryItem = mLocationInfo
        post.contents = editPostRichContent.generateUploadItemList()
        post.media = mediaPresent?.mediaList
        post.topics = editPostRichContent.generateAllTopic()
        uploadPresent?.startUpload(post)
    }

    /**
     * Returns null before onCreateView and after the view is destroyed, since it looks up through
     * view.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun gotoLoginActivity() {
        startActivity(Intent(activity, LoginActivity::class.java))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register call in onCreateView, so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.editPostAddress ->
                startActivityForResult(Intent(activity, LocationPickerActivity::class.java), locationRequest)
            R.id.editPostChooseCircle ->
                startActivityForResult(Intent(activity, ChooseCircleActivity::class.java), chooseCircleRequest)
            R.id.editPostAddPicture -> mediaPresent?.addPic()
            R.id.editPostAddVideo -> mediaPresent?.addVideo()
            // The chosen topic does not come back as an activity result. It arrives as a
            // TopicSelectEvent, handled by handleTagSelectEvent.
            R.id.editPostAddTopic -> SearchTopicActivity.start(context)
        }
    }

    fun initActionBar() {
        actionBar.actionText.setOnClickListener(PostSubmitClickListener(this))
        actionBar.backButton.setOnClickListener(CloseClickListener(this))
    }

    fun initView() {
        if (mCircleInfo != null) {
            editPostChooseCircle.text = mCircleInfo?.name
        }
        // The topic is inserted only when the focused editor is a TopicEditText; otherwise the
        // safe cast makes this a no-op.
        if (topicName != null) {
            (editPostRichContent.focusEdit as? TopicEditText)?.insertTopic(topicName)
        }

        editPostAddress.setOnClickListener(this)
        editPostChooseCircle.setOnClickListener(this)
        editPostAddPicture.setOnClickListener(this)
        editPostAddVideo.setOnClickListener(this)
        editPostAddVoice.setOnClickListener(this)
        editPostAddTopic.setOnClickListener(this)

        gifView.setImageResource(R.drawable.loading)
        audioRecordView.setOnRecordSucceed(VoiceRecordCallback(this))

        // The builder links the voice button as the trigger that swaps the keyboard for
        // audioRecordView. onBackProgress later uses the same manager to close that panel.
        mSmartKeyboardManager = InputPanel.Builder(activity)
                .setScrollView(editPostRichContent)
                .setPanel(audioRecordView)
                .setInputField(editPostRichContent.focusEdit)
                .setTrigger(editPostAddVoice)
                .setListener(VoiceInputStateListener(this))
                .build()

        // With the default of 0 no branch runs. Type 1 focuses the title after 200 ms, 2 hides the
        // video button, 3 hides the picture button, and 4 opens the voice panel at once.
        when (mPostType) {
            1 -> android.os.Handler().postDelayed(TitleFocusRunnable(this), 200)
            2 -> editPostAddVideo.visibility = View.GONE
            3 -> editPostAddPicture.visibility = View.GONE
            4 -> mSmartKeyboardManager?.toggle()
        }

        editPostTitle.addTextChangedListener(TitleTextWatcher(this))
        editPostRichContent.textNumberChangeAction = ContentCountCallback(this)
        AppUtils.bindEnterToHideKeyboard(editPostTitle)
    }

    /**
     * Returns true when an open panel was hidden, so the caller can consume the back press. It
     * returns false if nothing was shown or the manager was never built.
     */
    fun onBackProgress(): Boolean {
        return mSmartKeyboardManager?.hideIfShown() ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe casts turn a missing or wrongly typed "circle_info" or "topicName" into null,
        // and initView then skips that field.
        val bundle = arguments
        if (bundle != null) {
            mCircleInfo = bundle.getSerializable("circle_info") as? CircleInfo
            topicName = bundle.getSerializable("topicName") as? String
        }

        initActionBar()
        initView()

        // Runs after initActionBar and initView, so the callback can already rely on bound views
        // and listeners.
        createCallback?.invoke()
    }

    fun setCreateCallback(createCallback: () -> Unit) {
        this.createCallback = createCallback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed pickers change nothing, so an earlier circle or location stays in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == chooseCircleRequest) {
                if (null != data) {
                    mCircleInfo = data.getSerializableExtra("circle_info") as CircleInfo
                    editPostChooseCircle.text = mCircleInfo!!.name
                }
            } else if (requestCode == locationRequest) {
                if (data != null) {
                    mLocationInfo = data.getSerializableExtra("post_location") as LocationPickerAdapter.PoiItem2
                    mLocationInfo?.let {
                        // A place with title "" and address "Main St 5" shows "Main St 5", while
                        // one titled "Cafe" shows "Cafe".
                        editPostAddress.text = if (it.title.isEmpty()) it.address else it.title
                        editPostAddress.setTextColor(resources.getColor(R.color.blue_e2))
                        editPostAddress.background = resources.getDrawable(R.drawable.shape_post_gps_blue_bg)
                        val blueLocation = resources.getDrawable(R.drawable.ic_location_blue)
                        // setCompoundDrawables draws using the drawable's own bounds, so they are
                        // set to its intrinsic size first.
                        blueLocation.setBounds(0, 0, blueLocation.intrinsicWidth, blueLocation.intrinsicHeight)
                        editPostAddress.setCompoundDrawables(blueLocation, null, null, null)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Registering here pairs with the unregister in onDestroyView, which keeps subscription
        // tied to the view's lifetime.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_post, null)
    }

    /**
     * Both media update methods only forward to the presenter and do nothing when it is null.
     */
    fun updateMediaViewFromFragment(selectList: List<LocalMedia>?) {
        mediaPresent?.updateMediaViewFromFragment(selectList)
    }

    fun updateMediaView(list: List<LocalMedia>, mineType: Int) {
        mediaPresent?.updateMediaView(list, mineType)
    }

    fun setPostType(type: Int) {
        mPostType = type
    }

    /**
     * MAIN delivery lets the handler touch the editor directly, even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTagSelectEvent(event: TopicSelectEvent) {
        (editPostRichContent.focusEdit as? TopicEditText)?.insertTopic(event.topicName)
    }
}
