// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.Template.
package com.intellij.codeInsight.template;

public interface Template {
}
