/*
 * Compile-time processor for the SceneSdkDoLaunch2 annotation. In a round, it collects the
 * qualified names of the annotated classes and finds a base type by walking up the superclass
 * chain of the first class. It then writes one generated Java source, whose text is assembled from
 * decoded templates, that type's package and simple name, and every collected name. init must run
 * first, because it supplies the Messager, Elements, Types and Filer that process uses.
 */
package unnamed;

import com.obraren.sceneadsdk.processor.annotation.SceneSdkDoLaunch2;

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
import javax.tools.JavaFileObject;

/**
 * 处理SceneSdkDoLaunch2注解的注解处理器
 */
public class SceneSdkDoLaunchProcessor extends AbstractProcessor {
    private Messager messager;
    private Elements elementUtils;
    private Types typeUtils;
    private Filer filer;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        typeUtils = processingEnv.getTypeUtils();
        elementUtils = processingEnv.getElementUtils();
        filer = processingEnv.getFiler();
        messager = processingEnv.getMessager();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round) {
        //获得SceneSdkDoLaunch2注解的所有Element
        Set<? extends Element> elements = round.getElementsAnnotatedWith(SceneSdkDoLaunch2.class);
        // Returning false leaves the annotation unclaimed, so other processors may still handle
        // it.
        if (elements.size() <= 0) {
            return false;
        }

        //存放code
        List<String> codes = new ArrayList<>();
        String packageName = "";
        String javaClassName = "";

        //遍历找到的Element
        for (Element element : elements) {
            //验证注解是否正确
            if (element.getKind() != ElementKind.CLASS) {
                // An ERROR diagnostic makes the compilation fail, yet the loop continues so that
                // the remaining class targets are still recorded.
                messager.printMessage(Diagnostic.Kind.ERROR, String.format(com.obraren.vipgift.StringTable.decode(""),
                        SceneSdkDoLaunch2.class.getSimpleName()));
                continue;
            }
            //沿继承链向上查找，直到父类与目标类名匹配
            TypeElement typeElement = (TypeElement) element;
            // The base type is resolved only once, from the first class element in iteration
            // order; later elements only add their names.
            if (packageName == null || packageName.equals("")) {
                TypeElement parentTypeElement = typeElement;
                // The walk stops at the class whose superclass has the decoded qualified name. For
                // example, with C extends B extends A and A matching, it leaves B. With no match
                // it ends at java.lang.Object, because Object's superclass has no element.
                while (typeUtils.asElement(parentTypeElement.getSuperclass()) != null) {
                    TypeElement superTypeElement = (TypeElement) typeUtils.asElement(parentTypeElement.getSuperclass());
                    if (com.obraren.vipgift.StringTable.decode("").equals(superTypeElement.getQualifiedName().toString())) {
                        break;
                    }
                    parentTypeElement = superTypeElement;
                }

                //获得Element所在包名以及类名
                packageName = elementUtils.getPackageOf(parentTypeElement).toString();
                javaClassName = parentTypeElement.getSimpleName().toString();
            }
            //添加找到的Code
            codes.add(typeElement.getQualifiedName().toString());
        }
        // This list can be empty here when every annotated element was rejected as a non-class.
        if (codes.isEmpty()) {
            return false;
        }
        //生成的javaclass类名
        String javaName = com.obraren.vipgift.StringTable.decode("");

        //手动拼接成最终的文件内容
        StringBuilder javaContent = new StringBuilder();
        javaContent.append(com.obraren.vipgift.StringTable.decode(""));
        javaContent.append(com.obraren.vipgift.StringTable.decode(""));
        javaContent.append(String.format(com.obraren.vipgift.StringTable.decode(""), packageName,javaClassName));
        javaContent.append(String.format(com.obraren.vipgift.StringTable.decode(""), javaName));
        javaContent.append(String.format(com.obraren.vipgift.StringTable.decode(""), javaClassName));
        javaContent.append(com.obraren.vipgift.StringTable.decode(""));
        javaContent.append(com.obraren.vipgift.StringTable.decode(""));
        javaContent.append(com.obraren.vipgift.StringTable.decode(""));
        javaContent.append(com.obraren.vipgift.StringTable.decode(""));
        // The first collected name gets its own template. The loop from index 1 then adds every
        // other name, each followed by two fixed fragments, so a single annotated class produces
        // no loop output.
        javaContent.append(String.format(com.obraren.vipgift.StringTable.decode(""), codes.get(0)));
        javaContent.append(String.format(com.obraren.vipgift.StringTable.decode(""), javaClassName));
        javaContent.append(String.format(com.obraren.vipgift.StringTable.decode(""), javaClassName));
        for (int i = 1; i < codes.size(); i++) {
            javaContent.append(String.format(com.obraren.vipgift.StringTable.decode(""), codes.get(i)));
            javaContent.append(com.obraren.vipgift.StringTable.decode(""));
            javaContent.append(com.obraren.vipgift.StringTable.decode(""));
        }
        javaContent.append(com.obraren.vipgift.StringTable.decode(""));
        javaContent.append(com.obraren.vipgift.StringTable.decode(""));
        //写入文件
        try {
            messager.printMessage(Diagnostic.Kind.NOTE, com.obraren.vipgift.StringTable.decode(""));
            // The file name is a decoded prefix plus javaName; on success, returning true claims
            // the annotation for this round.
            JavaFileObject javaFile = filer.createSourceFile(com.obraren.vipgift.StringTable.decode("") + javaName);
            Writer writer = javaFile.openWriter();
            writer.write(javaContent.toString());
            writer.flush();
            writer.close();
            messager.printMessage(Diagnostic.Kind.NOTE, com.obraren.vipgift.StringTable.decode(""));
            return true;
        } catch (Exception e) {
            // Any failure while creating or writing the file becomes an ERROR diagnostic carrying
            // its message, and false is returned.
            messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage());
            return false;
        }
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Declaring the latest supported version lets the processor run at any source level
        // without a version warning.
        return SourceVersion.latestSupported();
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // Limits the processor to SceneSdkDoLaunch2, named by its canonical name.
        Set<String> types = new HashSet<>();
        types.add(SceneSdkDoLaunch2.class.getCanonicalName());
        return types;
    }
}
