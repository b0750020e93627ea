// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.GenerateInterceptorMethodsHandler.
package com.intellij.codeInsight.generation;

public class GenerateInterceptorMethodsHandler implements com.intellij.codeInsight.CodeInsightActionHandler {
}
