/*
 * Generates one Java source file for each ad source from the classes annotated with
 * AutoComponentAdLoader. process groups the annotated classes by the annotation's adSource string
 * and then by its integer adType, and rejects a second class for the same pair. It also collects
 * the qualified name of every annotated class for imports. For each source, writeLoaderSource
 * builds the text from StringTable fragments and writes it through the Filer under a package and
 * class name derived from that source. The filer, messager and related helpers are handed to
 * BaseAnnotationProcessor by the constructor.
 */
package unnamed;

import com.obraren.sceneadsdk.processor.annotation.AutoComponentAdLoader;
import com.obraren.vipgift.StringTable;

import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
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

public class AdLoaderProcessor extends BaseAnnotationProcessor {

    public AdLoaderProcessor(Types types, Filer filer, Elements elements, Messager messager) {
        super(types, filer, elements, messager);
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // Only AutoComponentAdLoader elements are handled here; returning false when there are
        // none leaves the annotations unclaimed for this round.
        Set<? extends Element> elementSet = roundEnv.getElementsAnnotatedWith(AutoComponentAdLoader.class);
        if (elementSet.isEmpty()) {
            return false;
        }
        boolean success = false;
        // Maps adSource to adType to the class's simple name; for example, classes A (source "X",
        // type 1) and B ("X", type 2) give {X={1=A, 2=B}} and produce a single file.
        Map<String, Map<Integer, String>> data = new HashMap<>();
        // One import set is shared by every source, so each generated file imports all annotated
        // classes, not only the ones mapped to it.
        Set<String> imports = new HashSet<>();

        for (Element element : elementSet) {
            // Interfaces, enums and other non-class kinds are reported as compile errors and
            // skipped, so the loop still reports every misuse in the round.
            if (element.getKind() != ElementKind.CLASS) {
                messager.printMessage(Diagnostic.Kind.ERROR, String.format(StringTable.resolveOrEmpty(""), AutoComponentAdLoader.class.getSimpleName()));
                continue;
            }
            TypeElement typeElement = (TypeElement) element;
            imports.add(typeElement.getQualifiedName().toString());
            AutoComponentAdLoader loaderAns = element.getAnnotation(AutoComponentAdLoader.class);
            String adSource = loaderAns.adSource();
            int adType = loaderAns.adType();
            // The inner map is created the first time a source string is seen.
            Map<Integer, String> eachData = data.get(adSource);
            if (eachData == null) {
                eachData = new HashMap<>();
                data.put(adSource, eachData);
            }
            // A repeated source/type pair throws instead of printing a diagnostic, which ends
            // process before any file is written.
            if (eachData.containsKey(adType)) {
                throw new IllegalArgumentException(String.format(StringTable.resolveOrEmpty(""), AutoComponentAdLoader.class.getSimpleName(), adSource, adType));
            }
            eachData.put(adType, typeElement.getSimpleName().toString());
        }

        for (Map.Entry<String, Map<Integer, String>> entry : data.entrySet()) {
            // The non-short-circuit |= still attempts every source, and the result is true if at
            // least one file was written.
            success |= writeLoaderSource(entry.getKey(), entry.getValue(), imports);
        }

        return success;
    }

    private boolean writeLoaderSource(String adSource, Map<Integer, String> eachData, Set<String> imports) {
        // The class name is the source string placed between two fixed fragments, while the
        // package below uses the lowercased form of the same source.
        String loaderName = StringTable.resolveOrEmpty("") + adSource + StringTable.resolveOrEmpty("");
        StringBuilder code = new StringBuilder();

        // This package string is also the prefix of the qualified name later given to
        // createSourceFile.
        String pkg = StringTable.resolveOrEmpty("") + adSource.toLowerCase() + StringTable.resolveOrEmpty("");
        code.append(StringTable.resolveOrEmpty(""));
        code.append(pkg);
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));

        // One formatted line per collected qualified name; because the set is a HashSet, the order
        // of these lines is not fixed.
        for (String item : imports) {
            code.append(String.format(StringTable.resolveOrEmpty(""), item));
        }

        code.append(String.format(StringTable.resolveOrEmpty(""), loaderName));

        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));
        code.append(StringTable.resolveOrEmpty(""));

        // Prints a compiler note naming the source being generated.
        messager.printMessage(Diagnostic.Kind.NOTE, StringTable.resolveOrEmpty("") + adSource);
        code.append(String.format(StringTable.resolveOrEmpty(""), adSource));
        code.append(StringTable.resolveOrEmpty(""));

        // Emits one block per adType entry, with the type number and the class simple name each
        // formatted into a fragment; HashMap iteration leaves the block order unspecified.
        for (Map.Entry<Integer, String> entry : eachData.entrySet()) {
            int adType = entry.getKey();
            String name = entry.getValue();
            code.append(String.format(StringTable.resolveOrEmpty(""), adType));
            code.append(String.format(StringTable.resolveOrEmpty(""), name));
            code.append(StringTable.resolveOrEmpty(""));
            code.append(StringTable.resolveOrEmpty(""));
        }

        code.append(StringTable.resolveOrEmpty(""))
                .append(StringTable.resolveOrEmpty(""))
                .append(StringTable.resolveOrEmpty(""))
                .append(StringTable.resolveOrEmpty(""))
                .append(StringTable.resolveOrEmpty(""))
                .append(StringTable.resolveOrEmpty(""))
                .append(StringTable.resolveOrEmpty(""));

        try {
            messager.printMessage(Diagnostic.Kind.NOTE, StringTable.resolveOrEmpty("") + loaderName + StringTable.resolveOrEmpty(""));
            // The qualified name is the package, a separator fragment and loaderName; the Filer
            // throws if that name was already created in this compilation, and the catch below
            // handles it.
            JavaFileObject jfo = filer.createSourceFile(pkg + StringTable.resolveOrEmpty("") + loaderName);
            Writer writer = jfo.openWriter();
            writer.write(code.toString());
            writer.flush();
            writer.close();
            messager.printMessage(Diagnostic.Kind.NOTE, StringTable.resolveOrEmpty("") + loaderName + StringTable.resolveOrEmpty(""));
            return true;
        } catch (Exception e) {
            // Any failure becomes a compile error and returns false, which only makes process
            // return false if no other source succeeded.
            messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage());
            return false;
        }
    }

}
