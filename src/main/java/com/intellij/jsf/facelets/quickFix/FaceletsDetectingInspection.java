/*
 * Flags an XHTML or JSPX file that declares a JSP or facelets tag library namespace which does not
 * resolve while the file is not handled by the facelets view provider. The problem is raised on
 * the whole file, and its quick fix turns on facelets support. The namespace check and the fix
 * come from FaceletsUnresolvedReferenceFixProvider.
 */
package com.intellij.jsf.facelets.quickFix;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.highlighter.JspxFileType;
import com.intellij.ide.highlighter.XHtmlFileType;
import com.intellij.jsf.facelets.lang.FaceletsFileViewProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.URLReference;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class FaceletsDetectingInspection extends LocalInspectionTool {
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new XmlElementVisitor() {
      // Null until the first attribute is visited. It then caches whether this file qualifies, and
      // it is set to false after a problem is reported, so each visitor reports at most once.
      Boolean isMyFile;
      
      public void visitXmlAttribute(XmlAttribute attribute) {
        if(isMyFile==null) {
          PsiFile file = attribute.getContainingFile();
          
          isMyFile = file != null && 
            (file.getFileType()== XHtmlFileType.INSTANCE||file.getFileType()== JspxFileType.INSTANCE) &&
            !(file.getViewProvider() instanceof FaceletsFileViewProvider);
        }  
        // Only attributes with the xmlns prefix are checked, as in xmlns:h="...".
        if(isMyFile && "xmlns".equals(attribute.getNamespacePrefix())) {    
          final XmlAttributeValue xmlAttributeValue = attribute.getValueElement();
          
          if (xmlAttributeValue != null) {
            final PsiReference reference = xmlAttributeValue.getReference();

            // Only URL references that fail to resolve count. A namespace that already resolves
            // means nothing is missing.
            if (reference instanceof URLReference && reference.resolve() == null) {
              final PsiFile file = attribute.getContainingFile();
              final Module module = ModuleUtil.findModuleForPsiElement(file);

              if (FaceletsUnresolvedReferenceFixProvider.isTaglibNs(file, module, reference.getCanonicalText())) {
                holder.registerProblem(
                  file,
                  "Facelets support not enabled",
                  new LocalQuickFix[] {new FaceletsUnresolvedReferenceFixProvider.FaceletsURIQuickFix()}
                );

                isMyFile = Boolean.FALSE;
              }
            }
          }
        }
      }
    };
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  @NotNull
  @Nls
  public String getGroupDisplayName() {
    return getDisplayName();
  }

  @NotNull
  @Nls
  public String getDisplayName() {
    return "Facelet format detection";
  }

  /**
   * Runs on the whole file, so every xmlns attribute is visited even when only part of the file
   * changed.
   */
  public boolean runForWholeFile() {
    return true;
  }

  @NotNull
  public String getShortName() {
    return "FaceletsDetectingInspection";
  }
}
