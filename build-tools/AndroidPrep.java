/*
 * Prepares Android libraries and resources for a plain JVM build. main parses key=value arguments
 * and unpacks each listed AAR into a numbered folder under work/aars. It copies the AAR's jar
 * contents into the class output and collects its res folder, manifest and package name. The
 * manifests feed mergeManifests, and the res folders and packages become aapt -S and
 * --extra-packages options, after stageRes has rewritten the app's navigation resources.
 * addNavigationAlias then patches the generated R.java files. The steps share only local lists and
 * the command-line paths, so the order matters: the merged manifest and staged res must exist
 * before aapt runs, and R.java must exist before it is patched.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by Maven (exec-maven-plugin, "java AndroidPrep.java key=value ...", JDK source launcher)
 * in generate-sources. No Android SDK needed; only Debian's aapt and android-framework-res.
 *
 *  1. unpacks every AAR listed (in Maven resolution order) in aarList / testAarList into work/aars,
 *  2. extracts each AAR's classes.jar and libs/*.jar into classes (main AARs) or testClasses (test AARs),
 *     so that Maven's compile and test class paths see them (the output dirs are on both),
 *  3. merges the library manifests' application components / permissions into the app manifest
 *     (a tiny subset of AGP's manifest merger: enough for Robolectric's PackageManager and Firebase),
 *  4. runs aapt v1 over app res + every AAR res (overlays) producing R.java for the app and every
 *     library package, and the binary resource package resources.ap_,
 *  5. writes com/android/tools/test_config.properties for Robolectric.
 */
public class AndroidPrep {
  /**
   * Namespace URI of android: attributes; key and fix match android:name by this URI, which is why
   * db builds namespace-aware parsers.
   */
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  /**
   * Every argument must contain '=', and a later duplicate key overwrites an earlier one; the keys
   * read with get below must all be given, since Paths.get rejects a null string.
   */
  public static void main(String[] args) throws Exception {
    Map<String, String> a = new HashMap<>();
    for (String s : args) {
      int i = s.indexOf('=');
      // Splits at the first '=', so a value may itself contain '=': package=a=b gives key package
      // and value a=b.
      a.put(s.substring(0, i), s.substring(i + 1));
    }
    Path work = Paths.get(a.get("work"));
    Path classes = Paths.get(a.get("classes"));
    Path testClasses = Paths.get(a.get("testClasses"));
    Path appManifest = Paths.get(a.get("manifest"));
    Path appRes = Paths.get(a.get("res"));
    Path rOut = Paths.get(a.get("rOut"));
    Path apk = Paths.get(a.get("apk"));
    String appPackage = a.get("package");

    // Checked before any work, because aapt -I needs this framework package to resolve android:
    // resources.
    if (!Files.isRegularFile(Paths.get(a.get("framework"))))
      throw new IllegalStateException(a.get("framework") + " missing: run build-tools/setup.sh (apt-get install aapt android-framework-res)");

    // A missing or empty list file gives an empty list, so a build with no AARs still runs aapt on
    // the app alone.
    List<Path> mainAars = readList(Paths.get(a.get("aarList")));
    List<Path> testAars = readList(Paths.get(a.get("testAarList")));

    Path aarsDir = work.resolve("aars");
    // Starts from an empty aars folder, so AARs dropped from the list leave no stale folders
    // behind.
    deleteTree(aarsDir);
    Files.createDirectories(aarsDir);

    List<Path> resDirs = new ArrayList<>();
    // Insertion-ordered set: a package shared by several AARs appears once in --extra-packages, in
    // Maven resolution order.
    LinkedHashSet<String> libPackages = new LinkedHashSet<>();
    List<Path> libManifests = new ArrayList<>();
    // One counter runs over main and test AARs, so folder prefixes stay unique even when two AARs
    // have the same file name.
    int n = 0;
    for (Path aar : mainAars) {
      // Example: the third AAR, core-1.2.aar, unpacks to 002-core-1.2; the zero-padded prefix
      // keeps folders sorted in list order.
      Path dir = aarsDir.resolve(String.format("%03d-%s", n++, stripExt(aar.getFileName().toString())));
      unzip(aar, dir);
      extractJars(dir, classes);
      Path man = dir.resolve("AndroidManifest.xml");
      if (Files.exists(man)) libManifests.add(man);
      Path res = dir.resolve("res");
      // Only AARs with at least one resource file become overlays and R packages; an AAR with an
      // empty or absent res still contributes classes and its manifest.
      if (hasFiles(res)) {
        resDirs.add(res);
        String pkg = manifestPackage(man);
        // A library with the app's own package is skipped, because its R.java would be the app's;
        // a manifest without a package attribute gives null and is skipped too.
        if (pkg != null && !pkg.equals(appPackage)) libPackages.add(pkg);
      }
    }
    // Test AARs add classes to testClasses only: their manifests and resources are neither merged
    // nor passed to aapt.
    for (Path aar : testAars) {
      Path dir = aarsDir.resolve(String.format("%03d-test-%s", n++, stripExt(aar.getFileName().toString())));
      unzip(aar, dir);
      extractJars(dir, testClasses);
    }

    Path mergedManifest = work.resolve("AndroidManifest.xml");
    mergeManifests(appManifest, libManifests, appPackage, mergedManifest);

    // Cleared so that R.java files of libraries no longer listed do not stay on the compile path.
    deleteTree(rOut);
    Files.createDirectories(rOut);
    Files.createDirectories(apk.getParent());
    // -m writes R.java into package subfolders of -J, -f overwrites an existing output package,
    // and --auto-add-overlay lets overlays add resources the app does not declare.
    List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", mergedManifest.toString(),
        "-I", a.get("framework"),
        "-J", rOut.toString(),
        "-F", apk.toString()));
    if (!libPackages.isEmpty()) {
      cmd.add("--extra-packages");
      // aapt takes the packages colon-separated, e.g. a.b:c.d, and writes an R.java for each of
      // them.
      cmd.add(String.join(":", libPackages));
    }
    // aapt v1 has no "navigation" resource type: stage app res with res/navigation* -> res/xml*,
    // @navigation/ -> @xml/; an R.navigation alias class is added to the generated R.java files below.
    Set<String> navNames = new TreeSet<>();
    // aapt gives earlier -S folders precedence, so adding the staged app res before any AAR res
    // lets app resources win.
    if (Files.isDirectory(appRes)) {
      Path staged = work.resolve("res");
      stageRes(appRes, staged, navNames);
      cmd.add("-S"); cmd.add(staged.toString());
    }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    String assets = a.get("assets");
    // The assets argument is optional; a missing key or a path that is not a directory adds no -A.
    if (assets != null && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
    // The command line is recorded in work/aapt-command.txt before aapt starts, so it is there
    // even when aapt fails.
    Files.write(work.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
    // inheritIO sends aapt's output to the build log; waitFor blocks until aapt exits.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed (exit " + rc + "): " + String.join(" ", cmd));

    // Runs only after aapt has written the R.java files it patches, and only if the app had
    // navigation resources.
    if (!navNames.isEmpty()) addNavigationAlias(rOut, navNames);

    // Written under testClasses, which is on the test class path, so Robolectric finds the file as
    // a class path resource.
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", mergedManifest.toAbsolutePath().toString());
    props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    props.setProperty("android_custom_package", appPackage);
    try (Writer w = Files.newBufferedWriter(cfg, StandardCharsets.ISO_8859_1)) {
      props.store(w, "generated by build-tools/AndroidPrep.java");
    }
    System.out.println("[AndroidPrep] " + mainAars.size() + " AARs (+" + testAars.size() + " test), "
        + resDirs.size() + " with resources, R packages: " + appPackage + ":" + String.join(":", libPackages));
  }

  /**
   * Copies the app res tree into dst, moving each navigation type folder to its xml counterpart
   * and rewriting navigation references inside XML files. Each moved file's name without its
   * extension goes into navNames for addNavigationAlias. dst is deleted first, so no files from
   * earlier runs remain.
   */
  static void stageRes(Path src, Path dst, Set<String> navNames) throws IOException {
    deleteTree(dst);
    try (var s = Files.walk(src)) {
      for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        Path rel = src.relativize(f);
        String typeDir = rel.getName(0).toString();
        boolean nav = typeDir.equals("navigation") || typeDir.startsWith("navigation-");
        if (nav) {
          // Only the type prefix is swapped and qualifiers are kept: navigation-v21 becomes
          // xml-v21.
          typeDir = "xml" + typeDir.substring("navigation".length());
          navNames.add(stripExt(rel.getFileName().toString()));
        }
        // The rest of the path below the type folder is kept: navigation/main.xml becomes
        // dst/xml/main.xml.
        Path out = dst.resolve(typeDir).resolve(rel.subpath(1, rel.getNameCount()).toString());
        // A navigation file whose xml counterpart already exists in the source would map to the
        // same staged file and the same R.xml name, so staging stops: navigation/main.xml next to
        // xml/main.xml throws.
        if (nav && Files.exists(src.resolve(typeDir).resolve(rel.subpath(1, rel.getNameCount()).toString())))
          throw new IllegalStateException("res/" + rel + " clashes with res/" + typeDir + "/" + rel.getFileName());
        Files.createDirectories(out.getParent());
        // Only .xml files are read and rewritten as UTF-8 text; other files, such as images, are
        // copied byte for byte.
        if (f.toString().endsWith(".xml")) {
          String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8)
              .replace("@navigation/", "@xml/").replace("@+navigation/", "@+xml/");
          Files.write(out, x.getBytes(StandardCharsets.UTF_8));
        } else {
          Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  /** Adds "public static final class navigation" (same ids as the moved R.xml fields) to every R.java. */
  static void addNavigationAlias(Path rOut, Set<String> navNames) throws IOException {
    List<Path> rs;
    // Every R.java under rOut is patched: the app's one and each one from --extra-packages.
    try (var s = Files.walk(rOut)) { rs = s.filter(f -> f.getFileName().toString().equals("R.java")).toList(); }
    java.util.regex.Pattern field = java.util.regex.Pattern.compile("public static final int (\\w+)=(0x[0-9a-fA-F]+);");
    for (Path r : rs) {
      String src = new String(Files.readAllBytes(r), StandardCharsets.UTF_8);
      // A file without an R.xml class has no moved fields and is left unchanged.
      int xml = src.indexOf("public static final class xml {");
      if (xml < 0) continue;
      // The first closing brace after the class header is taken as the end of R.xml, so the field
      // pattern only sees that class's int fields.
      int end = src.indexOf("}", xml);
      StringBuilder alias = new StringBuilder("    public static final class navigation {\n");
      var m = field.matcher(src.substring(xml, end));
      // Only fields named after staged navigation files are copied: with navNames {main} and field
      // main=0x7f100000, the alias gets navigation.main=0x7f100000 and R.xml keeps its own field.
      while (m.find()) if (navNames.contains(m.group(1)))
        alias.append("        public static final int ").append(m.group(1)).append("=").append(m.group(2)).append(";\n");
      alias.append("    }\n");
      // The alias is inserted before the file's last brace, the one closing R, so it becomes a
      // nested class of R.
      int last = src.lastIndexOf('}');
      Files.write(r, (src.substring(0, last) + alias + "}\n").getBytes(StandardCharsets.UTF_8));
    }
  }

  /**
   * Reads one path-separator-joined list (':' on Unix, ';' on Windows), trimming each entry and
   * skipping blank ones.
   */
  static List<Path> readList(Path f) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.exists(f)) return out;
    String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8).trim();
    if (s.isEmpty()) return out;
    for (String e : s.split(File.pathSeparator)) if (!e.isBlank()) out.add(Paths.get(e.trim()));
    return out;
  }

  /**
   * Cuts from the last dot: core-1.2.aar gives core-1.2, and a name without a dot comes back
   * unchanged.
   */
  static String stripExt(String s) { int i = s.lastIndexOf('.'); return i < 0 ? s : s.substring(0, i); }

  static boolean hasFiles(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return false;
    try (var s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (var s = Files.walk(dir)) {
      // Reverse path order puts every child before its parent, so files and subfolders are deleted
      // before the folder holding them.
      for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x);
    }
  }

  static void unzip(Path zip, Path dest) throws IOException {
    try (InputStream in = Files.newInputStream(zip)) { unzip(in, dest, false); }
  }

  /**
   * Writes each entry under the normalized absolute dest. With skipManifest, jar manifests,
   * multi-release folders and signature files are skipped, so many jars can be merged into one
   * class folder without their metadata colliding.
   */
  static void unzip(InputStream in, Path dest, boolean skipManifest) throws IOException {
    Path root = dest.toAbsolutePath().normalize();
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String name = e.getName();
        if (skipManifest && (name.equalsIgnoreCase("META-INF/MANIFEST.MF") || name.startsWith("META-INF/versions/")
            || name.endsWith(".SF") || name.endsWith(".RSA") || name.endsWith(".DSA"))) continue;
        Path out = root.resolve(name).normalize();
        // An entry such as ../x normalizes to a path outside root and ends the extraction with an
        // IOException.
        if (!out.startsWith(root)) throw new IOException("bad zip entry " + name);
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        // Copies only the current entry, because ZipInputStream stops reading at the entry's end;
        // a later entry or jar with the same path replaces the earlier file.
        Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * classes.jar is unpacked first, then the libs jars in name order; since unzip replaces existing
   * files, the last jar that holds a given path wins.
   */
  static void extractJars(Path aarDir, Path target) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    Path libs = aarDir.resolve("libs");
    if (Files.isDirectory(libs)) {
      try (var s = Files.list(libs)) { s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    }
    for (Path j : jars) try (InputStream in = Files.newInputStream(j)) { unzip(in, target, true); }
  }

  static DocumentBuilder db() throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Namespace awareness lets getAttributeNS in key and getLocalName in fix resolve android:name.
    f.setNamespaceAware(true);
    return f.newDocumentBuilder();
  }

  static String manifestPackage(Path manifest) throws Exception {
    if (!Files.exists(manifest)) return null;
    String p = db().parse(manifest.toFile()).getDocumentElement().getAttribute("package");
    // DOM getAttribute gives an empty string for a missing attribute, and that case is turned into
    // null.
    return p.isEmpty() ? null : p;
  }

  static String key(Element e) {
    String name = e.getAttributeNS(ANDROID_NS, "name");
    // Merge identity of an element is its tag plus android:name, e.g. activity|a.b.Main; elements
    // without android:name all share the key tag|.
    return e.getTagName() + "|" + name;
  }

  /** Adds library <application> children and <uses-permission>s to the app manifest; same-named
   *  components get their missing children (e.g. Firebase ComponentDiscoveryService meta-data) merged. */
  static void mergeManifests(Path app, List<Path> libs, String appPackage, Path out) throws Exception {
    Document doc = db().parse(app.toFile());
    Element root = doc.getDocumentElement();
    Element application = first(root, "application");
    Map<String, Element> appChildren = new HashMap<>();
    for (Element c : children(application)) appChildren.put(key(c), c);
    Set<String> perms = new HashSet<>();
    // Seeded with the app's own permission elements; startsWith also matches variants such as
    // uses-permission-sdk-23, so a library cannot add those twice.
    for (Element c : children(root)) if (c.getTagName().startsWith("uses-permission")) perms.add(key(c));
    for (Path lib : libs) {
      Document ld = db().parse(lib.toFile());
      Element lroot = ld.getDocumentElement();
      String libPkg = lroot.getAttribute("package");
      for (Element c : children(lroot)) {
        // perms.add is false for a key already seen, so each permission is inserted once across
        // the app and all libraries; uses-permission and permission share the set but differ by
        // tag in the key.
        if ((c.getTagName().equals("uses-permission") || c.getTagName().equals("permission")) && perms.add(key(c))) {
          // importNode copies the library node into the app document, and it is inserted before
          // application so permissions stay ahead of it.
          root.insertBefore(fix(doc.importNode(c, true), appPackage, libPkg), application);
        }
      }
      Element lapp = first(lroot, "application");
      if (lapp == null) continue;
      for (Element c : children(lapp)) {
        Element mine = appChildren.get(key(c));
        // A new component is appended and registered, so a later library that declares the same
        // component merges into it instead of adding a duplicate.
        if (mine == null) {
          Element imported = (Element) fix(doc.importNode(c, true), appPackage, libPkg);
          application.appendChild(imported);
          appChildren.put(key(c), imported);
        } else {
          // For a component that already exists, only children with new keys are copied; the
          // component's own attributes stay as first declared.
          Set<String> have = new HashSet<>();
          for (Element cc : children(mine)) have.add(key(cc));
          for (Element cc : children(c)) if (have.add(key(cc))) mine.appendChild(fix(doc.importNode(cc, true), appPackage, libPkg));
        }
      }
    }
    stripBlankText(root);
    Files.createDirectories(out.getParent());
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
  }

  /** ${applicationId} placeholders and ".Relative" class names of a library. */
  static Node fix(Node n, String appPackage, String libPkg) {
    if (n instanceof Element) {
      Element e = (Element) n;
      NamedNodeMap attrs = e.getAttributes();
      for (int i = 0; i < attrs.getLength(); i++) {
        Attr at = (Attr) attrs.item(i);
        // The placeholder is replaced in every attribute: ${applicationId}.provider becomes the
        // app package followed by .provider.
        String v = at.getValue().replace("${applicationId}", appPackage);
        // Only android:name values that start with a dot get the library package in front:
        // .MyService in library a.b becomes a.b.MyService; meta-data names are keys and stay as
        // written.
        if ("name".equals(at.getLocalName()) && ANDROID_NS.equals(at.getNamespaceURI()) && v.startsWith(".")
            && !e.getTagName().equals("meta-data")) v = libPkg + v;
        at.setValue(v);
      }
      // Recurses so nested elements such as intent-filter children are fixed too; non-element
      // nodes pass through unchanged.
      for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) fix(c, appPackage, libPkg);
    }
    return n;
  }

  static void stripBlankText(Node n) {
    for (Node c = n.getFirstChild(); c != null; ) {
      // next is read before any removal, because a removed node no longer has a next sibling.
      Node next = c.getNextSibling();
      if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().isBlank()) n.removeChild(c);
      else stripBlankText(c);
      c = next;
    }
  }

  /**
   * Returns the first direct child element with this tag, or null if there is none.
   */
  static Element first(Element p, String tag) {
    for (Element c : children(p)) if (c.getTagName().equals(tag)) return c;
    return null;
  }

  static List<Element> children(Element p) {
    List<Element> l = new ArrayList<>();
    // A null parent gives an empty list, so callers can pass a null result of first without
    // checking it.
    if (p == null) return l;
    for (Node c = p.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) l.add((Element) c);
    return l;
  }
}
