package com.welrolin.quba.message

import android.view.View
import app.util.PictureStyle
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.b_2

class SelectPicClickListener(private val activity: ReplyDialogActvity) : View.OnClickListener {

    /**
     * The request code 188 set below is the one onActivityResult in ReplyDialogActvity checks, so
     * both must stay equal.
     */
    override fun onClick(v: View?) {
        PictureSelector
                .a(activity)
                .b(b_2.c())
                .d(20)
                .h(2)
                .b(true)
                .a(PictureStyle.getStyle())
                .a(90)
                .f(200)
                .m(true)
                .j(true)
                .b(188)
    }
}
