/*
 * Rewrites, in place, each .class file found under the directories given as arguments, renaming
 * support-library type names by prefix through an ASM Remapper built over MAP. main walks each
 * directory and collects the .class paths. It skips any class whose bytes do not contain
 * "android/support/". Each remaining class runs through ClassReader, then ClassRemapper, then
 * ClassWriter, and the result overwrites the original file.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Rewrites the old support-library references in a library's class files to the androidx classes
 * that replaced them, as Android's jetifier does for libraries built before androidx (the
 * SmartRefreshLayout 2.0.x builds on Maven Central). Usage: java Jetify.java DIR...
 */
public class Jetify {
    /**
     * Prefix pairs, tried in order, with the first match winning, so a specific entry must come
     * before a broader one it shares a prefix with:
     * android/support/v4/view/ViewPager$OnPageChangeListener hits the ViewPager entry and becomes
     * androidx/viewpager/widget/ViewPager$OnPageChangeListener, not
     * androidx/core/view/ViewPager$OnPageChangeListener.
     */
    private static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Only the part after the matched prefix is kept, so nested-class suffixes such as
                // $Behavior carry over; a name under no prefix comes back unchanged.
                for (String[] m : MAP) {
                    if (name.startsWith(m[0])) {
                        return m[1] + name.substring(m[0].length());
                    }
                }
                return name;
            }
        };
        for (String dir : args) {
            // Arguments that are not directories are skipped silently, with no error.
            if (!Files.isDirectory(Paths.get(dir))) {
                continue;
            }
            List<Path> classes;
            // The paths are collected and the walk stream closed before any file is rewritten.
            try (Stream<Path> s = Files.walk(Paths.get(dir))) {
                classes = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path p : classes) {
                byte[] in = Files.readAllBytes(p);
                // ISO-8859-1 turns every byte into exactly one char, so this finds the ASCII text
                // in the constant pool; classes without it are never rewritten.
                if (!new String(in, StandardCharsets.ISO_8859_1).contains("android/support/")) {
                    continue;
                }
                // Flags 0 compute neither frames nor max stack sizes; the values read from the
                // input are carried over, with the type names inside them remapped.
                ClassWriter out = new ClassWriter(0);
                new ClassReader(in).accept(new ClassRemapper(out, remapper), 0);
                Files.write(p, out.toByteArray());
            }
        }
    }
}
