// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.Validator.
package com.intellij.codeInsight.daemon;

public interface Validator<T> {
}
