package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import app.api.CookieStore;
import app.api.DefaultApiConfig;

import com.welrolin.quba.base.MyApplication;
import com.welrolin.quba.model.User;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    /** What a restart does: the process, and so the session singleton, starts again. */
    private static UserSession restart() throws Exception {
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return UserSession.getInstance();
    }

    @Test
    public void theLoginOutlivesARestartAndALogoutToo() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        UserSession session = restart();
        assertFalse(session.isLoggedIn());

        User user = new User();
        user.setUserId(42);
        user.setToken("token-42");
        session.setCurrentUser(user);

        session = restart();
        assertTrue(session.isLoggedIn());
        assertTrue(session.isCurrentUserId(42));
        assertFalse(session.isCurrentUserId(7));
        assertEquals("token-42", session.getCurrentUser().getCookieMap().get("token"));

        session.setCurrentUser(null);
        assertFalse(restart().isLoggedIn());
    }

    @Test
    public void theSessionsCookieGoesToTheBackendAlone() throws Exception {
        User user = new User();
        user.setUserId(42);
        user.setToken("token-42");
        UserSession session = restart();
        session.setCurrentUser(user);
        CookieStore cookies = CookieStore.getInstance();
        assertTrue(cookies.loadForRequest(HttpUrl.get(new DefaultApiConfig().getBaseUrl() + "user/info")).stream()
                .anyMatch(c -> c.value().equals("token-42")));
        assertTrue(cookies.loadForRequest(HttpUrl.get("https://elsewhere.example/user/info")).isEmpty());
        session.setCurrentUser(null);
    }
}
