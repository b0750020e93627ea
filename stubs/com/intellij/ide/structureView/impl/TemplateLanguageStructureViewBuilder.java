// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.TemplateLanguageStructureViewBuilder.
package com.intellij.ide.structureView.impl;

public class TemplateLanguageStructureViewBuilder {
}
