package com.intellij.spring.ws.jam;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReference;
import com.intellij.spring.ws.converters.NamespaceReference;
import com.intellij.spring.ws.util.SpringWebServiceJamUtil;

import org.jetbrains.annotations.Nullable;

/**
 * A namespace URI stands for the schema file registered for it in the module.
 */
public class NamespaceReferenceConverter extends JamConverter<PsiFile> {

  public PsiFile fromString(@Nullable String s, JamStringAttributeElement<PsiFile> context) {
    final PsiElement element = context.getPsiElement();
    if (s == null || element == null) return null;
    final Module module = ModuleUtil.findModuleForPsiElement(element);
    if (module == null) return null;
    final VirtualFile file = SpringWebServiceJamUtil.getSchemas(module).get(s);
    return file == null ? null : element.getManager().findFile(file);
  }

  public PsiReference[] createReferences(JamStringAttributeElement<PsiFile> context) {
    final PsiLiteral literal = context.getPsiLiteral();
    return literal == null ? PsiReference.EMPTY_ARRAY : new PsiReference[]{new NamespaceReference(literal)};
  }
}
