// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.AutoPopupController.
package com.intellij.codeInsight;

public interface AutoPopupController {
}
