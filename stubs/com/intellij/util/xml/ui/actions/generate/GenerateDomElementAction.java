// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.actions.generate.GenerateDomElementAction.
package com.intellij.util.xml.ui.actions.generate;

public class GenerateDomElementAction {
}
