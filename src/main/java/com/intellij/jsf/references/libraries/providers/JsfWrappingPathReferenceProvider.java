/*
 * Creates path references for XML elements through PathReferenceManager. Whether those references
 * are soft is taken from a string flag set through putUserData. A caller stores the flag, then
 * requests references; each request reads the flag anew.
 */
package com.intellij.jsf.references.libraries.providers;

import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.openapi.paths.PathReferenceProvider;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfWrappingPathReferenceProvider extends PsiReferenceProvider implements ReferenceProviderCustomDataHolder {
  /**
   * Raw soft flag as supplied by putUserData. Null until it is set.
   */
  private String mySoft = null;

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    if (element instanceof XmlElement) {
      // A null or blank flag means soft. Otherwise Boolean.parseBoolean decides: "TRUE" gives
      // true, while "yes" or "1" give false, meaning hard references.
      final boolean soft = StringUtil.isEmptyOrSpaces(mySoft) ? true : Boolean.parseBoolean(mySoft);
      final PsiReference[] pathReferences =
        PathReferenceManager.getInstance().createReferences(element, soft, new PathReferenceProvider[0]);
      return pathReferences;
    }
    return PsiReference.EMPTY_ARRAY;
  }

  public String getUserData() {
    return mySoft;
  }

  /**
   * Overwrites the soft flag. Null restores the default, which is soft.
   */
  public void putUserData(@Nullable final String name) {
    mySoft = name;
  }

  public static String getProviderName() {
    // Fixed key "path" that names this provider.
    return "path";
  }
}
