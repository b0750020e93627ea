/*
 * Picks the library directories for a resource name from a library attribute that a subclass
 * locates. When the attribute is found, its value is parsed as a library path and the directories
 * its last segment resolves to are used. Otherwise the module's top-level resources directories
 * serve as the libraries.
 */
package com.intellij.jsf.references;

import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public abstract class JsfResourceNameReferenceWithLibraryAttribute<T extends PsiElement> extends JsfResourceNameReference<T>{
  public JsfResourceNameReferenceWithLibraryAttribute(T psiElement){
    super(psiElement);
  }

  @Override
  public Set<PsiDirectory> getLibraries() {
    T libraryAttr = getLibraryAttribute();
    if (libraryAttr!=null){
      String libraryName = getLibraryAttributeName(libraryAttr);
      // An attribute without a value gives no libraries, so the name cannot resolve.
      if (libraryName == null) return Collections.emptySet();
      // A fresh reference set is built on each call, with '/' separators and offset 1.
      JsfResourcesLibraryReferenceSet set = new JsfResourcesLibraryReferenceSet(libraryAttr, libraryName);
      return set.getLibraries();
    }else{
      Module module = ModuleUtil.findModuleForPsiElement(getElement());
      return JsfCommonUtils.getTopLevelResourcesDirectories(module);
    }
  }

  @Nullable
  protected abstract T getLibraryAttribute();

  @Nullable
  protected abstract String getLibraryAttributeName(@Nullable final T libraryAttr);

  protected boolean isCompleteSubDirectories() {
    // Subdirectories join the completion list only when no library attribute is present.
    return getLibraryAttribute() == null;
  }
}
