// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.GenerateConstructorHandler.
package com.intellij.codeInsight.generation;

public interface GenerateConstructorHandler {
}
