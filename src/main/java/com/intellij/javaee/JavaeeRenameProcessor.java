/*
 * Connects JavaEE model elements to the rename refactoring. It accepts any PSI element for which
 * the given JavaeeFieldRefactoringSupport finds a model element. It then renames that element's
 * identifying PSI element through a JavaeeRenameDialog and adds the element's accessors to the set
 * of renames. In-place rename is switched off.
 */
package com.intellij.javaee;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.module.view.JavaeeRenameDialog;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.light.LightElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.refactoring.rename.RenameDialog;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeRenameProcessor<T extends CommonModelElement> extends RenamePsiElementProcessor {

  /**
   * Maps a PSI element to its model element and supplies that element's accessors; each method
   * here goes through it.
   */
  private JavaeeFieldRefactoringSupport<T> myRefactoringSupport;

  protected JavaeeRenameProcessor(final JavaeeFieldRefactoringSupport<T> refactoringSupport) {
    myRefactoringSupport = refactoringSupport;
  }

  public boolean canProcessElement(@NotNull final PsiElement element) {
    return myRefactoringSupport.getModelElement(element) != null;
  }

  public RenameDialog createRenameDialog(Project project, PsiElement element, PsiElement nameSuggestionContext, final Editor editor) {
    return new JavaeeRenameDialog(myRefactoringSupport.getModelElement(element)) {
    };
  }

  /**
   * The element must have a model element, which canProcessElement checks; the rename then targets
   * that element's identifying PSI element instead of the element it was started on.
   */
  public PsiElement substituteElementToRename(PsiElement element, @Nullable final Editor editor) {
    return myRefactoringSupport.getModelElement(element).getIdentifyingPsiElement();
  }

  @SuppressWarnings({"unchecked"})
  public void prepareRenaming(final PsiElement element, final String newName, final Map<PsiElement, String> allRenames, final SearchScope scope) {
    final T modelElement = myRefactoringSupport.getModelElement(element);
    final Collection<PsiElement> accessors = myRefactoringSupport.getAccessors(modelElement);
    for (PsiElement accessor : accessors) {
      // LightElement accessors are skipped and get no entry in allRenames.
      if (accessor instanceof LightElement) continue;

      if (accessor instanceof PsiMethod) {
        final PsiMethod method = (PsiMethod) accessor;
        // A method name starting with "get" receives a getter name, and one starting with "is" keeps
        // its "is" prefix. Every other method receives a setter name.
        final String name = method.getName();
        // For newName price, getPrice maps to JavaeeUtil.suggestGetterName("price"), isPrice maps
        // to "is" plus that suggestion after its first three characters, and setPrice maps to
        // JavaeeUtil.suggestSetterName("price").
        allRenames.put(method, name.startsWith("get") ? JavaeeUtil.suggestGetterName(newName)
                               : name.startsWith("is") ? "is" + JavaeeUtil.suggestGetterName(newName).substring(3)
                               : JavaeeUtil.suggestSetterName(newName));
      } else if (accessor instanceof PsiField) {
        allRenames.put(accessor, newName);
      } else {
        // Any accessor other than a method or field stops the preparation with an AssertionError;
        // the message shows the element being renamed, not the accessor.
        throw new AssertionError("Invalid accessor: " + element);
      }
    }
  }

  public boolean isInplaceRenameSupported() {
    return false;
  }

}
