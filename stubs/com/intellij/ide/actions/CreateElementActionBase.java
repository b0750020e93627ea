// Stand-in for the host IDE (not rebuilt): com.intellij.ide.actions.CreateElementActionBase.
package com.intellij.ide.actions;

public class CreateElementActionBase {
}
