// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.codeStyle.PsiBasedFormatterModelWithShiftIndentInside.
package com.intellij.psi.impl.source.codeStyle;

/** The formatting model over a file's PSI, with its root block. */
public class PsiBasedFormatterModelWithShiftIndentInside implements com.intellij.formatting.FormattingModel {
  private final com.intellij.formatting.Block myRootBlock;

  public PsiBasedFormatterModelWithShiftIndentInside(com.intellij.psi.PsiFile file, com.intellij.formatting.Block rootBlock,
                                                    com.intellij.psi.formatter.FormattingDocumentModelImpl documentModel) {
    myRootBlock = rootBlock;
  }

  public com.intellij.formatting.Block getRootBlock() {
    return myRootBlock;
  }
}
