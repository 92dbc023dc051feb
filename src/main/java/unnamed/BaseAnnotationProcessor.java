/*
 * Base class for annotation processors. It receives the compiler's type, filer, element and
 * messager utilities in the constructor, and subclasses implement process for each round.
 */
package unnamed;

import java.util.Set;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

/**
 * 注解处理器基类：由 SceneAdAnnotationProcessor 创建，每轮交给它处理
 */
public abstract class BaseAnnotationProcessor {
    // 用来处理类型
    protected Types types;
    // 用来生成文件
    protected Filer filer;
    // 用来获取包名
    protected Elements elements;
    // 用来处理打印log
    protected Messager messager;

    /**
     * The four utilities are kept in protected fields for subclasses to use when inspecting
     * elements, writing generated files and printing messages.
     */
    public BaseAnnotationProcessor(Types types, Filer filer, Elements elements, Messager messager) {
        this.types = types;
        this.filer = filer;
        this.elements = elements;
        this.messager = messager;
    }

    public abstract boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv);
}
