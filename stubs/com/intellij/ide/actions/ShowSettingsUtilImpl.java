// Stand-in for the host IDE (not rebuilt): com.intellij.ide.actions.ShowSettingsUtilImpl.
package com.intellij.ide.actions;

public class ShowSettingsUtilImpl {
}
