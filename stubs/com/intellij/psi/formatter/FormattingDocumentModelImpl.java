// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.FormattingDocumentModelImpl.
package com.intellij.psi.formatter;

public class FormattingDocumentModelImpl {
}
