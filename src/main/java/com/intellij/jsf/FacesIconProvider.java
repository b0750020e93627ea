/*
 * Returns the facelets icon for JSP-family files that the facelets manager recognises as facelet
 * files, and null for any other element.
 */
package com.intellij.jsf;

import com.intellij.ide.IconProvider;
import com.intellij.jsf.facelets.FaceletsManager;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.BaseJspFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesIconProvider extends IconProvider {
  @Nullable
  public Icon getIcon(@NotNull final PsiElement element, final int flags) {
    if (element instanceof BaseJspFile && FaceletsManager.isFaceletFile((BaseJspFile)element)) {
      return FacesIcons.FACELETS_ICON;
    }
    return null;
  }
}
