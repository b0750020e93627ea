// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.rename.BeanPropertyRenameHandler.
package com.intellij.refactoring.rename;

public class BeanPropertyRenameHandler {
}
