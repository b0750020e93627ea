// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.SpringUtils.
package com.intellij.spring.model;

public class SpringUtils {
}
