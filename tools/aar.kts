// Run by kotlin-maven-plugin's `script` goal in generate-sources. Does what AGP would do for a Robolectric test:
//  1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes (target/test-classes for test-scoped AARs);
//  2. builds target/resources.ap_ with Debian's aapt from src/main/res and every AAR's res/, giving the app's
//     resources the ids of the committed R.java files (as <public> declarations);
//  3. generates an R class for each AAR's package from its R.txt, with the ids of that table;
//  4. writes com/android/tools/test_config.properties, which tells Robolectric where the manifest and resource apk are.
//  0. first, compiles src/main/java less the files of the pom's <excluded.sources> list (those that stay out of the build,
//     named in the README): the others are linked into target/included-java, which replaces src/main/java as a source root.
import java.io.File
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

// Maven's API is not on the script's classpath, so the project is reached reflectively.
fun Any.get(getter: String): Any = javaClass.getMethod(getter).invoke(this)
fun File.put(text: String) { if (!exists() || readText() != text) { parentFile.mkdirs(); writeText(text) } }
val mojo = Class.forName("org.jetbrains.kotlin.maven.ExecuteKotlinScriptMojo").getField("INSTANCE").get(null)
val project = mojo.javaClass.getField("project").get(mojo)
val build = project.get("getBuild")
val base = project.get("getBasedir") as File
val target = File(build.get("getDirectory") as String)
val classes = File(build.get("getOutputDirectory") as String)
val testClasses = File(build.get("getTestOutputDirectory") as String)
val frameworkRes = File("/usr/share/android-framework-res/framework-res.apk") // apt-get install aapt android-framework-res
val appManifest = File(base, "src/main/AndroidManifest.xml")
val appRes = File(base, "src/main/res")
@Suppress("UNCHECKED_CAST") val roots = project.get("getCompileSourceRoots") as MutableList<String>
val srcRoots = roots.map { File(it) }

// 0. the build's sources, less the excluded list
val javaSrc = File(base, "src/main/java")
val excluded = ((project.get("getProperties") as java.util.Properties).getProperty("excluded.sources") ?: "")
    .split(Regex("\\s+")).filter { it.isNotEmpty() }.toSet()
val included = File(target, "included-java").apply { deleteRecursively() }
for (f in javaSrc.walk().filter { it.isFile }) {
    val rel = f.relativeTo(javaSrc).path
    if (rel !in excluded) File(included, rel).apply { parentFile.mkdirs() }.let { java.nio.file.Files.createLink(it.toPath(), f.toPath()) }
}
roots.remove(javaSrc.path)
roots.add(included.path)

// This goal only sees compile-scoped artifacts; Maven has already resolved the test scope too when `test` is in the plan.
val artifacts = project.javaClass.getDeclaredField("resolvedArtifacts").apply { isAccessible = true }.get(project) as Set<*>
val aars = artifacts.filter { it!!.get("getType") == "aar" }.map { Pair(it!!.get("getFile") as File, it.get("getScope") == "test") }

// 1. classes
for (out in listOf(classes, testClasses)) {
    val mine = aars.filter { (_, test) -> test == (out == testClasses) }.map { it.first }
    val stamp = File(out, "META-INF/aar-classes.txt")
    if (stamp.exists() && stamp.readText() == mine.joinToString("\n")) continue
    for (aar in mine) ZipFile(aar).use { zip ->
        for (e in zip.entries()) if (e.name == "classes.jar" || (e.name.startsWith("libs/") && e.name.endsWith(".jar")))
            ZipInputStream(zip.getInputStream(e)).use { jar ->
                while (true) {
                    val f = jar.nextEntry ?: break
                    if (!f.isDirectory) File(out, f.name).apply { parentFile.mkdirs(); outputStream().use { jar.copyTo(it) } }
                }
            }
    }
    stamp.put(mine.joinToString("\n"))
}

// 2. resource table
fun run(vararg cmd: String): String {
    val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
    val out = p.inputStream.bufferedReader().readText()
    check(p.waitFor() == 0) { cmd.joinToString(" ") + "\n" + out }
    return out
}
// Attributes that API 29's framework-res.apk lacks (e.g. android:lStar) make aapt fail: they are dropped from the XML.
val knownAttrs = Regex("android:attr/(\\w+)").findAll(run("aapt", "dump", "resources", frameworkRes.path)).map { it.groupValues[1] }.toSet()
val androidRef = Regex("android:(\\w+)")
val resDir = File(target, "aar-res").apply { deleteRecursively() }
class Lib(val pkg: String, val rTxt: List<String>, val res: File?, val activities: List<String>)
val libs = aars.map { (aar, test) ->
    ZipFile(aar).use { zip ->
        val libManifest = zip.getInputStream(zip.getEntry("AndroidManifest.xml")).reader().readText()
        val pkg = Regex("package=\"([^\"]+)\"").find(libManifest)!!.groupValues[1]
        val rTxt = zip.getEntry("R.txt")?.let { zip.getInputStream(it).reader().readLines() } ?: emptyList()
        val dir = File(resDir, aar.name.removeSuffix(".aar"))
        for (e in zip.entries()) if (e.name.startsWith("res/") && !e.isDirectory) {
            val f = File(dir, e.name)
            f.parentFile.mkdirs()
            if (!e.name.endsWith(".xml")) { zip.getInputStream(e).use { i -> f.outputStream().use { i.copyTo(it) } }; continue }
            var xml = zip.getInputStream(e).reader().readText()
                .replace(Regex("<id name=\"([^\"]+)\"\\s*/>"), "<item type=\"id\" name=\"$1\"/>") // aapt v1 has no <id> tag
            for (a in androidRef.findAll(xml).map { it.groupValues[1] }.toSet() - knownAttrs)
                xml = xml.replace(Regex("<attr name=\"android:$a\"\\s*/>|<item name=\"android:$a\">[^<]*</item>|\\sandroid:$a=\"[^\"]*\""), "")
            f.writeText(xml)
        }
        // No manifest merging, except the <activity> entries of test libraries (ui-test-manifest's ComponentActivity is what
        // createComposeRule() launches); the other libraries' providers and receivers would run at Robolectric's startup.
        val activities = if (!test) emptyList() else
            Regex("<activity\\b[^>]*?/>|<activity\\b.*?</activity>", RegexOption.DOT_MATCHES_ALL).findAll(libManifest).map { it.value }.toList()
        Lib(pkg, rTxt, File(dir, "res").takeIf { it.isDirectory }, activities)
    }
}
// <public> ids from every committed R.java (the app's, and any library R kept in the sources)
val committed = srcRoots.flatMap { r -> r.walk().filter { it.name == "R.java" }.toList() }
val dotted = appRes.walk().filter { it.isFile && it.parentFile.name.startsWith("values") }
    .flatMap { f -> Regex("name=\"([^\"]+\\.[^\"]+)\"").findAll(f.readText()).map { it.groupValues[1] } }
    .associateBy { it.replace('.', '_') }
val pinned = committed.flatMap { f ->
    var type = ""
    f.readLines().mapNotNull { line ->
        Regex("class (\\w+)").find(line)?.let { type = it.groupValues[1] }
        Regex("int (\\w+) = (0x7f[0-9a-fA-F]{6});").find(line)?.takeIf { type != "styleable" }?.let { Triple(type, it.groupValues[1], it.groupValues[2]) }
    }
}.distinct()
val publics = pinned.map { (type, name, id) -> "  <public type=\"$type\" name=\"${dotted[name] ?: name}\" id=\"$id\"/>" }
val gen = File(target, "aapt")
File(gen, "public/values/public.xml").put("<resources>\n${publics.joinToString("\n")}\n</resources>\n")
val manifest = File(gen, "AndroidManifest.xml")
manifest.put(appManifest.readText().replace("</application>", libs.flatMap { it.activities }.joinToString("\n", postfix = "\n") + "</application>"))
val apk = File(target, "resources.ap_")
run("aapt", "package", "-f", "--auto-add-overlay", "-M", manifest.path, "-I", frameworkRes.path, "-F", apk.path,
    "-J", gen.path, "--output-text-symbols", gen.path, "-S", File(gen, "public").path, "-S", appRes.path,
    *libs.mapNotNull { it.res }.flatMap { listOf("-S", it.path) }.toTypedArray())

// 3. library R classes: ids from the table (symbols it lacks are dropped, as AGP does); styleable arrays rebuilt from the AAR's R.txt and sorted, as obtainStyledAttributes needs
val ids = File(gen, "R.txt").readLines().map { it.split(' ', limit = 4) }.filter { it[0] == "int" && it[1] != "styleable" }
    .associate { "${it[1]} ${it[2]}" to it[3] }
for ((type, name, id) in pinned) check(ids["$type $name"]?.let(Integer::decode) == Integer.decode(id)) { "$type/$name: table has ${ids["$type $name"]}, R.java has $id" }
val skip = committed.map { it.readText().let { t -> Regex("package ([\\w.]+);").find(t)!!.groupValues[1] } }.toSet()
val rDir = File(target, "generated-sources/aar-r").apply { deleteRecursively() }
for ((pkg, group) in libs.filter { it.pkg !in skip && it.rTxt.isNotEmpty() }.groupBy { it.pkg }) {
    val lines = group.flatMap { it.rTxt }.filter { it.isNotBlank() }.distinct().map { it.split(' ', limit = 4) }
    val body = StringBuilder("package $pkg;\n\npublic final class R {\n")
    for ((type, syms) in lines.groupBy { it[1] }) {
        body.append("  public static final class $type {\n")
        if (type == "styleable") {
            val arrays = syms.filter { it[0] == "int[]" }.map { it[2] }
            // an index `A_B_c` belongs to the longest array name it starts with (appcompat has both A and A_B)
            val owner = syms.filter { it[0] == "int" }.groupBy { s -> arrays.filter { s[2].startsWith(it + "_") }.maxByOrNull { it.length } }
            for (arr in syms.filter { it[0] == "int[]" }) {
                val name = arr[2]
                val raw = arr[3].trim('{', '}', ' ').split(',').map { it.trim() }.filter { it.isNotEmpty() }
                val attrs = owner[name].orEmpty()
                    .mapNotNull { s -> val attr = s[2].removePrefix(name + "_")
                        if (attr.startsWith("android_")) attr to Integer.decode(raw[s[3].toInt()]) else ids["attr $attr"]?.let { attr to Integer.decode(it) } }
                    .sortedBy { it.second }
                body.append("    public static int[] $name = { ${attrs.joinToString { "0x%08x".format(it.second) }} };\n")
                attrs.forEachIndexed { i, (attr, _) -> body.append("    public static int ${name}_$attr = $i;\n") }
            }
        } else for (s in syms) ids["$type ${s[2]}"]?.let { body.append("    public static int ${s[2]} = $it;\n") }
        body.append("  }\n")
    }
    File(rDir, pkg.replace('.', '/') + "/R.java").put(body.append("}\n").toString())
}
project.javaClass.getMethod("addCompileSourceRoot", String::class.java).invoke(project, rDir.path)

// 4. Robolectric's build-system properties
File(testClasses, "com/android/tools/test_config.properties").put(
    "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=" +
        Regex("package=\"([^\"]+)\"").find(manifest.readText())!!.groupValues[1] + "\n")
