// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.GenerateEJBFinderOrSelectorMethodHandler.
package com.intellij.codeInsight.generation;

public class GenerateEJBFinderOrSelectorMethodHandler implements com.intellij.codeInsight.CodeInsightActionHandler {
}
