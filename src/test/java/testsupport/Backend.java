package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import app.api.ApiServices;
import app.user.UserSession;
import app.util.StringHasher;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.model.Post;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.User;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** Registers through the app's own account API, with the code that the backend "sent"; gives the answer. */
    public static String register(String phone, String password) {
        server();
        ApiServices.getAccountApi().sendVerifyCode(phone).blockingFirst();
        return ApiServices.getAccountApi().loginAndSetPassword(phone, server.verifyCode(phone), StringHasher.hash(password)).blockingFirst();
    }

    /** A session as a new user, through the account API (no screens). */
    public static void signInAs(String phone) throws Exception {
        JSONObject d = new JSONObject(register(phone, "secret")).getJSONObject("data");
        User user = new User();
        user.setToken(d.getString("token"));
        user.setUserId(d.getLong("userId"));
        UserSession.getInstance().setCurrentUser(user);
    }

    /** The invitation code of the logged-in user. */
    public static String inviteCode() throws Exception {
        return new JSONObject(ApiServices.getTaskApi().getInvitationCodeAndReward().blockingFirst())
                .getJSONObject("data").getString("invitationCode");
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

    /** A text post of the logged-in user, through the app's own post API; gives its id. */
    public static long textPost(String title, String text, String... topics) throws Exception {
        Post post = new Post();
        post.title = title;
        PostContentItem item = new PostContentItem();
        item.setType(1);
        item.setContent(text);
        post.content = new ArrayList<>(Collections.singletonList(item));
        post.topics = new ArrayList<>(Arrays.asList(topics));
        return new JSONObject(ApiServices.getPostApi().createPost(post).blockingFirst()).getJSONObject("data").getLong("id");
    }

    /** Gives the phone a last known GPS fix at the place. */
    public static void gpsFix(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Another user, registered and logged in straight at the stub server; gives its data (token, userId). */
    public static JSONObject peer(String phone) throws Exception {
        stub(null, "account/send_verify_code", "phone_number=" + phone);
        return stub(null, "account/login_and_set_password",
                "phone_number=" + phone + "&v_code=" + server().verifyCode(phone) + "&pass=x");
    }

    /** A form POST to the stub server with that user's token (none when null); gives the answer's data. */
    public static JSONObject stub(String token, String path, String form) throws Exception {
        return call(token, path, "application/x-www-form-urlencoded", form);
    }

    public static JSONObject stubJson(String token, String path, String json) throws Exception {
        return call(token, path, "application/json", json);
    }

    public static JSONObject stubGet(String pathAndQuery) throws Exception {
        return read((HttpURLConnection) new URL(server().baseUrl() + pathAndQuery).openConnection());
    }

    private static JSONObject call(String token, String path, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        if (token != null) {
            c.setRequestProperty("Cookie", "token=" + token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static JSONObject read(HttpURLConnection c) throws Exception {
        JSONObject o = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(o.toString(), 0, o.getInt("rtnCode"));
        return o.getJSONObject("data");
    }

    /** A small picture as the picker hands it over, compressed copy included. */
    public static LocalMedia picture() throws Exception {
        File picture = File.createTempFile("hello", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        LocalMedia media = new LocalMedia(picture.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg");
        media.setCompressPath(picture.getPath());
        return media;
    }

    /** The first view under this one, depth first, that the condition accepts; null when none. */
    public static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown text view under this one with exactly this text; null when none. */
    public static View showing(View view, String text) {
        return find(view, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * Taps a view as a finger does: scrolled on screen first, it must then show whole, with its
     * image if it is an image view.
     */
    public static void tap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " is not on screen", wholeOnScreen(view));
        assertTrue(view + " shows no image", !(view instanceof ImageView) || ((ImageView) view).getDrawable() != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view shows, none of it clipped or off screen. */
    public static boolean wholeOnScreen(View view) {
        Rect shown = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** Taps the shown text: the nearest view around it that takes a click. */
    public static void tap(View root, String text) {
        View view = showing(root, text);
        assertNotNull(text + " is not shown", view);
        tap(clickable(view));
    }

    /** The view, or the nearest view around it that takes a click. */
    public static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** All texts under a view, a line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        find(view, v -> {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append('\n');
            }
            return false;
        });
        return out.toString();
    }
}
