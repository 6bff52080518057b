package app.util;

import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

/**
 * Signs OssHelper's uploads with its access key.
 */
class CredentialProvider extends OSSPlainTextAKSKCredentialProvider {

    CredentialProvider() {
        super(OssHelper.OSS_ACCESS_KEY_ID, OssHelper.OSS_ACCESS_KEY_SECRET);
    }
}
