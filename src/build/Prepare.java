/*
 * Prepares generated inputs before compiling: unpacks each .aar under target/aars, copies two jars
 * with their .kotlin_module entries dropped, and runs aapt over the app's and the libraries'
 * resources. Resource folders and library packages gather in two lists during the AAR loop and
 * become aapt arguments only after it, so aapt sees every unpacked library. Any failing step
 * throws and stops the build.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven at generate-sources (java Prepare.java TARGET ANDROID_ALL FRAMEWORK_APK):
 * unpacks the AARs of target/aars (classes into target/aar-classes, res kept for aapt), copies
 * android-all without the Kotlin 1.9 module files that Kotlin 1.7 refuses, rewrites the published
 * kotlin-android-extensions plugin for the plain (unshaded) compiler, and runs Debian's aapt to
 * make R.java and the resources package target/resources.ap_.
 */
public class Prepare {
    public static void main(String[] args) throws Exception {
        // Positional arguments: the target folder, the android-all jar, and the framework package
        // that aapt reads with -I.
        Path target = Paths.get(args[0]);
        Path classes = target.resolve("aar-classes");
        Files.createDirectories(classes);
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // listFiles returns null when target/aars is missing, so that folder must exist before
        // this step.
        File[] aars = target.resolve("aars").toFile().listFiles((d, n) -> n.endsWith(".aar"));
        // Sorting fixes the order: a later AAR's class overwrites a same-named one in aar-classes,
        // and the -S folders reach aapt in this order.
        Arrays.sort(aars);
        for (File aar : aars) {
            Path dir = target.resolve("aars-unpacked").resolve(aar.getName().replace(".aar", ""));
            unzip(aar.toPath(), dir);
            for (Path jar : jars(dir)) unzip(jar, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && res.toFile().list().length > 0) resDirs.add(res.toString());
            Path rTxt = dir.resolve("R.txt");
            // A non-empty R.txt marks a library with its own resources; its manifest package joins
            // --extra-packages, once each, so aapt writes an R class in that package too. Such an
            // AAR must carry AndroidManifest.xml.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        copyJar(Paths.get(args[1]), target.resolve("android-all.jar"), false);
        copyJar(target.resolve("plugins/kotlin-android-extensions.jar"),
                target.resolve("plugins/kotlin-android-extensions-plain.jar"), true);

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // The app's res is the first -S; --auto-add-overlay lets the library folders add resources
        // it lacks. The relative paths need the project root as working folder.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        for (String res : resDirs) { cmd.add("-S"); cmd.add(res); }
        cmd.addAll(Arrays.asList("-I", args[2], "-J", gen.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        // inheritIO puts aapt's output in the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    private static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                for (Path jar : libs) jars.add(jar);
            }
        }
        return jars;
    }

    private static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().endsWith(".kotlin_module")) continue;
                Path out = dest.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry; REPLACE_EXISTING lets a later jar
                // overwrite a file at the same path.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies a jar without its .kotlin_module files; with unshade, class files lose the shaded prefix. */
    private static void copyJar(Path from, Path to, boolean unshade) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(from));
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(to))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().endsWith(".kotlin_module")) continue;
                byte[] bytes = readAll(in);
                if (unshade && e.getName().endsWith(".class")) bytes = unshade(bytes);
                // A fresh entry holds only the name, so size and CRC come from the bytes written,
                // which change when unshading.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    /** Rewrites the Utf8 constants of a class file from the shaded IntelliJ packages to the plain ones. */
    private static byte[] unshade(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices run from 1 to count - 1; each tag fixes how many bytes follow, so an
        // unknown tag throws rather than misread the rest.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // readUTF and writeUTF use the class file's two-byte length and modified
                    // UTF-8, so the shortened text gets its new length; e.g.
                    // Lorg/jetbrains/kotlin/com/intellij/psi/PsiElement; becomes
                    // Lcom/intellij/psi/PsiElement;.
                    out.writeUTF(in.readUTF().replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
                            .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij."));
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                // Long and Double take two pool slots, so the index skips one.
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                default:
                    throw new IOException("unknown constant tag " + tag);
            }
        }
        // The rest of the class refers to constants only by index, and no index moves, so it is
        // copied unchanged.
        out.write(readAll(in));
        return buffer.toByteArray();
    }
}
