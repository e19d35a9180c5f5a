import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads target/layout_types.tsv (from .ci/layout_check.py: layout, id, tag, cast candidates, java:line)
 * and prints each view whose tag the code's cast or field does not accept; then target/layout_params.tsv
 * (same check) and prints each view whose parent is not of the kind of the LayoutParams the code sets on it
 * or casts its getLayoutParams() to (kind params).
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
        // layout_params.tsv: layout, id, parent tag, kind candidates (or margin), set|cast, java:line. The
        // LayoutParams that the code sets on a view, or casts its getLayoutParams() to, are its parent's kind.
        Path params = Path.of("target/layout_params.tsv");
        int wrong = 0;
        java.util.List<String> rows = Files.exists(params) ? Files.readAllLines(params) : java.util.List.of();
        // a view that one class gives LayoutParams of several kinds (the last before the layout pass wins):
        // none of them is a mismatch if one is its parent's kind
        java.util.Set<String> fits = new java.util.HashSet<>();
        for (String row : rows) {
            String[] f = row.split("\t");
            if (f.length >= 6 && !f[2].equals("-") && f[4].equals("set") && tag(f[2]) != null) {
                for (String c : f[3].split(" ")) {
                    Class<?> k = load(c);
                    if (k != null) {
                        if (k != android.view.ViewGroup.class && k.isAssignableFrom(tag(f[2]))) {
                            fits.add(f[0] + " " + f[1] + " " + f[5].split(":")[0]);
                        }
                        break;
                    }
                }
            }
        }
        for (String row : rows) {
            String[] f = row.split("\t");
            if (f.length < 6 || f[2].equals("-") || f[3].equals("margin")) {
                continue; // a root whose parent the layout does not tell; any margin kind casts
            }
            if (f[4].equals("set") && fits.contains(f[0] + " " + f[1] + " " + f[5].split(":")[0])) {
                continue;
            }
            Class<?> parent = tag(f[2]);
            Class<?> kind = null;
            for (String c : f[3].split(" ")) {
                if ((kind = load(c)) != null) {
                    break;
                }
            }
            if (parent == null || kind == null) {
                System.out.println("unknown " + f[0] + " " + f[1] + " in " + f[2] + " <- " + f[3].split(" ")[0] + ".LayoutParams (" + f[5] + ")");
            } else if (kind == android.view.ViewGroup.class ? f[4].equals("set") : !kind.isAssignableFrom(parent)) {
                wrong++;
                System.out.println("params " + f[0] + " " + f[1] + " in " + f[2] + " <- " + kind.getSimpleName() + ".LayoutParams " + f[4] + " (" + f[5] + ")");
            }
        }
        System.err.println("layout params mismatches: " + wrong);
    }
}
