// Stand-in for the host IDE (not rebuilt): com.intellij.util.text.UniqueNameGenerator.
package com.intellij.util.text;

public class UniqueNameGenerator {
}
