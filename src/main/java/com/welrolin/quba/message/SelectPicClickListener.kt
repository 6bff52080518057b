/*
 * Opens the gallery picker for images only, with camera, preview and compression enabled, and
 * returns the choice to the activity's onActivityResult under request code 188.
 */
package com.welrolin.quba.message

import android.view.View
import app.util.PictureStyle
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

class SelectPicClickListener(private val activity: ReplyDialogActvity) : View.OnClickListener {

    override fun onClick(v: View?) {
        PictureSelector
                .create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(20)
                .selectionMode(2)
                .isCamera(true)
                .setPictureStyle(PictureStyle.defaultStyle())
                .compressQuality(90)
                .minimumCompressSize(200)
                .previewImage(true)
                .compress(true)
                .forResult(188)
    }
}
