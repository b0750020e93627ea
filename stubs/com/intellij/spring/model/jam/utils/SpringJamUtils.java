// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.jam.utils.SpringJamUtils.
package com.intellij.spring.model.jam.utils;

public class SpringJamUtils {
}
