// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplateUtil.
package com.intellij.ide.fileTemplates;

public class FileTemplateUtil {
  /**
   * Creates the file of that name (given the template's extension when it has another) in the directory and gives it the
   * template's text filled from the properties.
   */
  public static com.intellij.psi.PsiElement createFromTemplate(FileTemplate template, String fileName, java.util.Properties props,
                                                               com.intellij.psi.PsiDirectory directory) throws Exception {
    if (!template.getExtension().isEmpty() && !fileName.endsWith("." + template.getExtension())) fileName += "." + template.getExtension();
    final String text = template.getText(props);
    final com.intellij.psi.PsiFile file = directory.createFile(fileName);
    final com.intellij.psi.PsiDocumentManager documentManager = com.intellij.psi.PsiDocumentManager.getInstance(directory.getProject());
    final com.intellij.openapi.editor.Document document = documentManager.getDocument(file);
    if (document == null) throw new com.intellij.util.IncorrectOperationException("No document for " + fileName);
    document.setText(text);
    documentManager.commitDocument(document);
    return file;
  }
}
