/*
 * View provider for Facelets files that reuses the JSPX provider and reports JSPX as its only
 * language. FaceletsManager and FaceletsSchemaProvider treat a file as Facelets by checking for
 * this provider type.
 */
package com.intellij.jsf.facelets.lang;

import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jsp.JspxFileViewProviderImpl;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class FaceletsFileViewProvider extends JspxFileViewProviderImpl {

  public FaceletsFileViewProvider(final PsiManager manager, final VirtualFile virtualFile, final boolean physical) {
    super(manager, virtualFile, physical);
  }

  @Override
  protected FaceletsFileViewProvider cloneInner(final VirtualFile virtualFile) {
    // Copies made through cloneInner are always non-physical, whatever the source provider was.
    return new FaceletsFileViewProvider(getManager(), virtualFile, false);
  }

  @NotNull
  public Set<Language> getLanguages() {
    // A single language means one PSI tree per file, parsed as JSPX.
    return Collections.singleton(StdLanguages.JSPX);
  }
}
