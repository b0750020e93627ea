// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.FormattingModelBuilder.
package com.intellij.formatting;

public interface FormattingModelBuilder {
}
