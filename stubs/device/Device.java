/*
 * Stand-in for a phone: runs the app under Robolectric the way a phone starts it (the Application
 * from the manifest, then the manifest's launcher activity, or -Dstart=Name with -Dextras=k=v,k=v
 * string extras), follows the activities it starts, waits for its network answers and prints each
 * screen (activity, visible texts with view id names, toast, dialogs, intents that leave the app).
 * -Dtaps=a,b,c taps views by id name or text ("back" presses BACK, "name#2" is the second match,
 * "name=text" types into that field), a tap on a view that takes none going to its nearest clickable
 * parent as a finger's does; -Dtype=viewId:text types into a field and submits it as a search;
 * -Dprefs=k=v,k=v stores strings in the app's preferences before the start; -Dpng=path saves the screen.
 * When no server answers on port 8080 it starts the server stand-in there (-Dencode=true encrypts).
 * Not a test of the app: the README's start command runs it.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.Utils.PrefsStore;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Device {
    /** The activities, the current screen last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Activity> printed = new HashSet<>();
    private Application app;
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        StubServer server = null;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("localhost", StubServer.DEFAULT_PORT), 500);
            System.out.println("server: using the one that answers on port " + StubServer.DEFAULT_PORT);
        } catch (IOException e) {
            server = StubServer.start(StubServer.DEFAULT_PORT, Boolean.getBoolean("encode"));
            System.out.println("server: started the stand-in at " + server.baseUrl() + (server.isEncode() ? " (encode)" : ""));
        }
        try {
            app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            for (String pref : System.getProperty("prefs", "").split(",")) {
                if (pref.contains("=")) {
                    new PrefsStore(app).putString(pref.substring(0, pref.indexOf('=')).trim(), pref.substring(pref.indexOf('=') + 1));
                }
            }
            app.startActivity(startIntent());
            follow();
            step();
            for (String tap : System.getProperty("taps", "").split(",")) {
                if (tap.contains("=")) {
                    act(tap.substring(0, tap.indexOf('=')).trim(), tap.substring(tap.indexOf('=') + 1), false);
                } else if (!tap.isBlank()) {
                    act(tap.trim(), null, false);
                }
            }
            String type = System.getProperty("type", "");
            if (type.contains(":")) {
                act(type.substring(0, type.indexOf(':')), type.substring(type.indexOf(':') + 1), true);
            }
            if (!System.getProperty("png", "").isEmpty()) {
                savePng(System.getProperty("png"));
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** The manifest's MAIN/LAUNCHER activity, or -Dstart (com.google.android.Activity.Name) with -Dextras. */
    private Intent startIntent() {
        String start = System.getProperty("start", "");
        Intent intent = start.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, start.contains(".") ? start : "com.google.android.Activity." + start);
        if (intent == null) {
            fail("the manifest names no MAIN/LAUNCHER activity");
        }
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')).trim(), extra.substring(extra.indexOf('=') + 1));
            }
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Opens the activities the app started over the current one, reports intents that leave it, drops finished ones. */
    private void follow() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (below != null) {
                    below.pause();
                }
                Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                if (below != null) {
                    below.stop();
                }
            } else {
                String pkg = component != null ? component.getPackageName() : intent.getPackage();
                System.out.println("leaves the app: " + intent.getAction() + " " + intent.getDataString()
                        + (pkg != null ? " " + pkg : ""));
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing()) {
                continue;
            }
            if (!printed.contains(activity)) {
                print(activity, " (passed through)");
            }
            System.out.println("(" + activity.getClass().getSimpleName() + " finished)");
            if (i == stack.size() - 1) {
                stack.get(i).pause().stop();
            }
            stack.remove(i).destroy();
            printed.remove(activity);
            if (i == stack.size() && i > 0 && !top().isFinishing()) {
                stack.get(i - 1).restart().resume();
            }
        }
        if (stack.isEmpty()) {
            System.out.println("(the app closed)");
        }
    }

    /**
     * Runs the app (its clock going with real time) until no call is on its way and no screen changed
     * for 1.5 s (15 s at most), then prints the current screen, the new ones under it and a new toast.
     */
    private void step() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        long quiet = System.currentTimeMillis();
        String last = null;
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            StringBuilder state = new StringBuilder(String.valueOf(ShadowToast.getLatestToast()));
            for (ActivityController<? extends Activity> c : stack) {
                state.append(screen(c.get()));
            }
            if (!state.toString().equals(last)) {
                last = state.toString();
                quiet = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quiet >= 1500 && !calling()) {
                break;
            }
            Thread.sleep(50);
        }
        for (int i = 0; i < stack.size(); i++) {
            Activity activity = stack.get(i).get();
            if (i == stack.size() - 1) {
                print(activity, "");
            } else if (!printed.contains(activity)) {
                print(activity, " (under " + stack.get(i + 1).get().getClass().getSimpleName() + ")");
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Whether an OkHttp call is on its way: OkHttp names the thread of a call after its address while it runs. */
    private static boolean calling() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"));
    }

    private void print(Activity activity, String note) {
        printed.add(activity);
        System.out.print("== " + activity.getClass().getSimpleName() + note + "\n" + screen(activity));
    }

    /** The activity's visible texts, then those of each dialog it shows. */
    private String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        dump(activity.getWindow().getDecorView(), 1, out);
        for (Dialog dialog : dialogs(activity)) {
            out.append("  dialog:\n");
            dump(dialog.getWindow().getDecorView(), 2, out);
        }
        return out.toString();
    }

    /** The activity's showing dialogs, the latest last. */
    private static List<Dialog> dialogs(Activity activity) {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity && dialog.isShowing() && !showing.contains(dialog)) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** The visible views of a window in drawing order, with their depth in groups of several views. */
    private static Map<View, Integer> visible(View view, int depth, Map<View, Integer> views) {
        if (view.isShown()) {
            views.put(view, depth);
            int children = view instanceof ViewGroup && !(view instanceof WebView) ? ((ViewGroup) view).getChildCount() : 0;
            for (int i = 0; i < children; i++) {
                visible(((ViewGroup) view).getChildAt(i), children > 1 ? depth + 1 : depth, views);
            }
        }
        return views;
    }

    /** One line a text (an empty field too), a web page and a clickable view with an id, with its view id name. */
    private static void dump(View root, int depth, StringBuilder out) {
        for (Map.Entry<View, Integer> entry : visible(root, depth, new LinkedHashMap<>()).entrySet()) {
            View view = entry.getKey();
            String line = null;
            if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
                line = "[field: " + ((EditText) view).getHint() + "]";
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line = ((TextView) view).getText().toString().replace("\n", "\\n");
            } else if (view instanceof WebView) {
                line = "[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]";
            } else if (view.isClickable() && !idName(view).equals("-")) {
                line = "[" + view.getClass().getSimpleName() + "]";
            }
            if (line != null) {
                out.append("  ".repeat(entry.getValue())).append(idName(view)).append(": ").append(line).append('\n');
            }
        }
    }

    private static String idName(View view) {
        // A resource id has its package in the top byte; others were made at run time.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "-";
        }
    }

    /**
     * Taps the view of that name ("back": presses BACK), or its nearest clickable parent when it takes
     * no taps; or types the text into it, and submits it as a search when asked.
     */
    private void act(String name, String text, boolean submit) throws Exception {
        System.out.println(text == null ? "-- tap " + name : "-- type " + name + ": " + text);
        if (stack.isEmpty()) {
            fail("the app is closed");
        }
        List<Dialog> dialogs = dialogs(top());
        View view = find(name);
        if (name.equals("back") && text == null) {
            if (dialogs.isEmpty()) {
                // BACK goes straight to onBackPressed, so onKeyDown and onKeyUp never see it,
                // unlike a phone's key.
                top().onBackPressed();
            } else {
                dialogs.get(dialogs.size() - 1).onBackPressed();
            }
        } else if (view == null || (text != null && !(view instanceof TextView))) {
            fail("no visible " + (text == null ? "view '" : "text field '") + name + "' on " + top().getClass().getSimpleName()
                    + (dialogs.isEmpty() ? "" : " or its dialog"));
        } else if (text == null) {
            // performClick runs only the click listener: touch listeners and pressed states never
            // fire, unlike a finger's touch.
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            (target.isClickable() ? target : view).performClick();
        } else {
            ((TextView) view).setText(text);
            // The text is set whole with no key events, and the search action is sent whatever
            // action the field declares, unlike a phone's keyboard.
            if (submit) {
                ((TextView) view).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
        }
        step();
    }

    /** The visible view of that id name or text ("name#n": the n-th one), in the open dialogs first. */
    private View find(String name) {
        String[] parts = name.split("#");
        int left = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
        List<View> windows = new ArrayList<>();
        for (Dialog dialog : dialogs(top())) {
            windows.add(0, dialog.getWindow().getDecorView());
        }
        windows.add(top().getWindow().getDecorView());
        for (View window : windows) {
            for (View view : visible(window, 0, new LinkedHashMap<>()).keySet()) {
                boolean text = view instanceof TextView && ((TextView) view).getText().toString().equals(parts[0]);
                if ((text || idName(view).equals(parts[0])) && --left == 0) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Draws the current screen at the display's size (720x1280), and its open dialogs over it, into a PNG. */
    private void savePng(String path) throws IOException {
        if (stack.isEmpty()) {
            System.out.println("png: no screen to save, the app is closed");
            return;
        }
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(top().getWindow().getDecorView(), canvas, width, height, View.MeasureSpec.EXACTLY);
        for (Dialog dialog : dialogs(top())) {
            canvas.drawColor(0x99000000);
            draw(dialog.getWindow().getDecorView(), canvas, width, height, View.MeasureSpec.AT_MOST);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + path + " (" + width + "x" + height + ", " + top().getClass().getSimpleName() + ")");
    }

    /** Lays the window's view out in the given size (a dialog at most that, centred) and draws it. */
    private static void draw(View view, Canvas canvas, int width, int height, int mode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.save();
        canvas.translate((width - view.getMeasuredWidth()) / 2f, (height - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }

    private static void fail(String message) {
        System.out.println("FAILED: " + message);
        throw new AssertionError(message);
    }
}
