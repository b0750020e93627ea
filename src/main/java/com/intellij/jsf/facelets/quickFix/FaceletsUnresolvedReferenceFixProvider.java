/*
 * Offers "Enable Facelets support" on an unresolved URL reference, meaning a namespace URI, when
 * that URI is a known JSP or facelets tag library. It does this only in an XHTML or JSPX file
 * whose module does not yet have facelets enabled. isTaglibNs and the quick fix class are shared
 * with FaceletsDetectingInspection.
 */
package com.intellij.jsf.facelets.quickFix;

import com.intellij.codeInsight.daemon.QuickFixActionRegistrar;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInsight.quickfix.UnresolvedReferenceQuickFixProvider;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.ide.highlighter.JspxFileType;
import com.intellij.ide.highlighter.XHtmlFileType;
import com.intellij.jsf.JsfProjectComponent;
import com.intellij.jsf.facelets.FaceletsManager;
import com.intellij.jsf.facelets.FaceletsSchemaProvider;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspSchemaProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.URLReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FaceletsUnresolvedReferenceFixProvider extends UnresolvedReferenceQuickFixProvider<URLReference> {
  /**
   * Single shared schema providers, used only to ask whether a URI names a known tag library.
   */
  private static final JspSchemaProvider JSP_SCHEMA_PROVIDER = new JspSchemaProvider();
  private static final FaceletsSchemaProvider FACELETS_SCHEMA_PROVIDER = new FaceletsSchemaProvider();

  public void registerFixes(URLReference ref, QuickFixActionRegistrar registrar) {
    final PsiFile file = ref.getElement().getContainingFile();
    if (file == null) return;
    
    Module module = ModuleUtil.findModuleForPsiElement(file);
    
    // No fix is offered outside a module, or when facelets is already on for the module, because
    // then there is nothing to enable.
    if (module == null || FaceletsManager.isFaceletsEnabled(module)) return;
    final FileType fileType = file.getFileType();
    String uri = ref.getCanonicalText();

    if ((fileType == XHtmlFileType.INSTANCE || fileType == JspxFileType.INSTANCE) &&
        isTaglibNs(file, module, uri)
    ) {
      registrar.register(new FaceletsURIQuickFix());
    }
  }

  static boolean isTaglibNs(PsiFile file, Module module, String uri) {
    // True when either the JSP schema provider or the facelets schema provider returns a schema
    // for the URI in this module and file.
    return JSP_SCHEMA_PROVIDER.getSchema(uri, module, file) != null || FACELETS_SCHEMA_PROVIDER.getSchema(uri, module, file) != null;
  }

  @NotNull
  public Class<URLReference> getReferenceClass() {
    return URLReference.class;
  }

  /**
   * Dumb-aware, so it stays available while indexes are being built, and marked high priority
   * among quick fixes.
   */
  static class FaceletsURIQuickFix extends IntentionAndQuickFixAction implements DumbAware, HighPriorityAction {
    @NotNull
    public String getName() {
      return "Enable Facelets support";
    }

    @NotNull
    public String getFamilyName() {
      return getName();
    }

    public void applyFix(Project project, PsiFile file, @Nullable Editor editor) {
      // Enables facelets support for the whole project, not just the file or module where the fix
      // was invoked.
      FaceletsManager.enableFaceletsSupport(JsfProjectComponent.FaceletsSupport.ENABLED, project);
    }
  }
}
