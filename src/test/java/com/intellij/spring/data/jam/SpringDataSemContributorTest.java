/*
 * Checks that a semantic contributor registered on the com.intellij.semContributor extension point
 * makes SpringRepositoryDefinition elements. A recording SemRegistrar keeps the place pattern and
 * the provider registered under that element's key. The test then asks the pattern which classes
 * it accepts. It also runs the provider on a mocked class annotated with @RepositoryDefinition,
 * and reads the domain class back through a class literal.
 */
package com.intellij.spring.data.jam;

import com.intellij.javaee.module.Dom;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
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
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringDataSemContributorTest {
  /**
   * A class whose modifier list holds an empty annotation under the given name.
   */
  private static PsiClass psiClass(boolean annotationType, String annotation) {
    return psiClass(annotationType, annotation, Dom.of(PsiAnnotation.class, Map.of()));
  }

  /**
   * findAnnotation gives found only for the exact name passed as annotation and null for any
   * other, so the class carries that one annotation alone.
   */
  private static PsiClass psiClass(boolean annotationType, String annotation, PsiAnnotation found) {
    final PsiModifierList modifiers = Dom.of(PsiModifierList.class, Map.of(
      "findAnnotation", (Function<Object[], Object>)args -> annotation.equals(args[0]) ? found : null));
    return Dom.of(PsiClass.class, Map.of("isAnnotationType", annotationType, "getModifierList", modifiers));
  }

  /** The annotation value "type.class" of a class type resolving to the given class. */
  private static PsiClassObjectAccessExpression classLiteral(PsiClass psiClass) {
    // resolve is what ties the literal to the class; the canonical text is a fixed name whatever
    // the class is.
    final PsiClassType type = new PsiClassType() {
      public PsiClass resolve() {
        return psiClass;
      }

      public ClassResolveResult resolveGenerics() {
        return ClassResolveResult.EMPTY;
      }

      public String getClassName() {
        return psiClass.getName();
      }

      public PsiType[] getParameters() {
        return PsiType.EMPTY_ARRAY;
      }

      public String getCanonicalText() {
        return "com.acme.User";
      }

      public boolean isValid() {
        return true;
      }
    };
    return Dom.of(PsiClassObjectAccessExpression.class, Map.of("getOperand", Dom.of(PsiTypeElement.class, Map.of("getType", type))));
  }

  @Test
  void aRegisteredContributorMakesRepositoryDefinitionsOfAnnotatedClasses() {
    final List<ElementPattern<?>> places = new ArrayList<ElementPattern<?>>();
    final List<NullableFunction<PsiClass, ?>> providers = new ArrayList<NullableFunction<PsiClass, ?>>();
    // Registrations under any other key are dropped, so places and providers hold only what the
    // contributors register for repository definitions.
    final SemRegistrar registrar = new SemRegistrar() {
      public <T, V extends PsiElement> void registerSemElementProvider(SemKey<T> key, ElementPattern<? extends V> place,
                                                                       NullableFunction<V, ? extends T> provider) {
        if (key == SpringRepositoryDefinition.META.getJamKey()) {
          places.add(place);
          providers.add((NullableFunction<PsiClass, ?>)provider);
        }
      }
    };
    for (SemContributor contributor : ExtensionPointName.<SemContributor>create("com.intellij.semContributor").getExtensions()) {
      contributor.registerSemProviders(registrar);
    }
    // Exactly one registration across all contributors uses that key.
    assertEquals(1, places.size());
    final String annotation = "org.springframework.data.repository.RepositoryDefinition";
    assertTrue(places.get(0).accepts(psiClass(false, annotation)));
    // The pattern accepts only classes that are not annotation types and carry
    // @RepositoryDefinition; an annotation type with it, or a class with only @Repository, is
    // rejected.
    assertFalse(places.get(0).accepts(psiClass(true, annotation)));
    assertFalse(places.get(0).accepts(psiClass(false, "org.springframework.stereotype.Repository")));

    // @RepositoryDefinition(domainClass = User.class): the repository's domain type
    final PsiClass user = Dom.of(PsiClass.class, Map.of("getName", "User"));
    final PsiAnnotation definition = Dom.of(PsiAnnotation.class, Map.of(
      "findDeclaredAttributeValue", (Function<Object[], Object>)args -> "domainClass".equals(args[0]) ? classLiteral(user) : null));
    final PsiClass repository = psiClass(false, annotation, definition);
    // The provider builds the element from the class itself; its domain class comes from the
    // domainClass attribute, resolved through the class literal's type.
    final SpringRepositoryDefinition element = (SpringRepositoryDefinition)providers.get(0).fun(repository);
    assertSame(repository, element.getPsiElement());
    assertSame(user, element.getDomainClass());
    // findDeclaredAttributeValue answers null for any name but domainClass, and the id class comes
    // back null.
    assertNull(element.getIdClass());
  }
}
