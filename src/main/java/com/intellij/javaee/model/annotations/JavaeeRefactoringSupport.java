package com.intellij.javaee.model.annotations;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * Refactoring support for one kind of model element (T) whose source elements of kind U (classes,
 * members) are renamed and searched together with it.
 */
public abstract class JavaeeRefactoringSupport<T, U extends PsiElement> {
  private final Class<U> myAccessorClass;

  protected JavaeeRefactoringSupport(Class<U> accessorClass) {
    myAccessorClass = accessorClass;
  }

  public Class<U> getAccessorClass() {
    return myAccessorClass;
  }

  /** The model element the source element stands for, or null. */
  @Nullable
  public abstract T getModelElementFromMetaData(PsiElement psiElement);

  @Nullable
  public T getModelElement(PsiElement psiElement) {
    // A null element gives null without calling the subclass.
    return psiElement == null ? null : getModelElementFromMetaData(psiElement);
  }

  /** The source elements renamed together with the model element (accessors, backing fields). */
  @NotNull
  public abstract Collection<PsiElement> getAccessors(T element);

  /**
   * Adds to the rename every class whose name contains oldRawName, with that part replaced by
   * newRawName. Null classes and classes whose name does not contain it are skipped. False when a
   * class to rename is not writable; nothing is added then.
   */
  public static boolean addPsiClasses(CommonModelElement element, Collection<PsiClass> psiClasses, String oldRawName, String newRawName,
                                      RenameProcessor processor) {
    // Nothing is renamed, and the result is true, when the old name is empty or null, the new name
    // is null, or the two names are equal.
    if (oldRawName == null || oldRawName.length() == 0 || newRawName == null || oldRawName.equals(newRawName)) return true;
    // All classes are checked before any is added, so the rename takes either all matching classes
    // or none.
    for (PsiClass psiClass : psiClasses) {
      if (psiClass != null && psiClass.getName() != null && psiClass.getName().contains(oldRawName) && !psiClass.isWritable()) return false;
    }
    for (PsiClass psiClass : psiClasses) {
      if (psiClass == null) continue;
      final String name = psiClass.getName();
      if (name != null && name.contains(oldRawName)) {
        // Every occurrence is replaced: with old "Order" and new "Invoice", "OrderBean" becomes
        // "InvoiceBean" and "OrderOrder" becomes "InvoiceInvoice".
        processor.addElement(psiClass, name.replace(oldRawName, newRawName));
      }
    }
    return true;
  }
}
