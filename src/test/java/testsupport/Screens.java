package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.utils.OnMultiClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a screen shows: the texts of its visible text views, in layout order. */
public final class Screens {
    private Screens() {
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** Whether some visible text of the screen contains part. */
    public static boolean shows(Activity activity, String part) {
        return contains(texts(activity), part);
    }

    /** Whether one of the texts contains part. */
    public static boolean contains(List<String> texts, String part) {
        for (String s : texts) {
            if (s.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The items a list holds (0 while it has no adapter). */
    public static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The texts of the list's row at position as its adapter makes and binds it (the draft layouts
     * may leave the list itself no room on the test screen).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    /**
     * Like TestBackend.idleUntil, but lets the main looper's clock run on (50 ms a turn), for
     * screens that start their loading after a delay or an animation.
     */
    public static boolean runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /**
     * Lays v out at a phone's width and a long height (whatever its screen's drafted layout gives
     * it), then returns its texts: the rows a list holds.
     */
    public static List<String> laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
        return texts(v);
    }

    /** Waits until the list v, laid out, shows a text that contains part. */
    public static boolean waitForRow(View v, String part) {
        return runUntil(() -> contains(laidOut(v), part));
    }

    /**
     * Taps the visible text view that reads text (or its nearest clickable parent, e.g. a menu cell)
     * once it shows, as the screen lays it out in its window; refuses one that isn't in the window.
     */
    public static void tap(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        runUntil(() -> find(root, text) != null);
        waitToTap();
        // the view is found (again) after the wait and each turn of the looper, so that answers arriving
        // meanwhile (a list or grid rebuilt) leave no stale, detached row to tap
        View[] v = new View[1];
        boolean shown = runUntil(() -> {
            v[0] = find(root, text);
            while (v[0] != null && !v[0].isClickable() && v[0].getParent() instanceof View) {
                v[0] = (View) v[0].getParent();
            }
            return v[0] != null && inWindow(v[0]);
        });
        if (v[0] == null) {
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
        if (!shown) {
            throw new AssertionError("not in the window: " + v[0] + " (" + v[0].getWidth() + "x" + v[0].getHeight() + ")");
        }
        press(v[0]);
    }

    /** Taps v a second after the last tap, by the clock and the looper's (the app drops taps closer together). */
    public static void tap(View v) {
        waitToTap();
        click(v);
    }

    private static void waitToTap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Thread.sleep(Math.max(0, Math.max(lastTap, appsLastTap()) + 1000 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The last tap the app's click listeners took (their static, shared by all screens and kept from
     * an earlier test that tapped with performClick, which lastTap doesn't see).
     */
    private static long appsLastTap() {
        try {
            Field last = OnMultiClickListener.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            return last.getLong(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void click(View v) {
        if (!inWindow(v)) {
            throw new AssertionError("not in the window: " + v + " (" + v.getWidth() + "x" + v.getHeight() + ")");
        }
        press(v);
    }

    private static void press(View v) {
        v.performClick();
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long lastTap;

    /**
     * Whether v shows in its window as a user reaches it (tests at phone size: qualifiers
     * w360dp-h780dp-xxhdpi): visible, with a height, and inside the window once the scroll views
     * around it are scrolled to it.
     */
    public static boolean inWindow(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        if (v == null || !v.isShown() || v.getHeight() == 0) {
            return false;
        }
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        return v.getGlobalVisibleRect(shown) && shown.height() > 0;
    }

    /** The visible text view under v that reads text, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString().trim();
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
