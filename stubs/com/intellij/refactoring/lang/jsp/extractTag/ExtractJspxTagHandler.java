// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.lang.jsp.extractTag.ExtractJspxTagHandler.
package com.intellij.refactoring.lang.jsp.extractTag;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTagChild;

/**
 * Extracts the selected markup of a JSPX page into a tag file under the tag file location.
 */
public abstract class ExtractJspxTagHandler {
  public abstract String getActionName();

  protected abstract boolean acceptFile(com.intellij.psi.jsp.BaseJspFile file);

  public abstract String getTagExtension();

  public abstract String getTagFileLocation();

  protected abstract String getNamespace(String tagdir);

  public abstract String getTagFileText(Editor editor, PsiFile file);

  /** The first and last markup children the selection covers, or null when it covers none. */
  protected Pair<XmlTagChild, XmlTagChild> getSelectedPair(Editor editor, PsiFile file) {
    final int start = editor.getSelectionModel().getSelectionStart();
    final int end = editor.getSelectionModel().getSelectionEnd();
    if (start >= end) return null;
    final XmlTagChild first = findChild(file.findElementAt(start));
    final XmlTagChild last = findChild(file.findElementAt(end - 1));
    if (first == null || last == null || first.getParent() != last.getParent()) return null;
    return Pair.create(first, last);
  }

  private static XmlTagChild findChild(PsiElement element) {
    return element instanceof XmlTagChild ? (XmlTagChild)element : PsiTreeUtil.getParentOfType(element, XmlTagChild.class);
  }

  /** An error text when the location is not under the tag file location, else null. */
  public String validateLocation(String locationPath) {
    if (locationPath == null || !(locationPath + "/").contains(getTagFileLocation() + "/")) {
      return "The location must be under '" + getTagFileLocation() + "'";
    }
    return null;
  }

  /** The tag file location under the directory. */
  public String guessLocation(VirtualFile dir) {
    return dir.getPath() + getTagFileLocation();
  }
}
