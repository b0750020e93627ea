// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.CallerChooserBase.
package com.intellij.refactoring.changeSignature;

public interface CallerChooserBase<T> {
}
