// Renames support-library classes to their AndroidX names in the class files under a folder, as the
// Android build's Jetifier does for libraries still published against the support library
// (SmartRefreshLayout 2.x). Run by android-resources.sh: java scripts/Jetify.java <folder>
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Walks the folder named by the only argument and then rewrites each class file in place; a
 * missing argument throws before any file is touched.
 */
public class Jetify {
    // More specific names first: the first matching prefix wins for each name.
    static final String[][] NAMES = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        List<Path> classes;
        // All paths are collected and the walk stream is closed before anything is written, so no
        // file is rewritten while the tree is still being traversed.
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            classes = files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : classes) {
            // Each file is replaced with its rewritten bytes; a file that fails to parse throws
            // and stops the run, and files handled before it stay rewritten.
            Files.write(file, rewrite(Files.readAllBytes(file)));
        }
    }

    /** Copies a class file, renaming inside each UTF-8 constant (class names, descriptors, signatures). */
    static byte[] rewrite(byte[] classFile) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(classFile));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(in.readLong()); // magic, minor and major version
        // The pool count is one more than the number of slots, because entries are numbered from
        // 1, so the loop runs from 1 to count - 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            if (tag == 1) {
                // readUTF and writeUTF use the same two-byte length and modified UTF-8 as
                // class-file UTF-8 constants, so the length is recomputed when a rename changes
                // the text; for example Landroid/support/v4/view/ViewCompat; becomes the shorter
                // Landroidx/core/view/ViewCompat;.
                out.writeUTF(rename(in.readUTF()));
                continue;
            }
            // constant sizes by tag: long/double 8 (and two slots), method handle 3, class/string/
            // method type/module/package 2, the others 4
            int size = tag == 5 || tag == 6 ? 8 : tag == 15 ? 3 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : 4;
            byte[] constant = new byte[size];
            in.readFully(constant);
            out.write(constant);
            // Long and double constants take two pool slots, so the index skips the unused second
            // slot; without this the loop would read one entry too many.
            if (size == 8) {
                i++;
            }
        }
        // Everything after the pool, such as flags, fields, methods and attributes, refers to
        // names only by pool index, so it is copied byte for byte.
        in.transferTo(out);
        return bytes.toByteArray();
    }

    static String rename(String utf8) {
        for (String[] name : NAMES) {
            // Each pair is applied in turn to the whole string, so once the full ViewPager name
            // has been rewritten, the later android/support/v4/view/ prefix no longer matches it.
            utf8 = utf8.replace(name[0], name[1]);
        }
        return utf8;
    }
}
