import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads target/layout_types.tsv (from .ci/layout_check.py: layout, id, tag, cast candidates, java:line)
 * and prints each view whose tag the code's cast or field does not accept.
 * java -cp "target/classes:$(cat target/cp.txt)" .ci/LayoutTypes.java
 */
public class LayoutTypes {
    static Class<?> load(String name) {
        try {
            return Class.forName(name, false, LayoutTypes.class.getClassLoader());
        } catch (Throwable e) {
            return null;
        }
    }

    static Class<?> tag(String tag) {
        if (tag.contains(".")) {
            return load(tag);
        }
        for (String p : new String[] {"android.widget.", "android.view.", "android.webkit."}) {
            Class<?> c = load(p + tag);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        int bad = 0;
        for (String row : Files.readAllLines(Path.of("target/layout_types.tsv"))) {
            String[] f = row.split("\t");
            if (f.length < 5 || f[2].equals("merge") || f[2].equals("include") || f[2].equals("fragment")) {
                continue;
            }
            Class<?> view = tag(f[2]);
            Class<?> cast = null;
            for (String c : f[3].split(" ")) {
                if ((cast = load(c)) != null) {
                    break;
                }
            }
            if (view == null || cast == null) {
                System.out.println("unknown " + f[0] + " " + f[1] + " " + f[2] + " -> " + f[3].split(" ")[0] + " (" + f[4] + ")");
            } else if (!cast.isAssignableFrom(view)) {
                bad++;
                System.out.println("type " + f[0] + " " + f[1] + " " + f[2] + " -> " + cast.getName() + " (" + f[4] + ")");
            }
        }
        System.err.println("type mismatches: " + bad);
    }
}
