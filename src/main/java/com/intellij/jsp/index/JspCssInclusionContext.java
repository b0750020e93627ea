/*
 * Supplies JSP context to CSS resolution: which files include a given file, and which inline
 * stylesheet a page carries. Including files come from the project's JspFileIndex. The stylesheet
 * is the CssStylesheet found inside a style tag of an XML file.
 */
package com.intellij.jsp.index;

import com.intellij.psi.PsiFile;
import com.intellij.psi.css.AbstractTagUtil;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.resolve.impl.CssInclusionContext;
import com.intellij.psi.impl.source.jsp.JspFileIndex;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspCssInclusionContext extends CssInclusionContext {

  @Nullable
  public PsiFile[] getContextFiles(@NotNull PsiFile current) {
    JspFileIndex index = JspFileIndex.getInstance(current.getProject());
    return index.getIncludingFiles(current);
  }

  @Nullable
  public CssStylesheet getStylesheet(@NotNull PsiFile file) {
    // Any file that is not an XmlFile yields null.
    if (file instanceof XmlFile) {
      XmlDocument document = ((XmlFile)file).getDocument();
      XmlTag head = AbstractTagUtil.findGenericHeadTag(document);
      // When a head tag exists, only its direct style sub-tags are searched, and the first one
      // with a CssStylesheet child wins. If none has one, the result is null and the style tag
      // lookup below is not tried.
      if (head != null) {
        XmlTag[] styleSubTags = head.findSubTags("style");
        for (XmlTag styleSubTag : styleSubTags) {
          CssStylesheet result = PsiTreeUtil.getChildOfType(styleSubTag, CssStylesheet.class);
          if (result != null) {
            return result;
          }
        }
      } else {
        XmlTag styleTag = AbstractTagUtil.findStyleTag(document);
        if (styleTag != null) {
          CssStylesheet result = PsiTreeUtil.getChildOfType(styleTag, CssStylesheet.class);
          if (result != null) {
            return result;
          }
        }
      }
    }
    return null;
  }
}
