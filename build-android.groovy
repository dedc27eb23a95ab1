// Android build step for Maven (no Gradle, no SDK here): unpacks each AAR dependency, puts its classes
// on the class path, runs Debian's aapt to make R and the resources APK, and writes BuildConfig and
// Robolectric's test_config.properties.
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def classes = new File(project.build.outputDirectory)
def testClasses = new File(project.build.testOutputDirectory)
def rDir = new File(target, 'generated-sources/r')
def appPackage = 'kr.co.bralenor.hyundai_interactiveel_manager_android'

def unzip = { File zip, File into, Closure<Boolean> take ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            if (e.directory || !take(e.name)) return
            def out = new File(into, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << z.getInputStream(e) }
        }
    }
}

def resDirs = []
def extraPackages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}")
    dir.deleteDir()
    unzip(a.file, dir) { true }
    def into = a.scope == 'test' ? testClasses : classes
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.toList() ?: [])
    jars.findAll { it.name.endsWith('.jar') && it.exists() }.each { unzip(it, into) { n -> n.endsWith('.class') } }
    if (a.scope == 'test') return

    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    def rRef = pkg.replace('.', '/') + '/R$'
    def classesJar = new File(dir, 'classes.jar')
    if (classesJar.exists() && new ZipFile(classesJar).withCloseable { z ->
        z.entries().any { e -> e.name.endsWith('.class') && new String(z.getInputStream(e).bytes, 'ISO-8859-1').contains(rRef) }
    }) {
        extraPackages << pkg
    }
    def res = new File(dir, 'res')
    if (!res.exists()) return
    // aapt v1 does not read these newer forms: rewrite the unpacked copies.
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.text
        def u = t.replaceAll(/<id name=/, '<item type="id" name=')
                 .replaceAll(/(<attr[^>]*?) format="[^"]*"([^>]*name="android:)/, '$1$2')
                 .replaceAll(/(<attr[^>]*name="android:[^"]*")[^>]*? format="[^"]*"/, '$1')
                 .replaceAll(/"@id\//, '"@+id/')
        if (u != t) f.text = u
    }
    resDirs << res
}

rDir.deleteDir()
rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', project.properties['framework.res'],
           '-J', rDir.path, '-F', apk.path,
           '-S', new File(base, 'src/main/res').path]
if (extraPackages) cmd += ['--extra-packages', extraPackages.unique().join(':')]
resDirs.each { cmd += ['-S', it.path] }
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(new StringBuffer(), err)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

def buildConfig = new File(rDir, appPackage.replace('.', '/') + '/BuildConfig.java')
buildConfig.text = """package ${appPackage};

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "${appPackage}";
}
"""

def config = new File(testClasses, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_resource_apk=${apk.path}
android_custom_package=${appPackage}
"""
