/*
 * Base refactoring support for JavaEE model elements of one class T that are backed by PsiMember
 * elements. It maps a PSI element to its model element, builds a find-usages handler that adds the
 * element's accessors as secondary elements, and renames a model element together with its
 * accessors in one RenameProcessor run. The handler and the rename both take accessors from
 * getAccessors, so they work on the same set of methods and fields.
 */
package com.intellij.javaee;

import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.javaee.model.annotations.JavaeeRefactoringSupport;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.psi.xml.XmlTag;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class JavaeeFieldRefactoringSupport<T extends CommonModelElement> extends JavaeeRefactoringSupport<T, PsiMember> {

  /**
   * The runtime class of T. Every lookup in getModelElementFromMetaData uses it to accept only
   * candidates of that class, because T itself is erased at run time.
   */
  private final Class<T> myFieldClass;

  public JavaeeFieldRefactoringSupport(final Class<T> fieldClass) {
    super(PsiMember.class);
    myFieldClass = fieldClass;
  }

  protected FindUsagesHandler createFindUsagesHandler(final T field) {
    // The primary element is the model element's identifying PSI element, and its accessors become
    // secondary elements, so a usage search covers them as well.
    return new FindUsagesHandler(field.getIdentifyingPsiElement()) {
      @NotNull
      public PsiElement[] getSecondaryElements() {
        final Collection<PsiElement> accessors = new ArrayList<PsiElement>(getAccessors(field));
        final PsiElement[] array = PsiUtilBase.toPsiElementArray(accessors);

        // The copied array goes through a local marked NotNull, with the constant-conditions
        // warning suppressed, so that it meets the method's NotNull contract.
        @SuppressWarnings({"ConstantConditions"})
        @NotNull final PsiElement[] result = array;
        return result;
      }
    };
  }

  /**
   * The source used depends on the element's kind: an XmlTag maps through its DOM element, a
   * PsiMember through the first persistence attribute of class T that the shared model browser
   * reports for it, and any other element through JamCommonUtil's model object. Each path yields
   * null when no candidate of class T is found.
   */
  public T getModelElementFromMetaData(PsiElement psiElement) {
    if (psiElement instanceof XmlTag) {
      final XmlTag tag = (XmlTag) psiElement;
      final DomElement element = DomManager.getDomManager(tag.getProject()).getDomElement(tag);
      return myFieldClass.isInstance(element) ? (T)element : null;
    } else if (psiElement instanceof PsiMember) {
      final PsiMember member = (PsiMember) psiElement;
      Collection<PersistentAttribute> attrs = PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(member);
      return (T)ContainerUtil.find(attrs, new Condition<PersistentAttribute>() {
        public boolean value(PersistentAttribute t) {
          return myFieldClass.isInstance(t);
        }
      });
    } else {
      final Object o = JamCommonUtil.getModelObject(psiElement);
      return o != null && myFieldClass.isInstance(o) ? (T)o : null;
    }
  }

  /**
   * Builds one rename of the identifying PSI element, marked as a global undo action, and adds
   * every accessor to it, so the field and its accessors change together in one run.
   */
  public final void renameField(final T field, String newName, boolean previewUsages, boolean searchInComments, boolean searchTextOccurrences) {
    final RenameProcessor processor = new RenameProcessor(field.getPsiManager().getProject(),
                                                          field.getIdentifyingPsiElement(), newName, searchInComments,
                                                          searchTextOccurrences) {
      protected boolean isGlobalUndoAction() {
        return true;
      }
    };
    processor.setPreviewUsages(previewUsages);

    final Collection<PsiElement> accessors = getAccessors(field);
    for (PsiElement accessor : accessors) {
      if (accessor instanceof PsiMethod) {
        final PsiMethod method = (PsiMethod) accessor;
        // A method name starting with "get" receives a getter name built from the new name, and one
        // starting with "is" keeps its "is" prefix. Any other method receives a setter name.
        final String name = method.getName();
        // For newName price, a getX method gets JavaeeUtil.suggestGetterName("price"), and an isX
        // method gets "is" plus that suggestion minus its first three characters, so a suggestion
        // such as getPrice yields isPrice.
        processor.addElement(accessor, name.startsWith("get") ? JavaeeUtil.suggestGetterName(newName)
                                       : name.startsWith("is") ? "is" + JavaeeUtil.suggestGetterName(newName).substring(3)
                                       : JavaeeUtil.suggestSetterName(newName));
      } else if (accessor instanceof PsiField) {
        processor.addElement(accessor, newName);
      } else {
        // Only methods and fields are accepted as accessors; any other element ends with an
        // AssertionError before the processor runs.
        throw new AssertionError("Invalid accessor: " + accessor);
      }
    }
    processor.run();
  }

}
