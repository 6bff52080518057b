/*
 * Screen for choosing what kind of post to create, showing today's date, four choice views and a
 * close icon, all routed through one click listener. The post and voice choices pass 1 and 4 to
 * the host PostChooseTypeActivity, which opens the matching fragment. The picture and video
 * choices launch the PictureSelector gallery from the host activity with request code 188, so the
 * selection is returned to that activity rather than to this fragment. The close icon finishes the
 * host activity.
 */
package app.post.edit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.PictureStyle;

import mvp.BaseFragment;

import com.luck.picture.lib.PictureSelector;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.PostChooseTypeActivity;

public class PostTypeFragment extends BaseFragment implements View.OnClickListener {

    View rootView;

    //所有view的引用
    View postView;
    View picView;
    View videoView;
    View voiceView;
    //显示当前日期
    TextView timeView;

    /**
     * Requires rootView to be inflated; the date label uses the yyyy/MM/dd pattern, and every
     * clickable view shares this fragment as its listener, told apart in onClick by view id.
     */
    void initViews(){
        timeView=rootView.findViewById(R.id.tv_time);
        timeView.setText(DateUtils.formatWithPattern(System.currentTimeMillis(),"yyyy/MM/dd"));
        postView=rootView.findViewById(R.id.v_post);
        picView=rootView.findViewById(R.id.v_pic);
        videoView=rootView.findViewById(R.id.v_video);
        voiceView=rootView.findViewById(R.id.v_voice);

        postView.setOnClickListener(this);
        picView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        voiceView.setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_post_choose_type,null);
        initViews();
        return rootView;
    }

    /**
     * The host activity is cast directly, so this fragment must be attached to
     * PostChooseTypeActivity or the cast throws ClassCastException.
     */
    void openPostType(int type){
        ((PostChooseTypeActivity)getActivity()).openFragment(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                getActivity().finish();
                break;
            case R.id.v_pic:
                // The image and video pickers share every option except the media kind, the two
                // counts and the extra previewImage(true) on images.
                PictureSelector.create(getActivity())
                        .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                        .maxSelectNum(20)
                        .selectionMode(2)
                        .previewImage(true)
                        .isCamera(true)
                        .setPictureStyle(PictureStyle.defaultStyle())
                        .compressQuality(90)
                        .minimumCompressSize(200)
                        .compress(true)
                        .isGif(true)
                        .forResult(188);
                break;
            // The video picker allows one item and reuses request code 188, so image and video
            // results cannot be told apart by request code alone.
            case R.id.v_video:
                PictureSelector.create(getActivity())
                        .openGallery(com.luck.picture.lib.config.PictureMimeType.ofVideo())
                        .maxSelectNum(1)
                        .selectionMode(1)
                        .isCamera(true)
                        .setPictureStyle(PictureStyle.defaultStyle())
                        .compressQuality(90)
                        .minimumCompressSize(200)
                        .compress(true)
                        .isGif(true)
                        .forResult(188);
                break;
            case R.id.v_post:
                openPostType(1);
                break;
            case R.id.v_voice:
                openPostType(4);
                break;
            default:
                break;
        }
    }


}
