// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.impl.ExtendsClassChecker.
package com.intellij.util.xml.impl;

public interface ExtendsClassChecker {
}
