// Stand-in for the host IDE (not rebuilt): com.intellij.spring.SpringIcons.
package com.intellij.spring;

public class SpringIcons {
}
