package com.intellij.lang.aspectj.psi;

import com.intellij.lang.aspectj.psi.impl.AspectJDirectoryServiceImpl;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.IncorrectOperationException;

/**
 * Creates aspects in directories.
 */
public abstract class AspectJDirectoryService {
  /**
   * Built once, when the class loads, so getInstance never returns null.
   */
  private static final AspectJDirectoryService ourInstance = new AspectJDirectoryServiceImpl();

  /**
   * Always the same single implementation.
   */
  public static AspectJDirectoryService getInstance() {
    return ourInstance;
  }

  /** A new aspect file named after the aspect, made from the named file template. */
  public abstract PsiAspect createAspect(PsiDirectory directory, String name, String template) throws IncorrectOperationException;
}
