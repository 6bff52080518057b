/*
 * Routes HttpLoggingInterceptor output to OkHttp's Platform logger at Android's INFO level, with
 * no throwable attached.
 */
package app.api;

import android.util.Log;

import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

final class OkHttpPlatformLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Platform.get().log(Log.INFO, message, null);
    }
}
