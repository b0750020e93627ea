// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.actions.IconWithTextAction.
package com.intellij.openapi.roots.ui.configuration.actions;

public class IconWithTextAction {
}
