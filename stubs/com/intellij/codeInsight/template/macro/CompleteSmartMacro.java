// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.macro.CompleteSmartMacro.
package com.intellij.codeInsight.template.macro;

public class CompleteSmartMacro {
}
