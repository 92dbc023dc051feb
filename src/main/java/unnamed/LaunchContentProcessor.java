/*
 * Gathers classes annotated with SceneSdkDoLaunchContent and writes one generated Java source
 * naming them all. init caches the compiler utilities, and process then walks the annotated
 * classes once. That walk derives a package name and base class name from the first class's
 * superclass chain and collects every class's qualified name in encounter order. The collected
 * names drive a builder in which the first component gets its own block and the rest share a
 * repeated piece, before the text is written through the Filer.
 */
package unnamed;

import com.obraren.sceneadsdk.processor.annotation.SceneSdkDoLaunchContent;
import com.obraren.vipgift.StringTable;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;

public class LaunchContentProcessor extends AbstractProcessor {
    // 用来处理类型
    private Types types;
    // 用来生成文件
    private Filer filer;
    // 用来获取包名
    private Elements elements;
    // 用来处理打印log
    private Messager messager;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        // process relies on these four fields, so init, which the compiler calls before any round,
        // must have run first.
        super.init(processingEnv);
        // 初始化types
        types = processingEnv.getTypeUtils();
        // 初始化elements
        elements = processingEnv.getElementUtils();
        // 初始化filer
        filer = processingEnv.getFiler();
        // 初始化messager
        messager = processingEnv.getMessager();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // This local elements shadows the field of the same name, which is why the package lookup
        // below goes through this.elements.
        Set<? extends Element> elements = roundEnv.getElementsAnnotatedWith(SceneSdkDoLaunchContent.class);
        if (elements.size() <= 0) {
            return false;
        }

        // 获取所有组件的名称
        List<String> components = new ArrayList<>();

        String baseFileName = "";
        String packageName = "";

        // packageName and baseFileName are filled only from the first class element reached; later
        // classes reuse those values even if their hierarchy differs.
        for (Element element : elements) {
            // 必须是类
            if (element.getKind() != ElementKind.CLASS) {
                messager.printMessage(Diagnostic.Kind.ERROR, String.format(StringTable.resolveOrEmpty(""), SceneSdkDoLaunchContent.class.getSimpleName()));
                continue;
            }

            TypeElement typeElement = (TypeElement) element;
            if (packageName == null || packageName.equals("")) {
                // 沿父类向上查找，直到父类为指定的类
                TypeElement baseElement = typeElement;
                // asElement returns null once the chain passes its root, ending the walk if no
                // superclass matches the resolved name; a match stops the walk one level below it,
                // so for Leaf extends Mid extends Target the base becomes Mid.
                while (types.asElement(baseElement.getSuperclass()) != null) {
                    TypeElement superElement = ((TypeElement) types.asElement(baseElement.getSuperclass()));
                    if (StringTable.resolveOrEmpty("").equals(superElement.getQualifiedName().toString())) {
                        break;
                    }
                    baseElement = superElement;
                }
                // 算出包名
                packageName = this.elements.getPackageOf(baseElement).toString();
                baseFileName = baseElement.getSimpleName().toString();
            }

            // 获取所有组件的名称
            components.add(typeElement.getQualifiedName().toString());
        }

        // 输出文件的名称
        String fileName = StringTable.resolveOrEmpty("");

        StringBuilder content = new StringBuilder();
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(String.format(StringTable.resolveOrEmpty(""), packageName, baseFileName));
        content.append(String.format(StringTable.resolveOrEmpty(""), fileName));
        content.append(String.format(StringTable.resolveOrEmpty(""), baseFileName));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        // The first collected component gets a dedicated block paired twice with baseFileName.
        content.append(String.format(StringTable.resolveOrEmpty(""), components.get(0)));
        content.append(String.format(StringTable.resolveOrEmpty(""), baseFileName));
        content.append(String.format(StringTable.resolveOrEmpty(""), baseFileName));
        // 其余组件
        for (int i = 1; i < components.size(); i++) {
            content.append(String.format(StringTable.resolveOrEmpty(""), components.get(i)));
            content.append(StringTable.resolveOrEmpty(""));
            content.append(StringTable.resolveOrEmpty(""));
        }
        content.append(StringTable.resolveOrEmpty("")).append(StringTable.resolveOrEmpty(""));

        // Failures in creating or writing the file are reported as an ERROR and return false;
        // success returns true, claiming the annotation.
        try {
            messager.printMessage(Diagnostic.Kind.NOTE, StringTable.resolveOrEmpty(""));
            Writer writer = filer.createSourceFile(StringTable.resolveOrEmpty("") + fileName).openWriter();
            writer.write(content.toString());
            writer.flush();
            writer.close();
            messager.printMessage(Diagnostic.Kind.NOTE, StringTable.resolveOrEmpty(""));
        } catch (Exception e) {
            messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage());
            return false;
        }

        return true;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // 使用当前支持的最新版本
        return SourceVersion.latestSupported();
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // 哪些注解交给我们处理
        Set<String> types = new HashSet<>();
        // The canonical name registers the single annotation type this processor asks to be given.
        types.add(SceneSdkDoLaunchContent.class.getCanonicalName());
        return types;
    }
}
