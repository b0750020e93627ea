// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.ContainerUtil.
package com.intellij.util.containers;

public class ContainerUtil {
}
