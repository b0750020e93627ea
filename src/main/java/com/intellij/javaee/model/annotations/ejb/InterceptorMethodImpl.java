package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.Nullable;

/**
 * An interceptor or life-cycle callback method recognised by its annotation (@AroundInvoke,
 * @PostConstruct, ...). The first such annotation on the method decides its type.
 */
public abstract class InterceptorMethodImpl implements InterceptorMethod, JamElement {
  public static final JamMethodMeta<InterceptorMethodImpl> METHOD_META = new JamMethodMeta<InterceptorMethodImpl>(InterceptorMethodImpl.class);

  @JamPsiConnector
  public abstract PsiMethod getPsiMethod();

  @Nullable
  public PsiMethod getMethod() {
    return getPsiMethod();
  }

  /** The type of the first interceptor annotation on the method, in InterceptorMethodType order; null if none. */
  @Nullable
  public InterceptorMethodType getType() {
    final PsiMethod method = getPsiMethod();
    final PsiModifierList modifierList = method == null ? null : method.getModifierList();
    if (modifierList == null) return null;
    // The order of InterceptorMethodType decides the type when a method carries several of these
    // annotations.
    for (InterceptorMethodType type : InterceptorMethodType.values()) {
      if (modifierList.findAnnotation(type.getMethodAnnotation()) != null) return type;
    }
    return null;
  }

  @Nullable
  public PsiAnnotation getDefiningElement() {
    final InterceptorMethodType type = getType();
    // getPsiMethod() and its modifier list are not null here, because getType() returns null in
    // those cases.
    return type == null ? null : getPsiMethod().getModifierList().findAnnotation(type.getMethodAnnotation());
  }

  /** Removes the defining annotation; the method itself stays. */
  public void delete() {
    final PsiAnnotation annotation = getDefiningElement();
    if (annotation == null) return;
    // If the deletion fails, the annotation is left in place and nothing is reported.
    try {
      annotation.delete();
    }
    catch (IncorrectOperationException ignored) {
    }
  }

  @Nullable
  public PsiFile getContainingFile() {
    final PsiMethod method = getPsiMethod();
    return method == null ? null : method.getContainingFile();
  }
}
