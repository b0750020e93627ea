// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiFileImpl.
package com.intellij.psi.impl.source;

/** Base of the host's parsed files; only its content element type is kept by the stand-in. */
public abstract class PsiFileImpl extends com.intellij.psi.impl.PsiElementBase implements com.intellij.psi.PsiFile {

  private com.intellij.psi.tree.IElementType myContentElementType;

  public void setContentElementType(com.intellij.psi.tree.IElementType contentElementType) { myContentElementType = contentElementType; }

  public com.intellij.psi.tree.IElementType getContentElementType() { return myContentElementType; }
  /** Whether this is the template data (outer markup) tree of a template language file; the stand-in builds none. */
  public boolean isTemplateDataFile() { return false; }

  public com.intellij.psi.PsiDirectory getParent() { return getContainingDirectory(); }
}
