// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.actions.generate.GenerateDomElementProvider.
package com.intellij.util.xml.ui.actions.generate;

public interface GenerateDomElementProvider {
}
