// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.FormattingDocumentModel.
package com.intellij.formatting;

public interface FormattingDocumentModel {
}
