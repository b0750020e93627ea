/*
 * Tests two rename paths. The first is JavaeeRefactoringSupport.addPsiClasses, which renames
 * classes whose names contain the bean's raw name. The second is
 * JavaeeRenameProcessor.prepareRenaming, which carries a field rename over to its accessors.
 * Classes and methods are Dom proxies. Class renames are captured by a processor that records each
 * addElement call instead of renaming, so the tests can read back which classes were passed on and
 * under what new names.
 */
package com.intellij.javaee.model.annotations;

import com.intellij.javaee.JavaeeFieldRefactoringSupport;
import com.intellij.javaee.JavaeeRenameProcessor;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.module.Dom;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.refactoring.rename.RenameProcessor;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JavaeeRefactoringSupportTest {
  /**
   * The name also serves as toString, so failure messages show the class name.
   */
  private static PsiClass psiClass(String name, boolean writable) {
    return Dom.of(PsiClass.class, Map.of("getName", name, "isWritable", writable, "toString", name));
  }

  /**
   * Records each class added for renaming, mapping its old name to its new name; the cast means
   * only PsiClass elements may be added.
   */
  private static class RecordingProcessor extends RenameProcessor {
    final Map<String, String> renames = new LinkedHashMap<String, String>();

    @Override
    public void addElement(PsiElement element, String newName) {
      renames.put(((PsiClass)element).getName(), newName);
    }
  }

  @Test
  void classesNamedAfterTheBeanAreRenamedWithIt() {
    RecordingProcessor processor = new RecordingProcessor();
    // The list holds two matching classes, one unrelated class and a null entry; only the first
    // two may be passed on.
    boolean ok = JavaeeRefactoringSupport.addPsiClasses(null, Arrays.asList(psiClass("OrderBean", true), psiClass("OrderHome", true),
                                                                            psiClass("Unrelated", true), null), "Order", "Invoice", processor);
    // The result is true when every class involved can be written.
    assertTrue(ok);
    Map<String, String> expected = new LinkedHashMap<String, String>();
    // Replacing "Order" with "Invoice" inside each name gives OrderBean → InvoiceBean and
    // OrderHome → InvoiceHome.
    expected.put("OrderBean", "InvoiceBean");
    expected.put("OrderHome", "InvoiceHome");
    assertEquals(expected, processor.renames);
  }

  @Test
  void unchangedOrEmptyRawNameRenamesNothing() {
    RecordingProcessor processor = new RecordingProcessor();
    // An old raw name equal to the new one, and an empty old raw name, each return true without
    // adding any class.
    assertTrue(JavaeeRefactoringSupport.addPsiClasses(null, Arrays.asList(psiClass("OrderBean", true)), "Order", "Order", processor));
    assertTrue(JavaeeRefactoringSupport.addPsiClasses(null, Arrays.asList(psiClass("OrderBean", true)), "", "Invoice", processor));
    assertTrue(processor.renames.isEmpty());
  }

  @Test
  void readOnlyClassStopsTheRename() {
    RecordingProcessor processor = new RecordingProcessor();
    boolean ok = JavaeeRefactoringSupport.addPsiClasses(null, Arrays.asList(psiClass("OrderBean", true), psiClass("OrderHome", false)),
                                                        "Order", "Invoice", processor);
    // OrderHome is read-only, so the call returns false.
    assertFalse(ok);
    // Even the writable OrderBean is not added, so writability must be checked before any class is
    // passed on.
    assertTrue(processor.renames.isEmpty());
  }

  /** Renaming the boolean field active to enabled renames its getter isActive to isEnabled and its setter to setEnabled. */
  @Test
  void renamingAFieldKeepsTheIsPrefixOfItsGetter() {
    final PsiMethod getter = Dom.of(PsiMethod.class, Map.of("getName", "isActive", "toString", "isActive"));
    final PsiMethod setter = Dom.of(PsiMethod.class, Map.of("getName", "setActive", "toString", "setActive"));
    // The field element answers every call with its default, since this test needs only its
    // identity.
    final CommonModelElement field = Dom.of(CommonModelElement.class, Map.of());
    // Whatever element is asked about maps to the field, and the field's accessors are the getter
    // and setter above.
    final JavaeeFieldRefactoringSupport<CommonModelElement> support = new JavaeeFieldRefactoringSupport<CommonModelElement>(CommonModelElement.class) {
      public CommonModelElement getModelElementFromMetaData(PsiElement psiElement) { return field; }
      public Collection<PsiElement> getAccessors(CommonModelElement element) { return Arrays.<PsiElement>asList(getter, setter); }
    };
    final Map<PsiElement, String> renames = new HashMap<PsiElement, String>();
    // The rename starts from the getter with the new field name "enabled"; renames collects each
    // element with its new name.
    new JavaeeRenameProcessor<CommonModelElement>(support) {}.prepareRenaming(getter, "enabled", renames, null);
    // Map equality calls equals on the keys, and the Dom proxies compare by identity, so the exact
    // getter and setter objects must be the keys.
    assertEquals(Map.of(getter, "isEnabled", setter, "setEnabled"), renames);
  }
}
