// Stand-in for the host IDE (not rebuilt): com.intellij.util.JavaeeIcons.
package com.intellij.util;

public class JavaeeIcons {
}
