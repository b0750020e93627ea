/*
 * Supplies the usage view for this refactoring: a header for the processed elements, the EJB
 * classes it was built with, and a label for the code references. The array passed in is returned
 * as is. Comment references get null, so they have no label text.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.J2EEBundle;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageViewBundle;
import com.intellij.usageView.UsageViewDescriptor;

import org.jetbrains.annotations.NotNull;

class ApplyJavaeeStyleViewDescriptor implements UsageViewDescriptor {
  private final PsiClass[] myClasses;

  public ApplyJavaeeStyleViewDescriptor(final PsiClass[] elements) {
    myClasses = elements;
  }

  public String getProcessedElementsHeader() {
    return J2EEBundle.message("apply.javaee.style.ejb.classes.to.process");
  }

  @NotNull
  public PsiElement[] getElements() {
    return myClasses;
  }

  public String getCodeReferencesText(final int usagesCount, final int filesCount) {
    return J2EEBundle.message("apply.javaee.style.code.to.be.changed", UsageViewBundle.getReferencesString(usagesCount, filesCount));
  }

  public String getCommentReferencesText(final int usagesCount, final int filesCount) {
    return null;
  }
}
