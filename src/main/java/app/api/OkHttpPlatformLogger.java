package app.api;

import android.util.Log;

import okhttp3.internal.platform.Platform;

/**
 * Writes each log line through OkHttp's platform logger at INFO level.
 */
final class OkHttpPlatformLogger implements LoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Platform.get().log(Log.INFO, message, null);
    }
}
