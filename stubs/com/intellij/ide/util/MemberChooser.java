// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.MemberChooser.
package com.intellij.ide.util;

public class MemberChooser<T> {
}
