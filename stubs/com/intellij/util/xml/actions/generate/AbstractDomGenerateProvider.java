// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.actions.generate.AbstractDomGenerateProvider.
package com.intellij.util.xml.actions.generate;

public class AbstractDomGenerateProvider {
}
