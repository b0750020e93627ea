/*
 * Records a usage of an inter-type declaration as a text range within the given element, together
 * with the aspect that declares it and the class it targets. The aspect and the class are held
 * through smart pointers created from the element's project. The getters resolve those pointers on
 * each call and return null once the aspect or class can no longer be restored. Conflict checks
 * use this null to skip a usage.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.usageView.UsageInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InterTypeUsageInfo extends UsageInfo {
  private final SmartPsiElementPointer<PsiAspect> mySource;
  private final SmartPsiElementPointer<PsiClass> myTarget;

  public InterTypeUsageInfo(@NotNull PsiElement element, @NotNull PsiAspect source, @NotNull PsiClass target,
                            @NotNull TextRange range) {
    super(element, range.getStartOffset(), range.getEndOffset());
    SmartPointerManager manager = SmartPointerManager.getInstance(element.getProject());
    mySource = manager.createSmartPsiElementPointer(source);
    myTarget = manager.createSmartPsiElementPointer(target);
  }

  @Nullable
  public PsiAspect getSource() {
    return mySource.getElement();
  }

  @Nullable
  public PsiClass getTarget() {
    return myTarget.getElement();
  }
}
