// Stand-in for the host IDE (not rebuilt): com.intellij.lang.properties.references.CreatePropertyFix.
package com.intellij.lang.properties.references;

public class CreatePropertyFix {
}
