package com.intellij.refactoring.lang.jsp.extractTag;

import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.refactoring.lang.jsp.extractInclude.ExtractJspIncludeFileHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Extracts the selected markup of a JSPX page into a tag file (.tagx) under the tag file location.
 * The page gets the tag directory's namespace declared on its root tag, under the prefix the tag
 * is used with.
 */
public class ExtractJspxTagHandler extends ExtractTagHandler {
  protected boolean acceptFile(BaseJspFile file) {
    return file.getLanguage() == StdLanguages.JSPX;
  }

  public String getTagExtension() {
    return "tagx";
  }

  /** The namespace by which a JSPX page refers to the tag files of a directory, e.g. "urn:jsptagdir:/WEB-INF/tags/ui". */
  protected String getNamespace(String tagdir) {
    return "urn:jsptagdir:" + tagdir;
  }

  /**
   * A jsp:root document holding the selected text. Each namespace the selected tags use is declared
   * on it with the prefix it has in the page, so the copied markup keeps its prefixes.
   */
  public String getTagFileText(Editor editor, PsiFile file) {
    // The jsp namespace is always declared first, which is why the loop skips it.
    final StringBuilder text = new StringBuilder("<jsp:root xmlns:jsp=\"" + BaseJspUtil.JSP_URI + "\"");
    final Pair<XmlTagChild, XmlTagChild> pair = getSelectedPair(editor, file);
    if (pair != null) {
      final XmlTag parentTag = ExtractJspIncludeFileHandler.getParentTag(pair.first);
      for (String namespace : ExtractJspIncludeFileHandler.getUsedNamespaces(pair.first, pair.second)) {
        // Without a parent tag no prefix can be looked up, so only the jsp namespace gets
        // declared.
        if (BaseJspUtil.JSP_URI.equals(namespace) || parentTag == null) continue;
        final String prefix = parentTag.getPrefixByNamespace(namespace);
        // An empty prefix means the default namespace, declared as plain xmlns.
        text.append(StringUtil.isEmpty(prefix) ? " xmlns" : " xmlns:" + prefix).append("=\"").append(namespace).append('"');
      }
    }
    // The selection is copied even when no sibling pair was found. In that case only the jsp
    // namespace is declared.
    return text.append(" version=\"2.0\">\n").append(editor.getSelectionModel().getSelectedText()).append("\n</jsp:root>\n").toString();
  }

  public void addDeclaration(XmlTag rootTag, BaseJspFile file, String shortName, String locationPath) {
    // E.g. short name "ui" and path "/WEB-INF/tags/ui" give
    // xmlns:ui="urn:jsptagdir:/WEB-INF/tags/ui".
    rootTag.setAttribute("xmlns:" + shortName, getNamespace(locationPath));
  }

  @Nullable
  public String getExistingPrefix(BaseJspFile file, String locationPath) {
    final XmlTag rootTag = file.getRootTag();
    if (rootTag == null) return null;
    final String prefix = rootTag.getPrefixByNamespace(getNamespace(locationPath));
    // the default namespace gives no prefix to use the tag with
    return StringUtil.isEmpty(prefix) ? null : prefix;
  }

  /** The first and last markup children the selection covers, when both have the same parent; else null. */
  @Nullable
  protected Pair<XmlTagChild, XmlTagChild> getSelectedPair(Editor editor, PsiFile file) {
    final int start = editor.getSelectionModel().getSelectionStart();
    final int end = editor.getSelectionModel().getSelectionEnd();
    // An empty selection gives null.
    if (start >= end) return null;
    final XmlTagChild first = findChild(file.findElementAt(start));
    // The selection end is exclusive, so end - 1 is the last selected character.
    final XmlTagChild last = findChild(file.findElementAt(end - 1));
    // Both ends must share a parent, because getUsedNamespaces walks siblings from first to last.
    if (first == null || last == null || first.getParent() != last.getParent()) return null;
    return Pair.create(first, last);
  }

  @Nullable
  private static XmlTagChild findChild(PsiElement element) {
    // An element that is not itself a tag child is replaced by the nearest enclosing one.
    return element instanceof XmlTagChild ? (XmlTagChild)element : PsiTreeUtil.getParentOfType(element, XmlTagChild.class);
  }
}
