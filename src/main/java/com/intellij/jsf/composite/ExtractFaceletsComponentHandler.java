/*
 * Adapts the JSPX tag-extraction refactoring to Facelets composite components. It accepts only
 * Facelets files and writes an xhtml file under a /resources subdirectory. The namespace is formed
 * from the composite namespace plus the chosen directory. The file text comes from the composite
 * component template with the selection as its implementation, any needed xmlns attributes added,
 * and reformatting applied.
 */
package com.intellij.jsf.composite;

import com.intellij.jsf.facelets.FaceletsManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.refactoring.lang.jsp.extractInclude.ExtractJspIncludeFileHandler;
import com.intellij.refactoring.lang.jsp.extractTag.ExtractJspxTagHandler;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashMap;
import java.util.Set;

public class ExtractFaceletsComponentHandler extends ExtractJspxTagHandler {

  public String getActionName() {
    return "Extract Composite Component";
  }

  protected boolean acceptFile(BaseJspFile file) {
    return FaceletsManager.isFaceletFile(file);
  }

  public String getTagExtension() {
    return "xhtml";
  }

  public String getTagFileLocation() {
    return "/resources";
  }

  /**
   * Drops the leading "/resources" length from tagdir. For example, "/resources/foo" becomes
   * "/foo", so the namespace is the composite namespace followed by "/foo".
   */
  protected String getNamespace(String tagdir) {
    return "http://java.sun.com/jsf/composite" + tagdir.substring(getTagFileLocation().length());
  }

  /**
   * Returns null when nothing usable is selected or the template gives no text.
   */
  public String getTagFileText(Editor editor, PsiFile file) {
    final Pair<XmlTagChild,XmlTagChild> pair = getSelectedPair(editor, file);
    if (pair == null) return null;
    final XmlTag parentTag = ExtractJspIncludeFileHandler.getParentTag(pair.first);
    // Each namespace used in the selection that the template root cannot resolve gets an xmlns
    // declaration. The declaration reuses the prefix from the selection's parent tag, so the
    // copied markup keeps its prefixes. A namespace with no prefix or an empty prefix there is
    // skipped, so the template's default namespace is kept.
    final Set<String> namespaces = ExtractJspIncludeFileHandler.getUsedNamespaces(pair.first, pair.second);
    final HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("IMPLEMENTATION", editor.getSelectionModel().getSelectedText());
    String text = CompositeComponentQuickFixProvider.getCompositeText(map);
    if (text == null) {
      return null;
    }
    // Parses the template into a throwaway PSI file, so attributes can be added through PSI and
    // the result reformatted before its text is returned.
    final XmlFile psiFile = (XmlFile)PsiFileFactory.getInstance(file.getProject()).createFileFromText("a.xhtml", text);
    final XmlTag rootTag = psiFile.getRootTag();
    assert rootTag != null;
    for (String s: namespaces) {
      if (rootTag.getNSDescriptor(s, true) != null) {
        continue;
      }
      final String prefix = parentTag.getPrefixByNamespace(s);
      if (StringUtil.isEmpty(prefix)) {
        continue;
      }
      final String attrName = "xmlns:"+prefix;
      rootTag.setAttribute(attrName, s);
    }

    CodeStyleManager.getInstance(file.getProject()).reformat(psiFile);
    return psiFile.getText();
  }

  @Override
  public String validateLocation(String locationPath) {
    // A message from the base validation is returned first. The checks below run only when that
    // validation passes.
    String text = super.validateLocation(locationPath);
    if (text != null) return text;
    // Appending "/" lets a path that ends exactly in "/resources" still match "/resources/". For
    // example, "/web/resources" gives pos 4, and the text after "resources" is then empty.
    final int pos = (locationPath + "/").indexOf(getTagFileLocation() + "/");
    final String tagdir = locationPath.substring(pos + getTagFileLocation().length());
    // Keeps only the characters that are not slashes, so tagdir "/" leaves "" and is rejected,
    // while "/foo" leaves "foo" and is accepted.
    final String s = StringUtil.strip(tagdir, new CharFilter() {
      public boolean accept(char ch) {
        return ch != '/';
      }
    });
    return StringUtil.isEmpty(s)? "Choose a directory under '/resources', e.g. '/resources/foo'" : null;
  }

  @Override
  public String guessLocation(VirtualFile dir) {
    final String location = super.guessLocation(dir);
    final VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(location);
    if (file != null && file.isDirectory()) {
      final VirtualFile[] children = file.getChildren();
      if (children != null) {
        final VirtualFile firstDir = ContainerUtil.find(children, new Condition<VirtualFile>() {
          public boolean value(VirtualFile virtual) {
            return virtual.isDirectory();
          }
        });
        return firstDir != null ? firstDir.getPath() : location;
      }
    }
    return location;
  }


}
