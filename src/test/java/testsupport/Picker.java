package testsupport;

import com.luck.picture.lib.utils.DoubleUtils;

import java.lang.reflect.Field;

/** The picture picker library (PictureSelector) as tests open it. */
public final class Picker {
    private Picker() {
    }

    /**
     * The picture library ignores an open within 600 ms of its last one, by SystemClock, which each
     * test starts again: an open from an earlier test would look like a double tap.
     */
    public static void ready() {
        try {
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
