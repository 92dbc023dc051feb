/*
 * Fastjson property filter that keeps a property only when the configured bean class, or one of
 * its superclasses, declares a field with that name.
 */
package unnamed;

import com.alibaba.fastjson.serializer.PropertyFilter;

/**
 * 只序列化 bean 类（及其父类）声明了字段的属性
 */
public class BeanPropertyFilter implements PropertyFilter {

    private final Class<?> beanClass;

    public BeanPropertyFilter(Class<?> beanClass) {
        this.beanClass = beanClass;
    }

    @Override
    public boolean apply(Object object, String name, Object value) {
        // Walks from beanClass up the hierarchy, stopping before Object; the object being
        // serialized is not inspected, so a getter with no backing field, such as one for a
        // derived name, is dropped.
        for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredField(name);
                return true;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return false;
    }
}
