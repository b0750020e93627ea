// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.DialogWrapper.
package com.intellij.openapi.ui;

public class DialogWrapper {
}
