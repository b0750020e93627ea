// Stand-in for the host IDE (not rebuilt): com.intellij.ide.IdeBundle.
package com.intellij.ide;

public class IdeBundle {
}
