package com.jalvania.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.*;
import org.junit.runner.notification.Failure;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command's host: runs the app under Robolectric against the backend stand-in, prints
 * each screen's views and takes commands from standard input, or from the system property
 * app.script (commands separated by ';'). The first screen is the activity named by app.activity.
 */
public class AppHost {
    static final String DEFAULT_ACTIVITY = "com.jalvania.exam.ui.main.LaunchActivity";
    static final String HELP = "commands: views | click <id or text>[@n] | type <id> <text> | ime <id> | swipe <id> [left|right|up|down] | link <address> | push <title> <text> | back | open <class> [key=value ...] | shot [name] | wait | quit";

    public static void main(String[] args) {
        // started outside the sandbox, so app.server is set before the Application is created
        TestServer.start();
        System.out.println("Backend stand-in at " + System.getProperty("app.server"));
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static String prop(String name) {
        String v = System.getProperty(name, "").trim();
        return v.startsWith("${") ? "" : v;
    }

    /**
     * Robolectric's display has no status bar unless asked (its SystemUi class is not public yet);
     * with one, the window insets are those of a phone with a 24dp bar, which the app tints.
     */
    public static void statusBar(boolean shown) throws ClassNotFoundException {
        Class<?> ui = Class.forName("org.robolectric.shadows.SystemUi");
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(ui, "systemUiForDefaultDisplay"),
                "setStatusBarBehavior", ReflectionHelpers.ClassParameter.from(
                        Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"),
                        ReflectionHelpers.getStaticField(ui, shown ? "STANDARD_STATUS_BAR" : "NO_STATUS_BAR")));
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabs.Host.class, RealTabs.Spec.class,
            RealTabs.Tab.class, RealTabs.Group.class, RealTabs.Local.class, RealTabs.Results.class})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class AppSession {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private Toast lastToast;
        private int shots;

        @Test
        public void run() throws Exception {
            if (System.getProperty("app.server") == null) {
                TestServer.start();
            }
            // the device's audio decoder: any source plays, a minute long (the stand-in's tracks, the wait tone)
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            String name = prop("app.activity");
            statusBar(true);
            open(Class.forName(name.isEmpty() ? DEFAULT_ACTIVITY : name), null);
            step("wait", "", 1500);
            String script = prop("app.script");
            Iterator<String> lines = script.isEmpty()
                    ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().iterator()
                    : Arrays.asList(script.split(";")).iterator();
            while (!stack.isEmpty()) {
                System.out.print("> ");
                System.out.flush();
                String line = lines.hasNext() ? lines.next().trim() : "quit";
                if (!script.isEmpty()) {
                    System.out.println(line);
                }
                if (line.equals("quit")) {
                    break;
                }
                String[] parts = (line + " ").split("\\s+", 2);
                step(parts[0], parts[1].trim(), parts[0].equals("wait") ? 2000 : 1000);
            }
            System.out.println(stack.isEmpty() ? "(no activity left)" : "(quit)");
        }

        private void step(String cmd, String arg, long ms) {
            try {
                switch (cmd) {
                    case "": return;
                    case "views": case "wait": break;
                    case "click": click(arg); break;
                    case "type": type(arg); break;
                    case "ime": ime(arg); break;
                    case "swipe": swipe(arg); break;
                    case "link": link(arg); break;
                    case "push": push(arg); break;
                    case "back": back(); break;
                    case "open": open(arg); break;
                    case "shot": shot(arg); return;
                    default: System.out.println(HELP); return;
                }
                // lets time pass: the main looper runs with its clock moving, HTTP replies land
                for (long t = 0; t < ms && !cmd.equals("views") && !stack.isEmpty(); t += 20) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    follow();
                    Thread.sleep(20);
                }
            } catch (NoSuchElementException e) {
                System.out.println(e.getMessage());
            } catch (Throwable e) {
                System.out.println("error: " + e);
                e.printStackTrace(System.out);
            }
            show();
        }

        /** Opens newly started activities; drops finished ones, giving a result to the one below. */
        private void follow() throws ClassNotFoundException, IOException {
            for (int guard = 0; guard < 20; guard++) {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    if (next.getComponent() == null) {
                        if (!picture(next)) {
                            System.out.println("started (not followed): " + next);
                        }
                    } else {
                        open(Class.forName(next.getComponent().getClassName()), next);
                    }
                    continue;
                }
                for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                    if (c != stack.peek() && c.get().isFinishing()) {
                        stack.remove(c);
                        c.destroy();
                    }
                }
                if (stack.isEmpty() || !stack.peek().get().isFinishing()) {
                    return;
                }
                ActivityController<? extends Activity> done = stack.pop();
                Activity a = done.get();
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    try {
                        shadowOf(stack.peek().get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(),
                                shadowOf(a).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started with startActivity: no result to give
                    }
                    stack.peek().restart().resume();
                }
            }
        }

        /**
         * The device's gallery, camera and crop screens: a picture (a plain drawn one) is picked,
         * taken or cropped into the file the intent names, and handed back as RESULT_OK.
         */
        private boolean picture(Intent request) throws IOException {
            String action = String.valueOf(request.getAction());
            if (!action.equals(Intent.ACTION_PICK) && !action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                    && !action.equals("com.android.camera.action.CROP")) {
                return false;
            }
            android.net.Uri out = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            File f = out != null ? new File(out.getPath()) : new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
            f.getParentFile().mkdirs();
            Bitmap b = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
            new Canvas(b).drawColor(action.equals(Intent.ACTION_PICK) ? 0xFF2196F3 : 0xFFFF9800);
            try (FileOutputStream o = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
            System.out.println("picture: " + f);
            Intent result = new Intent().setData(android.net.Uri.fromFile(f));
            if (request.getBooleanExtra("return-data", false)) {
                result.putExtra("data", b);
            }
            shadowOf(stack.peek().get()).receiveResult(request, Activity.RESULT_OK, result);
            return true;
        }

        @SuppressWarnings("unchecked")
        private void open(Class<?> cls, Intent intent) {
            ActivityController<? extends Activity> prev = stack.peek();
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
            if (prev != null) {
                prev.pause();
            }
            c.setup().visible();
            if (prev != null) {
                prev.stop();
            }
            stack.push(c);
        }

        /** Opens a screen as an in-page link (which a WebView here cannot follow) would, with String extras. */
        private void open(String arg) throws ClassNotFoundException {
            String[] parts = arg.split("\\s+");
            Intent intent = new Intent();
            for (int i = 1; i < parts.length; i++) {
                intent.putExtra(parts[i].substring(0, parts[i].indexOf('=')), parts[i].substring(parts[i].indexOf('=') + 1));
            }
            open(Class.forName(parts[0]), intent);
        }

        private Dialog dialog() {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        }

        /** The views on screen by label, topmost first: a popup (a menu), a dialog, the current activity. */
        private Map<String, View> roots() {
            Map<String, View> roots = new LinkedHashMap<>();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                roots.put("popup", popup.getContentView());
            }
            if (dialog() != null) {
                roots.put("dialog", dialog().getWindow().getDecorView());
            }
            if (!stack.isEmpty()) {
                roots.put(stack.peek().get().getClass().getSimpleName(), stack.peek().get().getWindow().getDecorView());
            }
            return roots;
        }

        /** Visible views in tree order, each with its depth. */
        private static Map<View, Integer> walk(View v, int depth, Map<View, Integer> out) {
            if (v != null && v.getVisibility() == View.VISIBLE) {
                out.put(v, depth);
                for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                    walk(((ViewGroup) v).getChildAt(i), depth + 1, out);
                }
            }
            return out;
        }

        private void show() {
            for (Map.Entry<String, View> root : roots().entrySet()) {
                System.out.println("== " + root.getKey());
                for (Map.Entry<View, Integer> e : walk(root.getValue(), 0, new LinkedHashMap<>()).entrySet()) {
                    View v = e.getKey();
                    String name = v.getClass().getName();
                    StringBuilder s = new StringBuilder("  ".repeat(e.getValue())).append(name.substring(name.lastIndexOf('.') + 1));
                    if (idName(v) != null) {
                        s.append(" #").append(idName(v));
                    }
                    CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
                    if (v instanceof android.webkit.WebView) {
                        s.append(" url=").append(page(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()));
                    } else if (text != null && text.length() > 0) {
                        s.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
                    } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
                        s.append(" hint=\"").append(((EditText) v).getHint()).append('"');
                    }
                    System.out.println(s);
                }
            }
            Toast t = ShadowToast.getLatestToast();
            if (t != null && t != lastToast) {
                lastToast = t;
                System.out.println("toast: " + toastText(t));
            }
        }

        /** A page's address, with the links on it that the app takes (a stand-in's page, as a phone shows them). */
        private static String page(String url) {
            try {
                return url + (url != null && url.startsWith(System.getProperty("app.server")) ? " links=" + TestUser.pageLinks(url) : "");
            } catch (AssertionError unread) {
                return url;
            }
        }

        /** A text toast's text, or the text of a custom toast's first TextView (ToastUtils). */
        private static CharSequence toastText(Toast t) {
            if (ShadowToast.getTextOfLatestToast() != null || t.getView() == null) {
                return ShadowToast.getTextOfLatestToast();
            }
            for (View v : walk(t.getView(), 0, new LinkedHashMap<>()).keySet()) {
                if (v instanceof TextView) {
                    return ((TextView) v).getText();
                }
            }
            return null;
        }

        private static String idName(View v) {
            try {
                return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
            } catch (RuntimeException generatedId) {
                return null;
            }
        }

        /** The visible view with this id or text; "key@n" is the n-th of several (e.g. the tabs). */
        private View find(String key) {
            boolean numbered = key.matches(".+@\\d+");
            int nth = numbered ? Integer.parseInt(key.substring(key.lastIndexOf('@') + 1)) : 1;
            String k = numbered ? key.substring(0, key.lastIndexOf('@')) : key;
            for (View root : roots().values()) {
                for (View v : walk(root, 0, new LinkedHashMap<>()).keySet()) {
                    if ((k.equals(idName(v)) || v instanceof TextView && k.equals(((TextView) v).getText().toString().trim()))
                            && --nth == 0) {
                        return v;
                    }
                }
            }
            throw new NoSuchElementException("no visible view with id or text \"" + key + "\"");
        }

        /** A list row is clicked as an item, unless a clickable view inside the row was meant. */
        private void click(String key) {
            View v = find(key);
            for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.getParent() instanceof AdapterView) {
                    for (View x = v; x != row; x = (View) x.getParent()) {
                        if (x.isClickable()) {
                            x.performClick();
                            return;
                        }
                    }
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    int pos = list.getPositionForView(row);
                    list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                    return;
                }
            }
            View x = v;
            while (!x.isClickable() && x.getParent() instanceof View) {
                x = (View) x.getParent();
            }
            (x.isClickable() ? x : v).performClick();
        }

        /**
         * Drags across a view as a finger would: "left" (the default) shows a pager's next page, "up"
         * a list's rows below (or, at its end, pulls it up) and turns a wheel on.
         */
        private void swipe(String arg) {
            String[] parts = arg.split("\\s+");
            View v = find(parts[0]);
            String way = parts.length < 2 ? "left" : parts[1];
            boolean vertical = way.equals("up") || way.equals("down");
            float dx = vertical ? 0 : way.equals("right") ? 0.6f : -0.6f, dy = !vertical ? 0 : way.equals("down") ? 0.6f : -0.6f;
            float x = v.getWidth() * (0.5f - dx / 2), y = v.getHeight() * (0.5f - dy / 2);
            float x1 = x + v.getWidth() * dx, y1 = y + v.getHeight() * dy;
            long t = android.os.SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + (x1 - x) * i / 10, y + (y1 - y) * i / 10, 0));
            }
            // up or down the finger stops before it lifts, so a list or a wheel moves by the drag alone (no fling)
            long end = vertical ? 400 : 110;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + end, MotionEvent.ACTION_MOVE, x1, y1, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + end, MotionEvent.ACTION_UP, x1, y1, 0));
            // a pager or a wheel settles as frames are drawn (computeScroll); draw the frames of the next second
            Canvas frame = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
            for (int ms = 0; ms < 1000; ms += 16) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                v.getRootView().draw(frame);
            }
        }

        /** A tap on a link of the showing page: its WebViewClient takes the address, else the page loads it. */
        private void link(String url) {
            for (View root : roots().values()) {
                for (View v : walk(root, 0, new LinkedHashMap<>()).keySet()) {
                    if (v instanceof android.webkit.WebView) {
                        android.webkit.WebView page = (android.webkit.WebView) v;
                        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
                        if (client == null || !client.shouldOverrideUrlLoading(page, url)) {
                            page.loadUrl(url);
                        }
                        return;
                    }
                }
            }
            throw new NoSuchElementException("no page showing");
        }

        /** A push notice arrives through the push stand-in; the notice posted is printed. */
        private void push(String arg) {
            String[] parts = arg.split("\\s+", 2);
            Application app = RuntimeEnvironment.getApplication();
            int id = cn.jpush.android.api.JPushInterface.notify(app, parts[0], parts.length > 1 ? parts[1] : "");
            Notification n = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(id);
            System.out.println("notice: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
        }

        private void type(String arg) {
            String[] parts = arg.split("\\s+", 2);
            ((TextView) find(parts[0])).setText(parts.length > 1 ? parts[1] : "");
        }

        /** The keyboard's action key (search, go, done ...) on a text field, as its imeOptions name it. */
        private void ime(String id) {
            TextView v = (TextView) find(id);
            v.onEditorAction(v.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        }

        @SuppressWarnings("deprecation")
        private void back() {
            if (dialog() != null) {
                dialog().onBackPressed();
            } else if (!stack.isEmpty()) {
                stack.peek().get().onBackPressed();
            }
        }

        /** Draws the screen (and a showing dialog, centred) into target/shots/<name>.png. */
        private void shot(String name) throws Exception {
            Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            stack.peek().get().getWindow().getDecorView().draw(c);
            if (dialog() != null) {
                View d = dialog().getWindow().getDecorView();
                c.drawColor(0x99000000);
                c.translate((720 - d.getWidth()) / 2f, (1280 - d.getHeight()) / 2f);
                d.draw(c);
            }
            File f = new File("target/shots", (name.isEmpty() ? String.valueOf(++shots) : name) + ".png");
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("shot: " + f.getAbsolutePath());
        }
    }
}
