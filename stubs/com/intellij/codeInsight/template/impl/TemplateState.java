// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.TemplateState.
package com.intellij.codeInsight.template.impl;

public interface TemplateState {
}
