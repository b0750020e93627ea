// Stand-in for the host IDE (not rebuilt): com.intellij.ide.actions.TemplateKindProvider.
package com.intellij.ide.actions;

public class TemplateKindProvider {
}
