package com.intellij.spring.data.jam;

import com.intellij.javaee.module.Dom;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierList;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;
import com.intellij.util.NullableFunction;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringDataSemContributorTest {
  private static PsiClass psiClass(boolean annotationType, String annotation) {
    final PsiModifierList modifiers = Dom.of(PsiModifierList.class, Map.of(
      "findAnnotation", (Function<Object[], Object>)args -> annotation.equals(args[0]) ? Dom.of(PsiAnnotation.class, Map.of()) : null));
    return Dom.of(PsiClass.class, Map.of("isAnnotationType", annotationType, "getModifierList", modifiers));
  }

  @Test
  void aRegisteredContributorMakesRepositoryDefinitionsOfAnnotatedClasses() {
    final List<ElementPattern<?>> places = new ArrayList<ElementPattern<?>>();
    final SemRegistrar registrar = new SemRegistrar() {
      public <T, V extends PsiElement> void registerSemElementProvider(SemKey<T> key, ElementPattern<? extends V> place,
                                                                       NullableFunction<V, ? extends T> provider) {
        if (key == SpringRepositoryDefinition.META.getJamKey()) places.add(place);
      }
    };
    for (SemContributor contributor : ExtensionPointName.<SemContributor>create("com.intellij.semContributor").getExtensions()) {
      contributor.registerSemProviders(registrar);
    }
    assertEquals(1, places.size());
    final String annotation = "org.springframework.data.repository.RepositoryDefinition";
    assertTrue(places.get(0).accepts(psiClass(false, annotation)));
    assertFalse(places.get(0).accepts(psiClass(true, annotation)));
    assertFalse(places.get(0).accepts(psiClass(false, "org.springframework.stereotype.Repository")));
  }
}
