/*
 * Each call to a pushes one Bitmap, read from b() of a fresh f_2 given source.
 */
package com.welrolin.quba.view

import android.graphics.Bitmap
import e.a.a.a.b_2
import e.a.a.f_2

internal class BitmapEmitter(private val source: b_2) : f.a.B<Bitmap> {
    override fun a(it: f.a.A<Bitmap>) {
        it.onNext(f_2().apply { this.a(source) }.b())
    }
}
