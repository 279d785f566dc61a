// Build steps that Maven has no plugin for: the sources minus excluded-sources.txt, the AARs' classes and res,
// aapt's resources apk with its R classes, BuildConfig and Robolectric's test_config.properties.
// Run by antrun: java tools/Build.java BASEDIR SKIP_PAY
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Every step resolves its paths from the static fields below, so main must set them before calling
 * anything else.
 */
public class Build {
    /**
     * base is the absolute project directory given as args[0], and target is its target folder.
     */
    static Path base, target;
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Holds the packages of the R.java files that sources() copied. main runs sources() first
     * because resources() reads this set both to extend --extra-packages and to decide which
     * generated R classes to check instead of copy.
     */
    static final Set<String> HAND_WRITTEN_R = new TreeSet<>();

    /**
     * The order of steps matters: unpack() fills target/aar-res, which resources() scans. The
     * classes folders are emptied first because unjar only overwrites entries and never clears
     * stale ones. args[1] goes through Boolean.parseBoolean, so any value other than "true" in any
     * case gives false.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        sources();
        delete(target.resolve("classes"));
        delete(target.resolve("test-classes"));
        Set<String> mainAars = unpack(target.resolve("aars"), target.resolve("classes"), null);
        // Test AARs whose names are already among the main AARs are skipped, so a library on both
        // classpaths is unpacked into classes only.
        unpack(target.resolve("test-aars"), target.resolve("test-classes"), mainAars);
        resources();
        write(target.resolve("gen/r-kt/com/telletro/frontpad/BuildConfig.java"),
                "package com.telletro.frontpad;\n\npublic final class BuildConfig {\n"
                        + "    public static final boolean SKIP_PAY = " + Boolean.parseBoolean(args[1]) + ";\n}\n");
        write(target.resolve("test-classes/com/android/tools/test_config.properties"),
                "android_resource_apk=" + target.resolve("app-res.apk") + "\n"
                        + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_custom_package=com.telletro.frontpad\n");
    }

    /** Copies src/main/java and stubs/ minus the globs of excluded-sources.txt ("glob  # reason") to target/gen/src. */
    static void sources() throws IOException {
        List<PathMatcher> excluded = new ArrayList<>();
        for (String line : Files.readAllLines(base.resolve("excluded-sources.txt"))) {
            // Everything from the first # onward is dropped, so "src/main/java/a/B.java  # reason"
            // yields the glob src/main/java/a/B.java. Blank or comment-only lines add no matcher.
            String glob = line.replaceAll("#.*", "").trim();
            if (!glob.isEmpty()) excluded.add(FileSystems.getDefault().getPathMatcher("glob:" + glob));
        }
        Path out = target.resolve("gen/src");
        delete(out);
        for (String root : new String[]{"src/main/java", "stubs"}) {
            Path dir = base.resolve(root);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    // Globs match against the path relative to the project base, such as
                    // stubs/a/B.java, not against the path inside the walked root.
                    Path rel = base.relativize(f);
                    if (excluded.stream().anyMatch(m -> m.matches(rel))) continue;
                    if (f.getFileName().toString().equals("R.java")) HAND_WRITTEN_R.add(packageOf(dir.relativize(f)));
                    // The root is dropped, so src/main/java/a/B.java and stubs/a/B.java both map
                    // to gen/src/a/B.java. Files.copy without options throws if the target already
                    // exists.
                    Path to = out.resolve(dir.relativize(f));
                    Files.createDirectories(to.getParent());
                    Files.copy(f, to);
                }
            }
        }
    }

    /**
     * Turns a file path relative to a source root into its package, e.g. com/x/R.java gives com.x.
     */
    static String packageOf(Path rel) {
        return rel.getParent().toString().replace(File.separatorChar, '.');
    }

    /** Unzips each AAR's classes.jar and libs/*.jar into classes, and its res into target/aar-res/NAME. */
    static Set<String> unpack(Path aars, Path classes, Set<String> skip) throws IOException {
        Set<String> names = new TreeSet<>();
        if (!Files.isDirectory(aars)) return names;
        try (Stream<Path> list = Files.list(aars)) {
            for (Path aar : (Iterable<Path>) list.sorted()::iterator) {
                // The name without .aar is both the aar-res folder name and the key in the
                // returned set that the test pass uses for skipping.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                names.add(name);
                if (skip != null && skip.contains(name)) continue;
                Path res = target.resolve("aar-res/" + name);
                delete(res);
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        if (n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar")) {
                            try (InputStream in = zip.getInputStream(e)) {
                                // The suffix passed on is used only by unjar's kotlin_module
                                // renaming: classes.jar gives NAME alone, and libs/foo.jar gives
                                // NAME-foo.jar.
                                unjar(in, classes, name + (n.equals("classes.jar") ? "" : "-" + Paths.get(n).getFileName()));
                            }
                        } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                            byte[] data = zip.getInputStream(e).readAllBytes();
                            // Only values XML files are rewritten; other res files and R.txt are
                            // copied byte for byte.
                            if (n.startsWith("res/values") && n.endsWith(".xml")) data = fixValues(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                            Path to = res.resolve(n);
                            Files.createDirectories(to.getParent());
                            Files.write(to, data);
                        }
                    }
                }
            }
        }
        return names;
    }

    /** aapt1 with the API-29 framework: no shorthand ids, no android:lStar. */
    static String fixValues(String xml) {
        // For example, <id name="x"/> becomes <item type="id" name="x"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        // (?s) with a non-greedy body lets a multi-line item match, while stopping at the first
        // closing tag.
        xml = xml.replaceAll("(?s)<item name=\"android:lStar\">.*?</item>", "");
        return xml.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
    }

    static void unjar(InputStream in, Path classes, String name) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            String n = e.getName();
            // Manifests, module descriptors and versioned overlays are skipped, so only plain
            // entries from every jar are merged into the one folder.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")) continue;
            // substring(9) strips "META-INF/". For example, META-INF/foo.kotlin_module from AAR
            // lib becomes META-INF/lib-foo.kotlin_module, so modules from different jars keep
            // distinct names.
            if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module")) n = "META-INF/" + name + "-" + n.substring(9);
            Path to = classes.resolve(n);
            Files.createDirectories(to.getParent());
            // A later jar replaces same-named entries from an earlier one. Because the AARs are
            // visited in sorted order, the result is repeatable.
            Files.copy(zip, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** One aapt run over the app's res and the AARs' res; R classes to r-kt (project) and r-lib (libraries). */
    static void resources() throws Exception {
        Path gen = target.resolve("gen/r-all");
        delete(gen);
        delete(target.resolve("gen/r-kt"));
        delete(target.resolve("gen/r-lib"));
        Files.createDirectories(gen);
        // -m makes aapt write an R.java per package under the -J folder. --auto-add-overlay lets
        // later -S folders add resources that the app's res lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", base.resolve("src/main/res").toString()));
        Set<String> packages = new TreeSet<>();
        Path extra = base.resolve("src/main/res-packages.txt");
        // This optional file lists extra R packages, one per line, with blank lines ignored.
        if (Files.exists(extra)) for (String p : Files.readAllLines(extra)) if (!p.isBlank()) packages.add(p.trim());
        Path aarRes = target.resolve("aar-res");
        if (Files.isDirectory(aarRes)) try (Stream<Path> list = Files.list(aarRes)) {
            for (Path dir : (Iterable<Path>) list.sorted()::iterator) {
                if (Files.isDirectory(dir.resolve("res"))) cmd.addAll(List.of("-S", dir.resolve("res").toString()));
                Path rtxt = dir.resolve("R.txt");
                // Only an AAR with a non-empty R.txt adds its manifest package, so libraries with
                // no resources get no R class.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        packages.addAll(HAND_WRITTEN_R);
        // The app's own package comes from the manifest given with -M, so it is kept out of the
        // extra list.
        packages.remove("com.telletro.frontpad");
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        cmd.addAll(List.of("-I", FRAMEWORK, "-F", target.resolve("app-res.apk").toString(), "-J", gen.toString(),
                "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to the build log. Any non-zero exit aborts before R
        // files are sorted.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        try (Stream<Path> files = Files.walk(gen)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith("R.java"))::iterator) {
                Path rel = gen.relativize(f);
                String pkg = packageOf(rel);
                // Packages with a hand-written R are never copied; their ids are checked instead.
                // The hand file is looked for under src/main/java only, so an R.java that came
                // from stubs has nothing found and is not checked.
                if (HAND_WRITTEN_R.contains(pkg) || pkg.equals("com.telletro.frontpad")) {
                    compareIds(base.resolve("src/main/java").resolve(rel), f);
                    continue;
                }
                // Packages under these prefixes go to r-kt next to BuildConfig; every other
                // package goes to r-lib.
                boolean project = pkg.matches("com\\.(calvotro|telletro|evrivex|lu|mirivo|obrelia|valnetia|zallatia|dalravik)(\\..*)?");
                Path to = target.resolve(project ? "gen/r-kt" : "gen/r-lib").resolve(rel);
                Files.createDirectories(to.getParent());
                Files.copy(f, to);
            }
        }
    }

    /** Fails the build when a hand-written R id differs from aapt's. */
    static void compareIds(Path hand, Path generated) throws IOException {
        if (!Files.exists(hand)) return;
        Map<String, Long> given = ids(Files.readString(hand)), made = ids(Files.readString(generated));
        List<String> wrong = new ArrayList<>();
        // Only fields present in the hand-written file are checked. A field aapt did not generate
        // shows as "!= null", and extra generated ids are ignored.
        given.forEach((k, v) -> {
            if (!v.equals(made.get(k))) wrong.add(k + " " + v + " != " + made.get(k));
        });
        if (!wrong.isEmpty()) throw new IllegalStateException(hand + ": ids differ from aapt's:\n" + String.join("\n", wrong));
    }

    /**
     * Keys use the most recent class name seen. For example, "class id {" followed by "static
     * final int foo=0x7f0a0001;" gives id.foo mapped to 2131361793. Long.decode accepts both hex
     * and signed decimal; array fields do not match the pattern.
     */
    static Map<String, Long> ids(String java) {
        Map<String, Long> ids = new HashMap<>();
        String cls = "";
        for (String line : java.split("\n")) {
            Matcher c = Pattern.compile("class (\\w+)").matcher(line);
            if (c.find()) cls = c.group(1);
            Matcher f = Pattern.compile("static (?:final )?int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+);").matcher(line);
            if (f.find()) ids.put(cls + "." + f.group(1), Long.decode(f.group(2)));
        }
        return ids;
    }

    /**
     * Parent folders are created first, so writing works on a freshly cleaned target.
     */
    static void write(Path f, String text) throws IOException {
        Files.createDirectories(f.getParent());
        Files.writeString(f, text);
    }

    /**
     * A missing path is a no-op. The walk lists parents before children, so the reverse sort
     * deletes files before their folders.
     */
    static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
