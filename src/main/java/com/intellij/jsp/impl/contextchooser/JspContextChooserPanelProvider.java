/*
 * Supplies the JSP context chooser panel for JSP, JSPX, HTML and XHTML files. It asks the context
 * manager for the context files suitable for the file and passes them, together with the manager,
 * to the new panel.
 */
package com.intellij.jsp.impl.contextchooser;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.HectorComponentPanel;
import com.intellij.openapi.editor.HectorComponentPanelsProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspContextManager;
import com.intellij.psi.jsp.BaseJspFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspContextChooserPanelProvider implements HectorComponentPanelsProvider {
  /**
   * Set once through the constructor and shared with every panel this provider creates.
   */
  private final JspContextManager myContextManager;

  public JspContextChooserPanelProvider(JspContextManager contextManager) {
    myContextManager = contextManager;
  }

  @Nullable
  public HectorComponentPanel createConfigurable(@NotNull PsiFile file) {
    Language language = file.getLanguage();
    boolean isJsp = StdLanguages.JSPX == language ||
        StdLanguages.JSP == language;
    // The language is compared here, not the file type, so only these four languages pass.
    if (!isJsp && StdLanguages.HTML != language && StdLanguages.XHTML != language) return null;

    final BaseJspFile[] contextFiles = myContextManager.getSuitableContextFiles(file);
    WebFacet facet = WebUtil.getWebFacet(file);
    // JSP and JSPX files always get a panel. HTML and XHTML files get one only when they belong to
    // a web facet, lie inside its web roots and have a parent web directory.
    if (isJsp || (facet != null && WebUtil.isInsideWebRoots(file.getVirtualFile(), facet.getWebRoots()) && WebUtil.getWebUtil().getParentWebDirectory(file) != null)) {
      return new JspContextChooserPanel(file, contextFiles, myContextManager);
    }
    return null;
  }
}
