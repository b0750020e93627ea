// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.ChildAttributes.
package com.intellij.formatting;

public class ChildAttributes {
}
