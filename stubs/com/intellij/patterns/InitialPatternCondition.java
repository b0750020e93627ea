// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.InitialPatternCondition.
package com.intellij.patterns;

public class InitialPatternCondition<T> {
}
