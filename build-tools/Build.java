import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * The build steps that Maven has no plugin for, run from the project's root as
 * {@code java build-tools/Build.java <mode> [key=value…]}.
 *
 * <ul>
 * <li>{@code prepare}: unpacks the AARs that Maven listed (target/aars-*.txt), copies their classes into
 * target/classes (test-only ones into target/test-classes), unpacks the apklibs' sources into
 * target/generated-sources/apklib, runs aapt over the app's and the AARs' res/ to make R
 * and target/resources.ap_, and writes Robolectric's test_config.properties.</li>
 * <li>{@code whole-tree [only=<path part>] [full]}: compiles every source file with R from
 * a private aapt run, and prints the errors counted by class and by kind (what is left to fill).</li>
 * </ul>
 */
public class Build {
    static final Path TARGET = Paths.get("target");
    static final Path AARS = TARGET.resolve("aars");
    static final Path AAR_CLASSES = TARGET.resolve("aar-classes");
    static final Path MANIFEST = Paths.get("src/main/AndroidManifest.xml");
    static final String R_PACKAGE = "com.cyneren.wfx";
    static final String[] OWN_R = {"com.jalvador"};
    static final Path APKLIB_SOURCES = TARGET.resolve("generated-sources/apklib");
    static final List<String> SOURCE_ROOTS = Arrays.asList("src/main/java", "stubs", APKLIB_SOURCES.toString());

    static Map<String, String> opts = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // args[0] is the mode, so options start at 1. A bare word like "full" maps to "", so
        // opts.containsKey("full") still sees it.
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            opts.put(eq < 0 ? args[i] : args[i].substring(0, eq), eq < 0 ? "" : args[i].substring(eq + 1));
        }
        switch (args.length == 0 ? "" : args[0]) {
            case "prepare": prepare(); break;
            case "whole-tree": System.exit(wholeTree()); break;
            default:
                System.err.println("usage: java build-tools/Build.java prepare|whole-tree [key=value…]");
                System.exit(2);
        }
    }

    static String framework() {
        return opts.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    }

    // ---------------------------------------------------------------- prepare

    static void prepare() throws Exception {
        List<String> runtime = readList(TARGET.resolve("aars-runtime.txt"));
        List<String> test = readList(TARGET.resolve("aars-test.txt"));
        // An AAR on both lists counts as runtime only, so its classes go to target/classes and not
        // again to target/test-classes.
        test.removeAll(runtime);
        deleteTree(AARS);
        deleteTree(AAR_CLASSES);
        Path classes = TARGET.resolve("classes"), testClasses = TARGET.resolve("test-classes");
        int n = 0;
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        for (String aar : runtime) {
            // The running number keeps archives with the same file name in separate directories,
            // e.g. "0-core" and "1-core".
            Path dir = AARS.resolve((n++) + "-" + Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(Paths.get(aar), dir);
            copyJars(dir, AAR_CLASSES);
            // A res/ holding only empty directories is not passed to aapt.
            if (Files.isDirectory(dir.resolve("res")) && hasFiles(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // A package is listed once, and only when the AAR has a non-empty R.txt. aapt then
            // writes an R copy for it.
            if (pkg != null && Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0 && !packages.contains(pkg)) packages.add(pkg);
        }
        // AAR classes first go to their own tree, which classPath() also puts on the compile path.
        // Only then are they merged into target/classes.
        copyTree(AAR_CLASSES, classes);
        deleteTree(APKLIB_SOURCES);
        for (String apklib : readList(TARGET.resolve("apklibs.txt"))) {
            // n keeps counting from the AARs, so apklib directories never take an AAR's name.
            Path dir = AARS.resolve((n++) + "-" + Paths.get(apklib).getFileName().toString().replaceAll("\\.apklib$", ""));
            unzip(Paths.get(apklib), dir);
            copyTree(dir.resolve("src"), APKLIB_SOURCES);
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
        }
        for (String aar : test) {
            Path dir = AARS.resolve((n++) + "-test-" + Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(Paths.get(aar), dir);
            copyJars(dir, testClasses);
        }
        // aapt() reads these two lists back from disk, so they must be written before the call
        // below.
        Files.write(AARS.resolve("res-dirs.txt"), resDirs);
        Files.write(AARS.resolve("packages.txt"), packages);
        // This is handed to javac as -sourcepath, so javac compiles only the files it is given and
        // looks nowhere else for sources.
        Files.createDirectories(TARGET.resolve("empty-sourcepath"));
        aapt(TARGET.resolve("generated-sources/r"), TARGET.resolve("resources.ap_"));

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + MANIFEST.toAbsolutePath(),
                "android_resource_apk=" + TARGET.resolve("resources.ap_").toAbsolutePath(),
                "android_custom_package=" + R_PACKAGE));
    }

    static void aapt(Path rDir, Path apk) throws Exception {
        // Starting from an empty directory keeps R classes of packages no longer listed from
        // lingering.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // --extra-packages takes the names joined by ":", e.g. "a.b:c.d".
        List<String> extra = new ArrayList<>(readList(AARS.resolve("packages.txt")));
        extra.addAll(Arrays.asList(OWN_R));
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", MANIFEST.toString(), "-I", framework(), "-J", rDir.toString(), "-F", apk.toString(),
                "--custom-package", R_PACKAGE, "--extra-packages", String.join(":", extra)));
        if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(Arrays.asList("-A", "src/main/assets"));
        // The app's res/ comes before the AARs' dirs. aapt lets the first -S that defines a
        // resource win, so the app overrides its libraries.
        cmd.addAll(Arrays.asList("-S", "src/main/res"));
        for (String res : readList(AARS.resolve("res-dirs.txt"))) cmd.addAll(Arrays.asList("-S", res));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes straight to this console. Any nonzero exit stops the step.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void copyJars(Path aarDir, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        if (Files.isDirectory(aarDir.resolve("libs")))
            try (Stream<Path> s = Files.list(aarDir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        // Only .class entries are taken. META-INF is skipped so no versioned or service files land
        // among the classes.
        for (Path jar : jars) unzip(jar, into, e -> e.getName().endsWith(".class") && !e.getName().startsWith("META-INF/"));
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="…" in the file. It returns null when there is none.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- compiling

    static List<String> sources() throws IOException {
        List<String> all = new ArrayList<>();
        for (String root : SOURCE_ROOTS) {
            if (!Files.isDirectory(Paths.get(root))) continue;
            try (Stream<Path> s = Files.walk(Paths.get(root))) {
                // Each root is sorted, so the file order, and with it the error order, does not
                // change between runs.
                s.filter(p -> p.toString().endsWith(".java")).map(Path::toString).sorted().forEach(all::add);
            }
        }
        return all;
    }

    static String classPath() throws IOException {
        List<String> cp = new ArrayList<>();
        cp.add(AAR_CLASSES.toString());
        for (String line : readList(TARGET.resolve("jars-compile.txt"))) cp.add(line);
        return String.join(File.pathSeparator, cp);
    }

    static List<Diagnostic<? extends JavaFileObject>> compile(List<String> files, Path rDir, Path out) throws IOException {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diags = new DiagnosticCollector<>();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(diags, Locale.ROOT, StandardCharsets.UTF_8)) {
            List<String> all = new ArrayList<>(files);
            try (Stream<Path> s = Files.walk(rDir)) { s.filter(p -> p.toString().endsWith(".java")).map(Path::toString).forEach(all::add); }
            Files.createDirectories(out);
            Files.createDirectories(TARGET.resolve("empty-sourcepath"));
            // -Xmaxerrs is raised so every error is reported and counted, not just javac's default
            // first batch. -proc:none skips annotation processing.
            List<String> args = Arrays.asList("--release", "8", "-encoding", "UTF-8", "-nowarn", "-Xmaxerrs", "100000",
                    "-proc:none", "-cp", classPath(), "-sourcepath", TARGET.resolve("empty-sourcepath").toString(), "-d", out.toString());
            javac.getTask(null, fm, diags, args, null, fm.getJavaFileObjectsFromStrings(all)).call();
        }
        return diags.getDiagnostics().stream().filter(d -> d.getKind() == Diagnostic.Kind.ERROR).collect(Collectors.toList());
    }

    static String fileOf(Diagnostic<? extends JavaFileObject> d) {
        // Paths are shown relative to the working directory. An error with no source file is
        // grouped under "(none)".
        return d.getSource() == null ? "(none)" : Paths.get("").toAbsolutePath().relativize(Paths.get(d.getSource().toUri()).toAbsolutePath()).toString();
    }

    static int wholeTree() throws Exception {
        // A temporary R and resources.ap_ keep this mode from touching what prepare wrote under
        // target/.
        Path tmp = Files.createTempDirectory("whole-tree");
        try {
            aapt(tmp.resolve("r"), tmp.resolve("resources.ap_"));
            List<Diagnostic<? extends JavaFileObject>> errors = compile(sources(), tmp.resolve("r"), tmp.resolve("classes"));
            String only = opts.get("only");
            Map<String, Integer> byFile = new TreeMap<>(), byKind = new TreeMap<>(), bySymbol = new TreeMap<>();
            // Matches javac's "symbol:" line and the optional "location:" line after it. "symbol:
            // method foo()" with "location: class a.B" counts under "method foo()  in a.B".
            Pattern symbol = Pattern.compile("symbol:\\s+(\\w+ [^\n]+)(?:\n\\s*location:\\s+(?:\\w+ )*?(?:class|interface|variable \\w+ of type|package) ([\\w.$<>]+))?");
            for (Diagnostic<? extends JavaFileObject> d : errors) {
                String file = fileOf(d);
                // only= filters by substring of the relative path, e.g. only=wxapi.
                if (only != null && !file.contains(only)) continue;
                byFile.merge(file, 1, Integer::sum);
                byKind.merge(d.getCode(), 1, Integer::sum);
                Matcher m = symbol.matcher(d.getMessage(Locale.ROOT));
                if (m.find()) bySymbol.merge(m.group(1).trim() + (m.group(2) == null ? "" : "  in " + m.group(2)), 1, Integer::sum);
                if (opts.containsKey("full"))
                    System.out.println(file + ":" + d.getLineNumber() + ": " + d.getMessage(Locale.ROOT).replace("\n", " | "));
            }
            System.out.println("== errors by class");
            byFile.forEach((k, v) -> System.out.printf("%6d  %s%n", v, k));
            System.out.println("== missing symbols");
            bySymbol.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .forEach(e -> System.out.printf("%6d  %s%n", e.getValue(), e.getKey()));
            System.out.println("== errors by kind");
            byKind.forEach((k, v) -> System.out.printf("%6d  %s%n", v, k));
            int total = byFile.values().stream().mapToInt(Integer::intValue).sum();
            System.out.println("== " + total + " errors in " + byFile.size() + " classes");
            // Returns 0 even when errors were found; the counts are the output.
            return 0;
        } finally {
            // The temporary tree is removed even when aapt or javac throws.
            deleteTree(tmp);
        }
    }

    // ---------------------------------------------------------------- files

    static List<String> readList(Path file) throws IOException {
        // A missing or blank file gives an empty, mutable list, which prepare then edits with
        // removeAll.
        if (!Files.exists(file)) return new ArrayList<>();
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new ArrayList<>();
        // Text of one line is split on the path separator, e.g. "a.aar:b.aar" on Unix gives two
        // entries. Text of several lines is split by line.
        String sep = text.contains("\n") ? "\n" : File.pathSeparator;
        return Arrays.stream(text.split(sep)).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toCollection(ArrayList::new));
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void unzip(Path zip, Path into) throws IOException { unzip(zip, into, e -> true); }

    static void unzip(Path zip, Path into, java.util.function.Predicate<ZipEntry> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e)) continue;
                Path to = into.resolve(e.getName()).normalize();
                // An entry whose name resolves outside the target directory, e.g. "../x", is
                // skipped.
                if (!to.startsWith(into)) continue;
                Files.createDirectories(to.getParent());
                // A later archive overwrites a same-named file written by an earlier one.
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path dest = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(dest);
                else Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Deepest paths come first in reverse order, so each directory is empty by the time it
            // is deleted.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
