package com.welrolin.quba.post

/**
 * Signs OSS requests locally with the access key pair.
 */
internal class OssRequestSigner(private val presenter: EditPostUploadPresent) : b.a.a.a.a.b.a.d_2() {
    override fun a(content: String): String {
        return b.a.a.a.a.b.b.j_2.c(presenter.accessKeyId, presenter.accessKeySecret, content)
    }
}
