/*
 * Supplies file-path references for web paths inside PSI elements, handing every request to
 * BaseJspUtil along with three flags: soft references, no ending slash, and relative paths
 * allowed. The no-argument constructor gives hard references with ending slashes rejected and
 * relative paths refused. The soft flag can still change through setSoft, while the other two
 * flags are fixed when the provider is built.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.PsiReferenceProviderBase;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class WebPathReferenceProvider extends PsiReferenceProviderBase {
  private boolean mySoft;

  private final boolean myRelativePathsAllowed;
  private final boolean myEndingSlashNotAllowed;

  public WebPathReferenceProvider() {
    this(false, true, false);
  }

  public WebPathReferenceProvider(boolean soft) {
    this(soft, true, false);
  }

  public WebPathReferenceProvider(boolean soft, boolean endingSlashNotAllowed, boolean relativePathsAllowed) {
    myEndingSlashNotAllowed = endingSlashNotAllowed;
    mySoft = soft;
    myRelativePathsAllowed = relativePathsAllowed;
  }

  protected final void setSoft(boolean soft) {
    mySoft = soft;
  }

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    final PsiReference[] referencesByElement = getReferencesByElement(element);
    // The two-argument override carries a non-null contract, so a null result from the
    // one-argument form fails here instead.
    if (referencesByElement == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/psi/impl/source/resolve/reference/impl/providers/WebPathReferenceProvider.getReferencesByElement must not return null");
    }
    return referencesByElement;
  }

  public PsiReference[] getReferencesByElement(@NotNull final PsiElement element) {
    return BaseJspUtil.getReferencesByElement(element, mySoft, myEndingSlashNotAllowed, myRelativePathsAllowed);
  }
}
