// Build helper, run by the pom (exec-maven-plugin) in generate-sources with the JDK's source launcher:
// turns the AAR dependencies into class path entries and resources, runs Debian's aapt once for the
// app's R, the library R classes and the binary resources that Robolectric reads, and lays out the
// app's source tree minus the files named in build/excluded.txt.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
    static Map<String, String> args = new HashMap<>();
    static Path work;

    public static void main(String[] a) throws Exception {
        for (String s : a) { int i = s.indexOf('='); args.put(s.substring(0, i), s.substring(i + 1)); }
        work = Paths.get(args.get("work"));
        Files.createDirectories(work);
        List<Path> main = readList(args.get("mainAars"));
        List<Path> all = readList(args.get("allAars"));
        Set<Path> mainSet = new HashSet<>(main);
        int maxApi = Integer.parseInt(args.getOrDefault("maxApi", "35"));

        long t0 = System.currentTimeMillis();
        List<Path> exploded = new ArrayList<>();
        for (Path aar : all) exploded.add(explode(aar, maxApi));
        rewriteMacros(exploded);
        extractClasses(all, exploded, mainSet);
        System.out.println("[AarPrep] " + all.size() + " AARs exploded in " + (System.currentTimeMillis() - t0) + " ms");

        Path shim = buildShim();
        Path merged = mergeManifests(exploded);
        Path assets = collectAssets(exploded);
        runAapt(merged, shim, exploded, assets);
        writeLibraryR(exploded);
        writeTestConfig(merged, assets);
        if (args.containsKey("sources")) {
            layoutSources(args.get("sources"), args.get("srcOut"), "");
            layoutSources(args.get("testSources"), args.get("testSrcOut"), "test/");
        }
        System.out.println("[AarPrep] done in " + (System.currentTimeMillis() - t0) + " ms");
    }

    static List<Path> readList(String file) throws IOException {
        String s = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).trim();
        List<Path> out = new ArrayList<>();
        if (s.isEmpty()) return out;
        for (String p : s.split(File.pathSeparator)) if (p.endsWith(".aar")) out.add(Paths.get(p));
        return out;
    }

    static String aarName(Path aar) {
        String n = aar.getFileName().toString();
        return n.substring(0, n.length() - 4);
    }

    // ---------------------------------------------------------------- explode
    static Path explode(Path aar, int maxApi) throws IOException {
        Path dir = work.resolve("exploded").resolve(aarName(aar));
        Path stamp = dir.resolve(".stamp");
        String want = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
        if (Files.exists(stamp) && new String(Files.readAllBytes(stamp)).equals(want)) return dir;
        deleteTree(dir);
        Files.createDirectories(dir);
        Pattern vq = Pattern.compile("^res/[^/]*-v(\\d+)/");
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String name = e.getName();
                Matcher m = vq.matcher(name);
                if (m.find() && Integer.parseInt(m.group(1)) > maxApi) continue;
                Path out = dir.resolve(name).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path res = dir.resolve("res");
        if (Files.isDirectory(res)) rewriteRes(res);
        Files.write(stamp, want.getBytes());
        return dir;
    }

    // aapt2-only syntax -> aapt1
    static void rewriteRes(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String folder = f.getParent().getFileName().toString();
            String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            String y = x;
            if (folder.startsWith("values")) {
                y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                y = y.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                y = y.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                y = y.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                y = dropDuplicateStyleableAttrs(y);
                y = y.replaceAll("<overlayable[\\s\\S]*?</overlayable>", "");
            }
            if (folder.startsWith("layout") || folder.startsWith("menu") || folder.startsWith("xml") || folder.startsWith("navigation")) {
                y = y.replaceAll("\"@id/", "\"@+id/");
            }
            if (!y.equals(x)) Files.write(f, y.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String dropDuplicateStyleableAttrs(String x) {
        Matcher m = Pattern.compile("<declare-styleable[^>]*>[\\s\\S]*?</declare-styleable>").matcher(x);
        StringBuffer sb = new StringBuffer();
        Pattern attr = Pattern.compile("<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>[\\s\\S]*?</attr>)");
        while (m.find()) {
            String block = m.group();
            Set<String> seen = new HashSet<>();
            Matcher am = attr.matcher(block);
            StringBuffer bb = new StringBuffer();
            while (am.find()) am.appendReplacement(bb, seen.add(am.group(1)) ? Matcher.quoteReplacement(am.group()) : "");
            am.appendTail(bb);
            m.appendReplacement(sb, Matcher.quoteReplacement(bb.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // <macro name="m">value</macro> is expanded at each @macro/m and removed
    static void rewriteMacros(List<Path> exploded) throws IOException {
        Map<String, String> macros = new HashMap<>();
        Pattern mp = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([\\s\\S]*?)</macro>");
        List<Path> withMacros = new ArrayList<>();
        for (Path d : exploded) {
            Path values = d.resolve("res/values/values.xml");
            if (!Files.exists(values)) continue;
            String x = new String(Files.readAllBytes(values), StandardCharsets.UTF_8);
            Matcher m = mp.matcher(x);
            boolean any = false;
            while (m.find()) { macros.put(m.group(1), m.group(2).trim()); any = true; }
            if (any) withMacros.add(d);
        }
        if (macros.isEmpty()) return;
        for (int i = 0; i < 5; i++)
            for (Map.Entry<String, String> e : macros.entrySet()) e.setValue(expand(e.getValue(), macros));
        for (Path d : withMacros) {
            try (Stream<Path> s = Files.walk(d.resolve("res"))) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                    String y = mp.matcher(x).replaceAll("");
                    y = expand(y, macros);
                    if (!y.equals(x)) Files.write(f, y.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
    }

    static String expand(String x, Map<String, String> macros) {
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String v = macros.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group() : v));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- classes
    static void extractClasses(List<Path> all, List<Path> exploded, Set<Path> mainSet) throws IOException {
        Path classes = Paths.get(args.get("classes")), testClasses = Paths.get(args.get("testClasses"));
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        String want = String.valueOf(all.hashCode());
        Path stamp = classes.resolve(".aar-classes");
        if (Files.exists(stamp) && new String(Files.readAllBytes(stamp)).equals(want)) return;
        int collisions = 0;
        Set<String> written = new HashSet<>();
        for (int i = 0; i < all.size(); i++) {
            Path d = exploded.get(i);
            Path target = mainSet.contains(all.get(i)) ? classes : testClasses;
            List<Path> jars = new ArrayList<>();
            if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
            Path libs = d.resolve("libs");
            if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars) {
                try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
                    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                        String n = e.getName();
                        if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
                        Path out = target.resolve(n).normalize();
                        if (!out.startsWith(target)) continue;
                        if (!written.add(n) && n.endsWith(".class")) collisions++;
                        Files.createDirectories(out.getParent());
                        Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        Files.write(stamp, want.getBytes());
        System.out.println("[AarPrep] class files that stand in two AARs (the later wins): " + collisions);
    }

    // ---------------------------------------------------------------- framework shim
    static final String[] TYPES = {"attr", "id", "style", "string", "dimen", "color", "array", "drawable", "layout",
            "anim", "animator", "interpolator", "mipmap", "integer", "transition", "raw", "bool", "fraction", "plurals", "xml"};

    static Path buildShim() throws Exception {
        Path apk = work.resolve("android-shim.apk");
        if (Files.exists(apk)) return apk;
        // what Debian's framework-res.apk holds
        Set<String> have = new HashSet<>();
        Process p = new ProcessBuilder("aapt", "dump", "resources", args.get("frameworkRes")).redirectErrorStream(true).start();
        Pattern rp = Pattern.compile("resource 0x([0-9a-f]+) android:([a-z]+)/([^:\\s]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) { Matcher m = rp.matcher(l); if (m.find()) have.add(m.group(2) + "/" + m.group(3)); }
        }
        p.waitFor();
        // what API 35 declares public
        java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{Paths.get(args.get("androidAll")).toUri().toURL()}, null);
        StringBuilder pub = new StringBuilder("<resources>\n"), defs = new StringBuilder("<resources>\n");
        int n = 0;
        for (String t : TYPES) {
            Class<?> c;
            try { c = Class.forName("android.R$" + t, false, cl); } catch (ClassNotFoundException e) { continue; }
            Map<Integer, Integer> typeIds = new HashMap<>();
            for (java.lang.reflect.Field f : c.getFields())
                if (f.getType() == int.class) typeIds.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
            int mainType = typeIds.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
            Set<String> done = new HashSet<>();
            for (java.lang.reflect.Field f : c.getFields()) {
                if (f.getType() != int.class) continue;
                String name = f.getName();
                String resName = t.equals("style") ? name.replace('_', '.') : name;
                if (have.contains(t + "/" + resName) || have.contains(t + "/" + name) || !done.add(resName)) continue;
                int id = f.getInt(null);
                if (((id >> 16) & 0xff) != mainType) continue; // staged ids: aapt wants one type id per type
                pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, resName, id));
                defs.append(definition(t, resName));
                n++;
            }
        }
        pub.append("</resources>\n");
        defs.append("</resources>\n");
        Path dir = work.resolve("shim");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.write(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n".getBytes());
        String pubs = pub.toString(), def = defs.toString();
        for (int attempt = 0; ; attempt++) {
            Files.write(dir.resolve("res/values/public.xml"), pubs.getBytes());
            Files.write(dir.resolve("res/values/defs.xml"), def.getBytes());
            Process ap = new ProcessBuilder("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                    "-S", dir.resolve("res").toString(), "-I", args.get("frameworkRes"), "-F", apk.toString()).redirectErrorStream(true).start();
            String out = new String(ap.getInputStream().readAllBytes());
            if (ap.waitFor() == 0) break;
            // names that framework-res holds privately: leave them to it
            Matcher dm = Pattern.compile("\"([^\"]+)\" has already been defined").matcher(out);
            boolean any = false;
            while (dm.find()) {
                String nm = Pattern.quote(dm.group(1));
                pubs = pubs.replaceAll("<public type=\"[a-z]+\" name=\"" + nm + "\"[^>]*/>\n", "");
                def = def.replaceAll("<[a-z]+ (type=\"[a-z]+\" )?name=\"" + nm + "\"[^\n]*\n", "");
                any = true;
            }
            if (!any || attempt > 5) { System.err.println(out); throw new RuntimeException("aapt shim failed"); }
        }
        System.out.println("[AarPrep] framework shim: " + n + " API-35 resources");
        return apk;
    }

    static String definition(String t, String name) {
        switch (t) {
            case "attr": return "<attr name=\"" + name + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n";
            case "style": return "<style name=\"" + name + "\"/>\n";
            case "string": return "<string name=\"" + name + "\">" + name + "</string>\n";
            case "dimen": return "<dimen name=\"" + name + "\">0dp</dimen>\n";
            case "color": return "<color name=\"" + name + "\">#ff000000</color>\n";
            case "integer": return "<integer name=\"" + name + "\">0</integer>\n";
            case "bool": return "<bool name=\"" + name + "\">false</bool>\n";
            case "fraction": return "<fraction name=\"" + name + "\">0%</fraction>\n";
            case "array": return "<array name=\"" + name + "\"/>\n";
            case "plurals": return "<plurals name=\"" + name + "\"><item quantity=\"other\">x</item></plurals>\n";
            default: return "<item type=\"" + t + "\" name=\"" + name + "\">" + (t.equals("id") ? "" : "@null") + "</item>\n";
        }
    }

    // ---------------------------------------------------------------- manifest
    static Path mergeManifests(List<Path> exploded) throws IOException {
        String pkg = args.get("pkg");
        String app = new String(Files.readAllBytes(Paths.get(args.get("manifest"))), StandardCharsets.UTF_8);
        Set<String> removed = new HashSet<>(), present = new HashSet<>();
        Matcher rm = Pattern.compile("<(activity|service|receiver|provider|meta-data|uses-permission)\\b[^>]*?android:name=\"([^\"]+)\"[^>]*?tools:node=\"remove\"").matcher(app);
        while (rm.find()) removed.add(rm.group(2));
        Matcher pm = Pattern.compile("<(activity|service|receiver|provider|meta-data|uses-permission|activity-alias)\\b[^>]*?android:name=\"([^\"]+)\"").matcher(app);
        while (pm.find()) present.add(pm.group(2));
        // drop the app's own remove markers
        app = app.replaceAll("<(activity|service|receiver|provider|meta-data|uses-permission)\\b[^>]*?tools:node=\"remove\"[^>]*?/>", "");
        StringBuilder perms = new StringBuilder(), comps = new StringBuilder();
        Map<String, StringBuilder> extraMeta = new LinkedHashMap<>();
        Pattern comp = Pattern.compile("<(activity|activity-alias|service|receiver|provider)\\b([^>]*?)(/>|>([\\s\\S]*?)</\\1>)");
        Pattern meta = Pattern.compile("<meta-data\\b[^>]*?/>");
        Pattern perm = Pattern.compile("<uses-permission(-sdk-23)?\\b[^>]*?/>");
        Pattern name = Pattern.compile("android:name=\"([^\"]+)\"");
        Map<String, String> seenComp = new HashMap<>();
        for (Path d : exploded) {
            Path mf = d.resolve("AndroidManifest.xml");
            if (!Files.exists(mf)) continue;
            String x = new String(Files.readAllBytes(mf), StandardCharsets.UTF_8).replace("${applicationId}", pkg);
            x = x.replaceAll("<!--[\\s\\S]*?-->", "");
            String libPkg = attr(x, "package");
            Matcher m = perm.matcher(x);
            while (m.find()) {
                Matcher nm = name.matcher(m.group());
                if (nm.find() && !removed.contains(nm.group(1)) && present.add(nm.group(1))) perms.append("    ").append(m.group().replaceAll("\\s+tools:[a-zA-Z]+=\"[^\"]*\"", "")).append('\n');
            }
            int a = x.indexOf("<application");
            if (a < 0) continue;
            String body = x.substring(a);
            int gt = body.indexOf('>');
            if (body.charAt(gt - 1) == '/') continue;
            body = body.substring(gt + 1, body.lastIndexOf("</application>"));
            Matcher cm = comp.matcher(body);
            while (cm.find()) {
                Matcher nm = name.matcher(cm.group(2));
                if (!nm.find()) continue;
                String n = nm.group(1);
                if (n.startsWith(".")) n = libPkg + n;
                String block = cm.group().replaceFirst("android:name=\"\\.[^\"]+\"", "android:name=\"" + n + "\"");
                block = block.replaceAll("\\s+tools:[a-zA-Z]+=\"[^\"]*\"", "");
                if (removed.contains(n)) continue;
                if (present.contains(n)) {
                    // same-named component: merge its meta-data
                    if (cm.group(4) != null) {
                        Matcher mm = meta.matcher(cm.group(4));
                        StringBuilder sb = extraMeta.computeIfAbsent(n, k -> new StringBuilder());
                        while (mm.find()) {
                            Matcher mn = name.matcher(mm.group());
                            if (mn.find() && !seenComp.containsKey(n + "#" + mn.group(1))) {
                                seenComp.put(n + "#" + mn.group(1), "");
                                sb.append("            ").append(mm.group()).append('\n');
                            }
                        }
                    }
                    continue;
                }
                present.add(n);
                if (cm.group(4) != null) {
                    Matcher mm = meta.matcher(cm.group(4));
                    while (mm.find()) { Matcher mn = name.matcher(mm.group()); if (mn.find()) seenComp.put(n + "#" + mn.group(1), ""); }
                }
                comps.append("        ").append(block).append('\n');
            }
            String rest = comp.matcher(body).replaceAll("");
            Matcher mm = meta.matcher(rest);
            while (mm.find()) {
                Matcher mn = name.matcher(mm.group());
                if (mn.find() && !removed.contains(mn.group(1)) && present.add(mn.group(1))) comps.append("        ").append(mm.group()).append('\n');
            }
        }
        String merged = comps.toString();
        for (Map.Entry<String, StringBuilder> e : extraMeta.entrySet()) {
            if (e.getValue().length() == 0) continue;
            int i = merged.indexOf("android:name=\"" + e.getKey() + "\"");
            if (i < 0) continue;
            int close = merged.indexOf('>', i);
            if (merged.charAt(close - 1) == '/') merged = merged.substring(0, close - 1) + ">\n" + e.getValue() + "        </" + merged.substring(merged.lastIndexOf('<', i) + 1).split("[\\s/>]", 2)[0] + ">" + merged.substring(close + 1);
            else merged = merged.substring(0, close + 1) + "\n" + e.getValue() + merged.substring(close + 1);
        }
        app = app.replace("${applicationId}", pkg);
        int ae = app.lastIndexOf("</application>");
        app = app.substring(0, ae) + merged + "    " + app.substring(ae);
        int as = app.indexOf("<application");
        app = app.substring(0, as) + perms + "    " + app.substring(as);
        Path out = work.resolve("AndroidManifest.xml");
        Files.write(out, app.getBytes(StandardCharsets.UTF_8));
        return out;
    }

    static String attr(String x, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]+)\"").matcher(x);
        return m.find() ? m.group(1) : "";
    }

    // ---------------------------------------------------------------- assets, aapt
    static Path collectAssets(List<Path> exploded) throws IOException {
        Path out = work.resolve("assets");
        deleteTree(out);
        Files.createDirectories(out);
        List<Path> srcs = new ArrayList<>();
        for (Path d : exploded) srcs.add(d.resolve("assets"));
        srcs.add(Paths.get(args.get("assets")));
        for (Path s : srcs) {
            if (!Files.isDirectory(s)) continue;
            try (Stream<Path> w = Files.walk(s)) {
                for (Path f : w.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path t = out.resolve(s.relativize(f).toString());
                    Files.createDirectories(t.getParent());
                    Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return out;
    }

    static void runAapt(Path manifest, Path shim, List<Path> exploded, Path assets) throws Exception {
        Path rOut = Paths.get(args.get("rOut"));
        deleteTree(rOut);
        Files.createDirectories(rOut);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", args.get("frameworkRes"), "-I", shim.toString()));
        Path res = Paths.get(args.get("res"));
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (Path d : exploded) if (Files.isDirectory(d.resolve("res"))) { cmd.add("-S"); cmd.add(d.resolve("res").toString()); }
        cmd.addAll(Arrays.asList("-A", assets.toString(), "-J", rOut.toString(), "-F", work.resolve("resources.ap_").toString(),
                "--output-text-symbols", work.toString()));
        run(cmd);
    }

    // ---------------------------------------------------------------- R classes
    static void writeLibraryR(List<Path> exploded) throws IOException {
        String pkg = args.get("pkg");
        Map<String, String> merged = new HashMap<>(); // "type name" -> value
        Map<String, String> mergedKind = new HashMap<>();
        for (String l : Files.readAllLines(work.resolve("R.txt"))) {
            String[] p = l.split(" ", 4);
            if (p.length < 4) continue;
            merged.put(p[1] + " " + p[2], p[3]);
            mergedKind.put(p[1] + " " + p[2], p[0]);
        }
        Path rOut = Paths.get(args.get("rOut"));
        Map<String, Set<String>> perPkg = new TreeMap<>();
        for (Path d : exploded) {
            Path rtxt = d.resolve("R.txt"), mf = d.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(mf)) continue;
            String libPkg = attr(new String(Files.readAllBytes(mf), StandardCharsets.UTF_8), "package");
            if (libPkg.isEmpty() || libPkg.equals(pkg)) continue;
            Set<String> syms = perPkg.computeIfAbsent(libPkg, k -> new TreeSet<>());
            for (String l : Files.readAllLines(rtxt)) {
                String[] p = l.split(" ", 4);
                if (p.length >= 3) syms.add(p[0] + " " + p[1] + " " + p[2]);
            }
        }
        int stale = 0;
        for (Map.Entry<String, Set<String>> e : perPkg.entrySet()) {
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String s : e.getValue()) {
                String[] p = s.split(" ");
                String key = p[1] + " " + p[2];
                String v = merged.get(key);
                boolean array = p[0].equals("int[]");
                if (v == null || !p[0].equals(mergedKind.get(key))) { stale++; v = array ? "{ }" : "0"; }
                byType.computeIfAbsent(p[1], k -> new StringBuilder())
                        .append("    public static ").append(array ? "int[] " : "int ").append(p[2]).append(" = ").append(v).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : byType.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            src.append("}\n");
            Path f = rOut.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.write(f, src.toString().getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("[AarPrep] library R classes: " + perPkg.size() + " packages, " + stale + " stale symbols set to 0");
        Path appR = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        String r = new String(Files.readAllBytes(appR), StandardCharsets.UTF_8);
        for (String extra : args.getOrDefault("extraPackages", "").split(",")) {
            if (extra.isBlank()) continue;
            Path f = rOut.resolve(extra.trim().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.write(f, r.replaceFirst("package " + Pattern.quote(pkg) + ";", "package " + extra.trim() + ";").getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- Robolectric
    static void writeTestConfig(Path manifest, Path assets) throws IOException {
        Path tc = Paths.get(args.get("testClasses"));
        Path f = tc.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Properties p = new Properties();
        p.setProperty("android_resource_apk", work.resolve("resources.ap_").toAbsolutePath().toString());
        p.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        p.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
        p.setProperty("android_custom_package", args.get("pkg"));
        try (OutputStream o = Files.newOutputStream(f)) { p.store(o, null); }
        Properties deps = new Properties();
        deps.setProperty(args.get("androidAllCoord"), Paths.get(args.get("androidAll")).toAbsolutePath().toString());
        try (OutputStream o = Files.newOutputStream(tc.resolve("robolectric-deps.properties"))) { deps.store(o, null); }
    }

    // ---------------------------------------------------------------- sources
    // The compiled source tree: src/main/java linked file by file, less the excluded files.
    // Test files that use left-out classes are named in the same lists with the prefix "test/".
    static void layoutSources(String from, String to, String prefix) throws IOException {
        Path src = Paths.get(from).toAbsolutePath(), out = Paths.get(to);
        deleteTree(out);
        if (!Files.isDirectory(src)) return;
        Set<String> excluded = new HashSet<>();
        for (String list : args.get("excluded").split(","))
            for (String l : Files.readAllLines(Paths.get(list))) {
                l = l.trim();
                if (!l.isEmpty() && !l.startsWith("#")) excluded.add(l);
            }
        int[] n = {0, 0};
        Files.walkFileTree(src, new SimpleFileVisitor<Path>() {
            @Override public FileVisitResult visitFile(Path f, BasicFileAttributes at) throws IOException {
                String rel = prefix + src.relativize(f).toString();
                if (excluded.contains(rel)) { n[1]++; return FileVisitResult.CONTINUE; }
                Path t = out.resolve(src.relativize(f).toString());
                Files.createDirectories(t.getParent());
                Files.createSymbolicLink(t, f);
                n[0]++;
                return FileVisitResult.CONTINUE;
            }
        });
        System.out.println("[AarPrep] " + (prefix.isEmpty() ? "sources" : "test sources") + ": " + n[0] + " built, " + n[1] + " excluded");
    }

    // ---------------------------------------------------------------- util
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        p.getInputStream().transferTo(bo);
        int rc = p.waitFor();
        String out = bo.toString();
        if (rc != 0) {
            System.err.println(out);
            throw new RuntimeException(cmd.get(0) + " " + cmd.get(1) + " failed: " + rc);
        }
        out = out.lines().filter(l -> !l.isBlank() && !l.contains("ResourceType W") && !l.contains("Package not found for resource")
                && !l.contains("libpng warning") && !l.contains("has no default translation") && !l.contains("nothing matches overlay"))
                .collect(Collectors.joining("\n"));
        if (!out.isBlank()) System.out.println(out.length() > 4000 ? out.substring(0, 4000) + "..." : out);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        Files.walkFileTree(p, new SimpleFileVisitor<Path>() {
            @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException { Files.delete(f); return FileVisitResult.CONTINUE; }
            @Override public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException { Files.delete(d); return FileVisitResult.CONTINUE; }
        });
    }
}
