// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.FormattingModel.
package com.intellij.formatting;

public interface FormattingModel {
  Block getRootBlock();
}
