package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The texts a screen shows: every visible text view under its window, in layout order. */
public final class Shown {
    private Shown() {
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /**
     * Runs the main looper, its clock going on with real time (so that posted delays run), until
     * the screen shows a text that contains part (at most 10 s).
     */
    public static boolean waitFor(Activity a, String part) {
        return waitUntil(() -> has(a, part));
    }

    public static boolean waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
        return waitUntil(() -> contains(laidOut(v), part));
    }

    public static boolean contains(List<String> texts, String part) {
        for (String s : texts) {
            if (s.contains(part)) {
                return true;
            }
        }
        return false;
    }

    public static boolean has(Activity a, String part) {
        for (String s : texts(a)) {
            if (s.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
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
