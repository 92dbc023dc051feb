/*
 * Collects every class annotated with AutoAdLoader in a round and writes one generated Java source
 * through the Filer. Each class's simple name is grouped by the annotation's ad source and ad
 * type. A first pass checks the elements and fills groupMap and components. A builder then emits
 * fixed text, one formatted piece per component and nested pieces per source and type, and finally
 * the writer step runs. A clash of source and type aborts the round with an exception before any
 * text is built.
 */
package unnamed;

import com.obraren.sceneadsdk.processor.annotation.AutoAdLoader;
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

public class AutoAdLoaderProcessor extends BaseAnnotationProcessor {

    /**
     * The four utilities are handed to BaseAnnotationProcessor, and process later reads filer and
     * messager from there.
     */
    public AutoAdLoaderProcessor(Types types, Filer filer, Elements elements, Messager messager) {
        super(types, filer, elements, messager);
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // An empty set means this round has nothing for this annotation, so process returns false
        // and writes no file.
        Set<? extends Element> elements = roundEnv.getElementsAnnotatedWith(AutoAdLoader.class);
        if (elements.isEmpty()) {
            return false;
        }

        // 所有广告加载器
        // AD_SOURCE -> AD_TYPE -> ClassName
        Map<String, Map<Integer, String>> groupMap = new HashMap<>();

        // 所有组件的名称
        Set<String> components = new HashSet<>();

        for (Element element : elements) {
            // 必须是类
            if (element.getKind() != ElementKind.CLASS) {
                // Non-class elements are reported as compile errors but skipped, so the remaining
                // classes are still grouped and the file is still written.
                messager.printMessage(Diagnostic.Kind.ERROR, String.format(StringTable.resolveOrEmpty(""), AutoAdLoader.class.getSimpleName()));
                continue;
            }
            // From this cast element, components receives the qualified name while groupMap
            // receives only the simple name.
            TypeElement typeElement = (TypeElement) element;

            // 获取所有组件的名称
            components.add(typeElement.getQualifiedName().toString());

            // 按照注解的广告来源和广告类型做分组
            AutoAdLoader annotation = typeElement.getAnnotation(AutoAdLoader.class);
            String adSource = annotation.adSource();
            int adType = annotation.adType();
            // The inner map is created the first time a source appears, so classes (A, 1, One) and
            // (A, 2, Two) yield {A: {1: One, 2: Two}}.
            Map<Integer, String> map = groupMap.get(adSource);
            if (map == null) {
                map = new HashMap<>();
                groupMap.put(adSource, map);
            }
            // 同一广告来源的同一广告类型只能有一个广告加载器
            if (!map.containsKey(adType)) {
                map.put(adType, typeElement.getSimpleName().toString());
            } else {
                // A second class with the same source and type, such as another (A, 1), throws
                // IllegalArgumentException instead of overwriting the first entry, which stops
                // processing before any output is built.
                throw new IllegalArgumentException(String.format(StringTable.resolveOrEmpty(""), AutoAdLoader.class.getSimpleName(), adSource, adType));
            }
        }

        // 输出文件的名称
        String fileName = StringTable.resolveOrEmpty("");

        StringBuilder content = new StringBuilder();
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        // 添加组件
        for (String component : components) {
            // Components come from a HashSet, so duplicates collapse and their order in the output
            // follows hash iteration, not declaration order.
            content.append(String.format(StringTable.resolveOrEmpty(""), component));
        }
        content.append(String.format(StringTable.resolveOrEmpty(""), fileName));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));
        content.append(StringTable.resolveOrEmpty(""));

        // Emits one block per source with one inner piece per type; groupMap and its inner maps
        // are HashMaps, so block order is unspecified, and a NOTE naming each source is logged as
        // its block is emitted.
        for (Map.Entry<String, Map<Integer, String>> adSourceAdTypeEntry : groupMap.entrySet()) {
            String adSource = adSourceAdTypeEntry.getKey();
            messager.printMessage(Diagnostic.Kind.NOTE, StringTable.resolveOrEmpty("") + adSource);

            content.append(String.format(StringTable.resolveOrEmpty(""), adSource));
            content.append(StringTable.resolveOrEmpty(""));
            for (Map.Entry<Integer, String> adTypeNameEntry : adSourceAdTypeEntry.getValue().entrySet()) {
                int adType = adTypeNameEntry.getKey();
                String className = adTypeNameEntry.getValue();
                content.append(String.format(StringTable.resolveOrEmpty(""), adType));
                content.append(String.format(StringTable.resolveOrEmpty(""), className));
                content.append(StringTable.resolveOrEmpty(""));
                content.append(StringTable.resolveOrEmpty(""));
            }
            content.append(StringTable.resolveOrEmpty(""));
            content.append(StringTable.resolveOrEmpty(""));
            content.append(StringTable.resolveOrEmpty(""));
        }

        content.append(StringTable.resolveOrEmpty(""))
                .append(StringTable.resolveOrEmpty("")).append(StringTable.resolveOrEmpty(""))
                .append(StringTable.resolveOrEmpty(""));

        // The created file name is the resolved prefix plus fileName; any failure while creating
        // or writing it is reported as an ERROR and makes process return false, while true claims
        // the annotation for this round.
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

}
