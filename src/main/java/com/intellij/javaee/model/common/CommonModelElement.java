package com.intellij.javaee.model.common;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element of a Java EE model, backed by a deployment descriptor, by annotations, or merged from both.
 */
public interface CommonModelElement {
  boolean isValid();

  @Nullable
  Module getModule();

  PsiManager getPsiManager();

  @Nullable
  PsiElement getIdentifyingPsiElement();

  @Nullable
  PsiFile getContainingFile();

  /**
   * Base of the elements backed by a source element (a class, a member, an annotation).
   */
  abstract class PsiBase implements CommonModelElement {
    @NotNull
    public abstract PsiElement getPsiElement();

    public boolean isValid() {
      // getPsiElement() must not return null; every method of this base calls it without a check.
      return getPsiElement().isValid();
    }

    @Nullable
    public Module getModule() {
      return ModuleUtil.findModuleForPsiElement(getPsiElement());
    }

    public PsiManager getPsiManager() {
      return getPsiElement().getManager();
    }

    @Nullable
    public PsiElement getIdentifyingPsiElement() {
      return getPsiElement();
    }

    @Nullable
    public PsiFile getContainingFile() {
      return getPsiElement().getContainingFile();
    }
  }

  /**
   * Base of the elements that stand for a whole module's model and have no single source element.
   */
  abstract class ModuleBase implements CommonModelElement {
    @NotNull
    public abstract Module getModule();

    public boolean isValid() {
      // Valid exactly as long as the module is not disposed; getModule() must not return null.
      return !getModule().isDisposed();
    }

    public PsiManager getPsiManager() {
      return PsiManager.getInstance(getModule().getProject());
    }

    @Nullable
    public PsiElement getIdentifyingPsiElement() {
      // A whole-module element has no identifying element or file.
      return null;
    }

    @Nullable
    public PsiFile getContainingFile() {
      return null;
    }
  }
}
