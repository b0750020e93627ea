// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.LiveTemplatesConfigurable.
package com.intellij.codeInsight.template.impl;

public class LiveTemplatesConfigurable {
}
