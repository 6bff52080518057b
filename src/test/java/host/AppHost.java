package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.scwang.smartrefresh.layout.PullLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Backend;
import testsupport.Microphone;

/**
 * The phone, for running the app by hand: starts the backend stand-in on 127.0.0.1, points the app
 * at it, starts MyApplication and the launcher activity under Robolectric, then takes one command
 * per line from standard input: tap <view id name, text or x,y>, type <view id name> <text>, scroll <view>,
 * swipe up|down, enter <field>, back, wait <ms>, shot <file>, launch, quit. After each command it lets
 * a few frames pass and prints the screen's texts. The phone has a common phone's screen and a few
 * pictures and a video in its camera roll (Gallery), and a GPS fix in Hangzhou.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xxhdpi", shadows = Microphone.class)
public class AppHost {

    public static void main(String[] args) {
        StubServer server = StubServer.start(0);
        System.setProperty("quba.server", "http://127.0.0.1:" + server.port());
        System.out.println("backend: http://127.0.0.1:" + server.port());
        org.junit.runner.Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        boolean ok = result.wasSuccessful();
        server.stop();
        System.exit(ok ? 0 : 1);
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private Application app;
    private android.widget.Toast lastToast;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The phone's user has allowed what the manifest asks for (microphone, camera, storage, place).
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Gallery.install(app);
        // Its GPS has a fix at 西湖断桥, Hangzhou (stubs/amap/places.json).
        Backend.gpsFix(30.258872, 120.151832);
        launch();
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] cmd = line.trim().split(" ", 3);
            try {
                switch (cmd[0]) {
                    case "tap": tap(line.trim().substring(4)); break;
                    case "type": type(cmd[1], cmd.length > 2 ? cmd[2] : ""); break;
                    case "scroll": scroll(line.trim().substring(7)); break;
                    case "swipe": swipe(cmd[1].equals("up") ? -1 : 1); break;
                    case "enter": enter(cmd[1]); break;
                    case "launch": launch(); break;
                    case "back": back(); break;
                    case "wait": waitFor(Long.parseLong(cmd[1])); break;
                    case "shot": shot(cmd[1]); break;
                    case "quit": return;
                    case "": continue;
                    default: System.out.println("? " + line); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle();
            print();
        }
    }

    /** Starts the launcher activity, as the phone's home screen does; preferences stay as the app left them. */
    private void launch() throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            throw new IllegalStateException("the app is running");
        }
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.peek().pause();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        requestCodes.push(requestCode);
    }

    /**
     * Lets a few frames pass (layouts, scrolls, page switches and animations go on), starts the
     * activities that were asked for and closes finished ones.
     */
    private void settle() throws Exception {
        for (int round = 0; round < 20 && !stack.isEmpty(); round++) {
            for (int frame = 0; frame < 20; frame++) {
                frame();
            }
            ShadowActivity.IntentForResult next = shadowOf(stack.peek().get()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                start(next.intent, next.requestCode);
                continue;
            }
            Activity top = stack.isEmpty() ? null : stack.peek().get();
            if (top != null && top.isFinishing()) {
                stack.pop().pause().stop().destroy();
                int requestCode = requestCodes.pop();
                if (stack.isEmpty()) {
                    return;
                }
                if (requestCode >= 0) {
                    shadowOf(stack.peek().get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
                stack.peek().resume();
                continue;
            }
            return;
        }
    }

    /** One frame: 16 ms pass on the main looper, then the windows draw, as a phone's screen does. */
    private void frame() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        for (View root : roots()) {
            Picture picture = new Picture();
            root.draw(picture.beginRecording(root.getWidth(), root.getHeight()));
            picture.endRecording();
        }
    }

    private void waitFor(long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The top activity's window and the dialogs and popups over it, the topmost last. */
    @SuppressWarnings("unchecked")
    private List<View> roots() throws Exception {
        if (stack.isEmpty()) {
            throw new IllegalStateException("the app has closed");
        }
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        Activity top = stack.peek().get();
        List<View> shown = new ArrayList<>();
        shown.add(top.getWindow().getDecorView());
        for (View root : (List<View>) views.get(instance)) {
            Context context = root.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == top && root != shown.get(0) && root.isShown()) {
                shown.add(root);
            }
        }
        return shown;
    }

    private View find(String name) throws Exception {
        return find(name, true);
    }

    /** The view by id name or text; on screen, or when onScreen is false, also out of its scrolling parent's sight. */
    private View find(String name, boolean onScreen) throws Exception {
        List<View> roots = roots();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = id != 0 ? roots.get(i).findViewById(id) : null;
            if (found == null) {
                found = findText(roots.get(i), name, onScreen);
            }
            if (found != null && found.isShown()) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view " + name);
    }

    private static View findText(View view, String text, boolean onScreen) {
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or, for "x,y", touches that point of the screen (in the shot's pixels). */
    private void tap(String name) throws Exception {
        if (name.matches("\\d+,\\d+")) {
            List<View> roots = roots();
            View root = roots.get(roots.size() - 1);
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            float x = Integer.parseInt(name.split(",")[0]) - at[0], y = Integer.parseInt(name.split(",")[1]) - at[1];
            long down = SystemClock.uptimeMillis();
            touch(root, down, MotionEvent.ACTION_DOWN, x, y);
            touch(root, down, MotionEvent.ACTION_UP, x, y);
            return;
        }
        View view = find(name);
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    /** The field is named by its id, or by "?" (as the screen shows it) when it has none: the focused one. */
    private EditText field(String name) throws Exception {
        View field = null;
        if (name.equals("?")) {
            List<View> roots = roots();
            field = roots.get(roots.size() - 1).findFocus();
        }
        return (EditText) (field instanceof EditText ? field : find(name));
    }

    private void type(String name, String text) throws Exception {
        field(name).setText(text);
    }

    /** The keyboard's action key (search, send, done, ...), or its enter key where the field takes new lines. */
    private void enter(String name) throws Exception {
        EditText field = field(name);
        EditorInfo info = new EditorInfo();
        InputConnection keyboard = field.onCreateInputConnection(info);
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            keyboard.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            keyboard.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else {
            keyboard.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
    }

    /** Scrolls the view's scrolling parents until it is on screen. */
    private void scroll(String name) throws Exception {
        View view = find(name, false);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
    }

    /**
     * A finger drawn slowly over the list on screen (the largest view in sight that scrolls or
     * pulls), across half its height, and held still before it lifts (no fling): up (-1) scrolls on
     * and, at the end, pushes to load more; down (1) scrolls back and, at the top, pulls to refresh.
     */
    private void swipe(int direction) throws Exception {
        List<View> roots = roots();
        View root = roots.get(roots.size() - 1);
        Rect sight = new Rect(), list = new Rect();
        Backend.find(root, v -> {
            if (v.isShown() && (v instanceof PullLayout || v.canScrollVertically(1) || v.canScrollVertically(-1))
                    && v.getGlobalVisibleRect(sight) && sight.width() * sight.height() > list.width() * list.height()) {
                list.set(sight);
            }
            return false;
        });
        if (list.isEmpty()) {
            throw new IllegalArgumentException("no list");
        }
        float x = list.centerX(), y = list.centerY() - direction * list.height() / 4f;
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            frame();
            y += direction * list.height() / 20f;
            touch(root, down, MotionEvent.ACTION_MOVE, x, y);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        touch(root, down, MotionEvent.ACTION_MOVE, x, y);
        touch(root, down, MotionEvent.ACTION_UP, x, y);
    }

    /** One touch event of a gesture that went down at down, at a point of the window root. */
    private static void touch(View root, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    private void back() throws Exception {
        List<View> roots = roots();
        Activity top = stack.peek().get();
        if (!roots.isEmpty() && roots.get(roots.size() - 1) != top.getWindow().getDecorView()) {
            View dialog = roots.get(roots.size() - 1);
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else {
            top.onBackPressed();
        }
    }

    private void shot(String file) throws Exception {
        View screen = stack.peek().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot " + file);
    }

    private void print() throws Exception {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        if (stack.isEmpty()) {
            System.out.println("== (the app has closed)");
            return;
        }
        System.out.println("== " + stack.peek().get().getClass().getSimpleName());
        for (View root : roots()) {
            Set<String> texts = new LinkedHashSet<>();
            collect(root, texts);
            System.out.println("  " + String.join(" | ", texts));
        }
    }

    private void collect(View view, Set<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof EditText) {
            String id = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "?";
            texts.add("[" + id + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
