// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect (helper creating model elements through their one-argument constructors).
package com.intellij.jam.reflect;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import net.bytebuddy.ByteBuddy;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class JamInstantiator {
  private static final String PSI_FIELD = "jamPsiElement";
  private static final Map<Class<?>, Class<?>> ourImplementations = new ConcurrentHashMap<Class<?>, Class<?>>();

  private JamInstantiator() {
  }

  /**
   * Creates jamClass from the first constructor taking the PSI element or a reference to it; null when
   * none fits. An abstract class is made concrete as the host's JAM does (see implementation).
   */
  static <T> T create(Class<T> jamClass, PsiElementRef<?> ref) {
    if (jamClass == null || ref == null) return null;
    final Object element = ref.getPsiElement();
    final Class<?> type = java.lang.reflect.Modifier.isAbstract(jamClass.getModifiers()) ? implementation(jamClass) : jamClass;
    for (Constructor<?> constructor : type.getConstructors()) {
      final Class<?>[] types = constructor.getParameterTypes();
      if (types.length != 1) continue;
      try {
        final Object instance;
        if (types[0].isInstance(ref)) instance = constructor.newInstance(ref);
        else if (element != null && types[0].isInstance(element)) instance = constructor.newInstance(element);
        else continue;
        if (type != jamClass) type.getField(PSI_FIELD).set(instance, element);
        return jamClass.cast(instance);
      }
      catch (Exception e) {
        return null;
      }
    }
    return null;
  }

  /**
   * A subclass whose abstract methods are answered from the element it is made for: a getter of the
   * element's type (the PSI connector) gives the element, a boolean getter (the validity check) whether it is valid.
   */
  private static Class<?> implementation(Class<?> jamClass) {
    return ourImplementations.computeIfAbsent(jamClass, c -> new ByteBuddy().subclass(c)
      .defineField(PSI_FIELD, Object.class, Visibility.PUBLIC)
      .method(ElementMatchers.isAbstract()).intercept(InvocationHandlerAdapter.of((proxy, method, args) -> {
        final Object element = proxy.getClass().getField(PSI_FIELD).get(proxy);
        if (method.getParameterCount() == 0 && method.getReturnType().isInstance(element)) return element;
        if (method.getParameterCount() == 0 && method.getReturnType() == boolean.class) return element != null && ((PsiElement)element).isValid();
        throw new UnsupportedOperationException("the stand-in JAM does not implement " + method);
      }))
      .make().load(c.getClassLoader()).getLoaded());
  }
}
