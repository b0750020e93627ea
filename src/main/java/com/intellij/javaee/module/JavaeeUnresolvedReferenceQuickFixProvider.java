/*
 * Offers the add-Java EE-libraries quick fix for an unresolved Java code reference that plausibly
 * names a Java EE type. A dotted name qualifies only if isJavaeeQName accepts it. A simple name
 * qualifies only if the file has a Java EE import that either ends with that name or does not
 * resolve. References that belong to no module are ignored.
 */
package com.intellij.javaee.module;

import com.intellij.codeInsight.daemon.QuickFixActionRegistrar;
import com.intellij.codeInsight.quickfix.UnresolvedReferenceQuickFixProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class JavaeeUnresolvedReferenceQuickFixProvider extends UnresolvedReferenceQuickFixProvider<PsiJavaCodeReferenceElement> {
  public void registerFixes(final PsiJavaCodeReferenceElement ref, QuickFixActionRegistrar registrar) {
    final Module module = ModuleUtil.findModuleForPsiElement(ref);
    if (module == null) return;

    final String text = ref.getCanonicalText();
    final boolean addFix;
    if (isJavaeeQName(text)) addFix = true;
    else if (text.indexOf('.') < 0) {
      final PsiFile containingFile = ref.getContainingFile();
      // Files that are not Java files have no import list, so simple names in them never get the
      // fix.
      final PsiImportList importList = containingFile instanceof PsiJavaFile ? ((PsiJavaFile)containingFile).getImportList() : null;
      addFix = importList != null &&
               null != ContainerUtil.find(importList.getImportStatements(), new Condition<PsiImportStatement>() {
                 public boolean value(final PsiImportStatement statement) {
                   final String qname = statement.getQualifiedName();
                   if (qname == null || !isJavaeeQName(qname)) return false;
                   return qname.endsWith("." + text) || statement.resolve() == null;
                 }
               });
    }
    else addFix = false;

    if (addFix) registrar.register(JavaeeLibrariesUtil.createAddJavaeeLibraryQuickFix(module, "Java EE libraries"));
  }

  @NotNull
  public Class<PsiJavaCodeReferenceElement> getReferenceClass() {
    final Class<PsiJavaCodeReferenceElement> aClass = PsiJavaCodeReferenceElement.class;
    if (aClass == null) {
      throw new IllegalStateException("@NotNull method com/intellij/javaee/module/JavaeeUnresolvedReferenceQuickFixProvider.getReferenceClass must not return null");
    }
    return aClass;
  }

  /**
   * Accepts names under one of the listed javax packages and matches whole segments only.
   * javax.ejb and javax.ejb.Stateless pass, but javax.ejbx.Foo fails, because the character after
   * javax.ejb must be '.' or the end of the text.
   */
  private static boolean isJavaeeQName(final String text) {
    if (text.startsWith("javax.")) {
      return null != ContainerUtil.find(new String[]{"activation", "annotation", "ejb", "el", "enterprise", "interceptor", "jms", "jws", "mail", "persistence", "resource", "security", "servlet", "transaction", "xml"}, new Condition<String>() {
        public boolean value(final String pkg) {
          final String packageName = "javax." + pkg;
          return text.startsWith(packageName) && (text.length() == packageName.length() || text.charAt(packageName.length()) == '.');
        }
      });
    }
    return false;
  }


}
