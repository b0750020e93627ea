// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.CannotConvertException.
package com.intellij.conversion;

public interface CannotConvertException {
}
