/*
 * Runs the system javac in-process on a one-class source that imports the processor annotations.
 * The directory or jar holding SceneAdAnnotationProcessor serves as both processor path and class
 * path. compile writes the source, generated sources and classes into a fresh temp directory kept
 * in dir, so tests can list or read what was generated. It records each diagnostic as
 * kind:message, and each test asserts the compile result and the exact diagnostic sequence.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.ToolProvider;

/** javac 编译带注解的小类，处理器在它的 processor path 上（由 services 文件找到） */
public class AnnotationProcessorsTest {
    /**
     * Collects diagnostics across compile calls; compile never clears it, so launchProcessors does
     * so for each annotation.
     */
    private final List<String> messages = new ArrayList<>();
    private File dir;

    private boolean compile(String source) throws Exception {
        dir = Files.createTempDirectory("processors").toFile();
        File file = new File(dir, "Sample.java");
        Files.write(file.toPath(), ("import com.obraren.sceneadsdk.processor.annotation.*;\n" + source).getBytes());
        // The processor class's code-source location gives the path it was loaded from; going
        // through a URI decodes escaped characters in that path.
        String classes = new File(SceneAdAnnotationProcessor.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        // call() returns false once any error is reported; every test here expects false.
        boolean ok = javac.getTask(null, null, diagnostics,
                Arrays.asList("-processorpath", classes, "-classpath", classes, "-d", dir.getPath(), "-s", dir.getPath()),
                null, javac.getStandardFileManager(null, null, null).getJavaFileObjects(file)).call();
        for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
            // getMessage(null) formats the message in the default locale.
            messages.add(d.getKind() + ":" + d.getMessage(null));
        }
        return ok;
    }

    /** 加载器工厂：文件名为隐藏字符串，Filer 拒绝空名 */
    @Test
    public void loaderFactory() throws Exception {
        assertFalse(compile("@AutoAdLoader(adSource = \"Baidu\", adType = 3) public class Sample {}"));
        assertEquals(Arrays.asList("NOTE:Baidu", "NOTE:", "ERROR:Illegal name "), messages);
    }

    /** 组件生成器：每个广告来源一个文件，模板隐藏，只写下包名 */
    @Test
    public void componentGenerator() throws Exception {
        assertFalse(compile("@AutoComponentAdLoader(adSource = \"Baidu\", adType = 3) public class Sample {}"));
        // The generated file is named by the lowercased source followed by the source as written
        // ("Baidu" gives baiduBaidu.java), and holds the lowercased name.
        assertEquals("baidu", new String(Files.readAllBytes(new File(dir, "baiduBaidu.java").toPath())));
        assertEquals(Arrays.asList("NOTE:Baidu", "NOTE:Baidu", "NOTE:Baidu", "ERROR:reached end of file while parsing"), messages);
    }

    /** 三个启动处理器：文件名同为隐藏字符串 */
    @Test
    public void launchProcessors() throws Exception {
        for (String annotation : Arrays.asList("SceneSdkDoLaunch", "SceneSdkDoLaunchContent", "SceneSdkDoLaunch2")) {
            messages.clear();
            assertFalse(compile("class Base {} @" + annotation + " public class Sample extends Base {}"));
            assertEquals(Arrays.asList("NOTE:", "ERROR:Illegal name "), messages);
        }
    }

    @Test
    public void rejectsNonClass() throws Exception {
        assertFalse(compile("@AutoComponentAdLoader(adSource = \"Baidu\", adType = 3) public interface Sample {}"));
        assertEquals(Arrays.asList("ERROR:"), messages);
        // The directory holds only the source file, so nothing was generated or compiled for an
        // interface.
        assertEquals(Arrays.asList("Sample.java"), Arrays.asList(dir.list()));
    }
}
