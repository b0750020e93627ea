// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.ex.MultiLineLabel.
package com.intellij.openapi.ui.ex;

public class MultiLineLabel {
}
