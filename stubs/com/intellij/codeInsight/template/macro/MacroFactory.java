// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.macro.MacroFactory.
package com.intellij.codeInsight.template.macro;

public interface MacroFactory {
}
