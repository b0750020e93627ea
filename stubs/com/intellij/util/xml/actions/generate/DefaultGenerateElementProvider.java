// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.actions.generate.DefaultGenerateElementProvider.
package com.intellij.util.xml.actions.generate;

public class DefaultGenerateElementProvider {
}
