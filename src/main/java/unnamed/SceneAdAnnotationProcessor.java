/*
 * Annotation processor that, on init, creates three sub-processors sharing the environment's type
 * utilities, filer, element utilities and messager. Each round it hands the same annotation set
 * and round environment to all three, in the order they were added. It declares three annotation
 * types by canonical name and accepts the latest supported source version.
 */
package unnamed;

import com.obraren.sceneadsdk.processor.annotation.AutoAdLoader;
import com.obraren.sceneadsdk.processor.annotation.AutoComponentAdLoader;
import com.obraren.sceneadsdk.processor.annotation.SceneSdkDoLaunch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

/**
 * 注解处理器入口：创建 AutoAdLoaderProcessor、AdLoaderProcessor、LaunchProcessor，每轮交给它们处理
 */
public class SceneAdAnnotationProcessor extends AbstractProcessor {
    private final List<BaseAnnotationProcessor> processors = new ArrayList<>();

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        // The processors must be created in init, because the processing environment is first
        // available here.
        processors.add(new AutoAdLoaderProcessor(processingEnv.getTypeUtils(), processingEnv.getFiler(), processingEnv.getElementUtils(), processingEnv.getMessager()));
        processors.add(new AdLoaderProcessor(processingEnv.getTypeUtils(), processingEnv.getFiler(), processingEnv.getElementUtils(), processingEnv.getMessager()));
        processors.add(new LaunchProcessor(processingEnv.getTypeUtils(), processingEnv.getFiler(), processingEnv.getElementUtils(), processingEnv.getMessager()));
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        boolean handled = false;
        for (BaseAnnotationProcessor processor : processors) {
            // Every sub-processor runs even after an earlier one claims the annotations. The |=
            // means the round counts as claimed if any of them returns true.
            handled |= processor.process(annotations, roundEnv);
        }
        return handled;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Returning latestSupported accepts whatever source level the running compiler supports.
        return SourceVersion.latestSupported();
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // A new set is built on each call, holding the three annotation class names that trigger
        // this processor.
        Set<String> types = new HashSet<>();
        types.add(AutoAdLoader.class.getCanonicalName());
        types.add(AutoComponentAdLoader.class.getCanonicalName());
        types.add(SceneSdkDoLaunch.class.getCanonicalName());
        return types;
    }
}
