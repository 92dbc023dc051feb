/*
 * Generates a single launcher source file from every class annotated with SceneSdkDoLaunch. For
 * the first annotated class, it walks up the superclass chain to find a package and an app class
 * name. It records the qualified names of all annotated classes in encounter order. It then builds
 * the source from StringTable fragments, treating the first class differently from the rest, and
 * writes it through the Filer.
 */
package unnamed;

import com.obraren.sceneadsdk.processor.annotation.SceneSdkDoLaunch;
import com.obraren.vipgift.StringTable;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

public class LaunchProcessor extends BaseAnnotationProcessor {
    public LaunchProcessor(Types types, Filer filer, Elements elements, Messager messager) {
        super(types, filer, elements, messager);
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        Set<? extends Element> elementSet = roundEnv.getElementsAnnotatedWith(SceneSdkDoLaunch.class);
        // With no annotated elements, nothing is generated and the annotation is left unclaimed.
        if (elementSet.size() <= 0) {
            return false;
        }
        // An ArrayList keeps encounter order, so index 0 is the first class element in the round's
        // iteration.
        List<String> imports = new ArrayList<>();
        String launcherName = StringTable.resolveOrEmpty("");
        // An empty pkg means the superclass search has not run yet; it runs once, for the first
        // class element only.
        String pkg = "";
        String appName = "";
        for (Element element : elementSet) {
            if (element.getKind() != ElementKind.CLASS) {
                messager.printMessage(Diagnostic.Kind.ERROR, String.format(StringTable.resolveOrEmpty(""), SceneSdkDoLaunch.class.getSimpleName()));
                continue;
            }
            TypeElement typeElement = (TypeElement) element;
            if (pkg == null || pkg.equals("")) {
                // 向上查找直接继承目标父类的类
                TypeElement parent = typeElement;
                TypeElement superElement;
                // Climbs while the superclass maps to an element. It stops at the class whose
                // direct superclass has the qualified name from StringTable: for A extends B
                // extends that class, parent ends at B. If no match is found, the climb ends at
                // java.lang.Object, whose superclass maps to no element.
                while (types.asElement(parent.getSuperclass()) != null) {
                    superElement = (TypeElement) types.asElement(parent.getSuperclass());
                    if (StringTable.resolveOrEmpty("").equals(superElement.getQualifiedName().toString())) {
                        break;
                    }
                    parent = superElement;
                }
                // The package and simple name of the class found above are reused in several
                // fragments of the generated text.
                pkg = elements.getPackageOf(parent).toString();
                appName = parent.getSimpleName().toString();
            }
            imports.add(typeElement.getQualifiedName().toString());
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringTable.resolveOrEmpty(""));
        sb.append(StringTable.resolveOrEmpty(""));
        sb.append(String.format(StringTable.resolveOrEmpty(""), pkg, appName));
        sb.append(String.format(StringTable.resolveOrEmpty(""), launcherName));
        sb.append(String.format(StringTable.resolveOrEmpty(""), appName));
        sb.append(StringTable.resolveOrEmpty(""));
        sb.append(StringTable.resolveOrEmpty(""));
        sb.append(StringTable.resolveOrEmpty(""));
        sb.append(StringTable.resolveOrEmpty(""));
        // The first collected class is combined with appName in dedicated fragments; each later
        // class gets its own formatted line plus two fixed fragments.
        sb.append(String.format(StringTable.resolveOrEmpty(""), imports.get(0)));
        sb.append(String.format(StringTable.resolveOrEmpty(""), appName));
        sb.append(String.format(StringTable.resolveOrEmpty(""), appName));
        for (int i = 1; i < imports.size(); i++) {
            sb.append(String.format(StringTable.resolveOrEmpty(""), imports.get(i)));
            sb.append(StringTable.resolveOrEmpty(""));
            sb.append(StringTable.resolveOrEmpty(""));
        }
        sb.append(StringTable.resolveOrEmpty(""))
                .append(StringTable.resolveOrEmpty(""));
        try {
            messager.printMessage(Diagnostic.Kind.NOTE, StringTable.resolveOrEmpty(""));
            // The file name is a fixed prefix plus launcherName and does not depend on pkg, so
            // only one launcher can be created per compilation; a repeat fails and is reported as
            // an error.
            JavaFileObject jfo = filer.createSourceFile(StringTable.resolveOrEmpty("") + launcherName);
            Writer writer = jfo.openWriter();
            writer.write(sb.toString());
            writer.flush();
            writer.close();
            messager.printMessage(Diagnostic.Kind.NOTE, StringTable.resolveOrEmpty(""));
            return true;
        } catch (Exception e) {
            // Failures become a compile error, and the method returns false.
            messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage());
            return false;
        }
    }
}
