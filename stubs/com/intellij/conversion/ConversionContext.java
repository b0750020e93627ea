// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.ConversionContext.
package com.intellij.conversion;

public interface ConversionContext {
}
