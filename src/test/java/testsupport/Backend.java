package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import app.api.ApiServices;
import app.user.UserSession;
import app.util.StringHasher;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.login.LoginActivity;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The backend stand-in, started once for all tests, and the steps that tests share. */
public final class Backend {

    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("quba.server", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Registers through the app's own account API, with the code that the backend "sent". */
    public static void register(String phone, String password) {
        server();
        ApiServices.getAccountApi().sendVerifyCode(phone).blockingFirst();
        ApiServices.getAccountApi().loginAndSetPassword(phone, server.verifyCode(phone), StringHasher.hash(password)).blockingFirst();
    }

    /** Registers the number and logs in through LoginActivity's two steps, as a user does. */
    public static void login(String phone) throws InterruptedException {
        // The app's repeat-tap guard counts real time across tests; each test starts with it clear.
        app.util.ClickUtils.Companion.setLastClickTimeValue(0);
        register(phone, "secret");
        UserSession.getInstance().setCurrentUser(null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editor)).setText(phone);
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> activity.findViewById(R.id.cipher_code) != null);
        ((EditText) activity.findViewById(R.id.cipher_code)).setText("secret");
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> UserSession.getInstance().isLoggedIn());
    }

    /** Runs the main looper until the condition holds (the backend's replies come from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
