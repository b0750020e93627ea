// Stand-in for the host IDE (not rebuilt): com.intellij.framework.detection.FileContentPattern.
package com.intellij.framework.detection;

public interface FileContentPattern {
}
