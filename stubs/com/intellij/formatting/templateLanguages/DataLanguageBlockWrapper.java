// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.templateLanguages.DataLanguageBlockWrapper.
package com.intellij.formatting.templateLanguages;

public interface DataLanguageBlockWrapper {
}
