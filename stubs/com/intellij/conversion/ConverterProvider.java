// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.ConverterProvider.
package com.intellij.conversion;

public class ConverterProvider {
}
