// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.ConversionProcessor.
package com.intellij.conversion;

public class ConversionProcessor<T> {
}
