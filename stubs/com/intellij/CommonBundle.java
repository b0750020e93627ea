// Stand-in for the host IDE (not rebuilt): com.intellij.CommonBundle.
package com.intellij;

public class CommonBundle {
}
