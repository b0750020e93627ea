/*
 * Holds the Java tree of a JSP page on the same view provider as the JSP tree. It exposes at most
 * one class, found among its children, along with the first import list child. It has no package
 * statement and is in the default package. The language level comes from the module that holds the
 * page's file, or is HIGHEST when none is found. Its language is always Java, renaming is refused,
 * and it reports no containing directory.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.LanguageLevelUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackageStatement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspClass;
import com.intellij.util.IncorrectOperationException;

/**
 * The Java tree of a JSP page: one JSP class (with its holder method) in the default package, the page's imports in
 * its import list; Java code of the page is read at the language level of the module holding the page.
 */
public class JspJavaFileImpl extends PsiFileImpl implements PsiJavaFile {
  private final JspxFileViewProvider myViewProvider;

  public JspJavaFileImpl(JspxFileViewProvider viewProvider) {
    myViewProvider = viewProvider;
  }

  public JspClass getJavaClass() {
    for (PsiElement child : getChildren()) {
      // Returns the first JspClass child, or null when the tree has none.
      if (child instanceof JspClass) return (JspClass)child;
    }
    return null;
  }

  public PsiClass[] getClasses() {
    final JspClass javaClass = getJavaClass();
    // Yields zero or one class, never more.
    return javaClass == null ? PsiClass.EMPTY_ARRAY : new PsiClass[]{javaClass};
  }

  public PsiPackageStatement getPackageStatement() {
    return null;
  }

  public String getPackageName() {
    // The empty name is the default package, matching the null package statement.
    return "";
  }

  public PsiImportList getImportList() {
    for (PsiElement child : getChildren()) {
      // Returns the first import list child, or null.
      if (child instanceof PsiImportList) return (PsiImportList)child;
    }
    return null;
  }

  public LanguageLevel getLanguageLevel() {
    final Project project = getProject();
    final VirtualFile file = getVirtualFile();
    // Asks the project file index which module holds the page. A missing project or file leaves no
    // module.
    final Module module = project == null || file == null ? null : ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(file);
    // With no module, the highest level is used, so no Java syntax is rejected.
    return module == null ? LanguageLevel.HIGHEST : LanguageLevelUtil.getEffectiveLanguageLevel(module);
  }

  public JspxFileViewProvider getViewProvider() {
    return myViewProvider;
  }

  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  public VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  public FileType getFileType() {
    final VirtualFile file = getVirtualFile();
    // Null without a virtual file, with no language-based fallback.
    return file == null ? null : file.getFileType();
  }

  public Language getLanguage() {
    // Always Java, whatever the provider's base language is.
    return StdLanguages.JAVA;
  }

  public String getName() {
    final VirtualFile file = getVirtualFile();
    return file == null ? null : file.getName();
  }

  public PsiElement setName(String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("Cannot rename the Java tree of a JSP page");
  }

  public PsiFile getContainingFile() {
    return this;
  }

  public PsiFile getOriginalFile() {
    return this;
  }

  public PsiDirectory getContainingDirectory() {
    // Always null, even when the page's file has a parent folder.
    return null;
  }

  public boolean isDirectory() {
    return false;
  }
}
