// Stand-in for the host IDE (not rebuilt): com.intellij.framework.detection.FrameworkDetector.
package com.intellij.framework.detection;

public abstract class FrameworkDetector {
}
