// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.projectRoots.ui.Util.
package com.intellij.openapi.projectRoots.ui;

public class Util {
}
