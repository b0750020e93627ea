// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplateUtil.
package com.intellij.ide.fileTemplates;

public class FileTemplateUtil {
  /** The stand-in host cannot write files from templates. */
  public static com.intellij.psi.PsiElement createFromTemplate(FileTemplate template, String fileName, java.util.Properties props,
                                                               com.intellij.psi.PsiDirectory directory) throws Exception {
    throw new com.intellij.util.IncorrectOperationException("No file templates in the stand-in host: " + fileName);
  }
}
