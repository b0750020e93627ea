// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PatternCondition.
package com.intellij.patterns;

public class PatternCondition<T> {
}
