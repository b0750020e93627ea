// Stand-in for the host IDE (not rebuilt): com.intellij.ide.actions.CreateFileFromTemplateAction.
package com.intellij.ide.actions;

public class CreateFileFromTemplateAction {
}
