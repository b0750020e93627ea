// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.java.JavaClassTreeElement.
package com.intellij.ide.structureView.impl.java;

public class JavaClassTreeElement {
}
