package com.welrolin.quba.post

/**
 * Signs OSS requests locally with the access key pair.
 */
internal class OssRequestSigner(private val presenter: EditPostUploadPresent) : com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider() {
    override fun signContent(content: String): String {
        return com.alibaba.sdk.android.oss.common.utils.OSSUtils.sign(presenter.accessKeyId, presenter.accessKeySecret, content)
    }
}
