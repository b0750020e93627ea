// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect (helper creating model elements through their one-argument constructors).
package com.intellij.jam.reflect;

import com.intellij.psi.PsiElementRef;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

final class JamInstantiator {
  private JamInstantiator() {
  }

  /**
   * Creates jamClass from the first constructor taking the PSI element or a reference to it; null for
   * abstract classes or when none fits.
   */
  static <T> T create(Class<T> jamClass, PsiElementRef<?> ref) {
    if (jamClass == null || ref == null || Modifier.isAbstract(jamClass.getModifiers())) return null;
    final Object element = ref.getPsiElement();
    for (Constructor<?> constructor : jamClass.getConstructors()) {
      final Class<?>[] types = constructor.getParameterTypes();
      if (types.length != 1) continue;
      try {
        if (types[0].isInstance(ref)) return jamClass.cast(constructor.newInstance(ref));
        if (element != null && types[0].isInstance(element)) return jamClass.cast(constructor.newInstance(element));
      }
      catch (Exception e) {
        return null;
      }
    }
    return null;
  }
}
