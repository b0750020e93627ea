/*
 * Checks a persistence unit that excludes unlisted classes and lists shop.Order. The facet's
 * annotation-mapping condition must accept only that class, and
 * JpaUnitManipulator.ensureClassIncluded must add an entry only for a class not yet listed. The
 * unit's getClasses and addClass share the one mutable classes list, so any entry the manipulator
 * adds is seen by the size checks.
 */
package com.intellij.jpa.facet;

import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.module.Dom;
import com.intellij.jpa.model.manipulators.JpaUnitManipulator;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.GenericDomValue;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** A persistence unit that excludes unlisted classes: its annotated entities are the classes it lists, and a class is listed once. */
class UnitListedClassesTest {
  /**
   * Builds a PsiClass whose qualified name is the given name and which has a containing PsiFile.
   */
  private static PsiClass psiClass(String name) {
    return Dom.of(PsiClass.class, Map.of("getQualifiedName", name, "getContainingFile", Dom.of(PsiFile.class, Map.of())));
  }

  @Test
  void listedClassesAreTheUnitsEntitiesAndAreNotListedTwice() {
    // Wrapped in an ArrayList because addClass appends to it, and a List.of list rejects
    // additions.
    final List<Object> classes = new ArrayList<>(List.of(Dom.value(GenericDomValue.class, "shop.Order")));
    final PersistenceUnit unit = Dom.of(PersistenceUnit.class, Map.of(
      "getExcludeUnlistedClasses", Dom.value(GenericDomValue.class, Boolean.TRUE),
      "getClasses", classes,
      "getJarFiles", List.of(Dom.value(GenericDomValue.class, "lib/model.jar")),
      "addClass", (Function<Object[], Object>)args -> {
        // The new entry starts with a null value; afterwards only the list's size is checked, not
        // this value.
        final GenericDomValue<?> value = Dom.value(GenericDomValue.class, null);
        classes.add(value);
        return value;
      }));
    final Project project = Dom.of(Project.class, Map.of());
    final PersistenceFacet facet = Dom.of(PersistenceFacet.class, Map.of("getModule", Dom.of(Module.class, Map.of("getProject", project))));

    final Condition<PsiClass> entities = JpaFacetImpl.getAnnoMappingsCondition(facet, unit).getValue();
    assertTrue(entities.value(psiClass("shop.Order")));
    assertFalse(entities.value(psiClass("shop.Item")));

    final JpaUnitManipulator manipulator = new JpaUnitManipulator(unit);
    // shop.Order is already listed, so the size stays 1; shop.Item is not, so the next call grows
    // the list to 2.
    manipulator.ensureClassIncluded(psiClass("shop.Order"));
    assertEquals(1, classes.size());
    manipulator.ensureClassIncluded(psiClass("shop.Item"));
    assertEquals(2, classes.size());
  }
}
