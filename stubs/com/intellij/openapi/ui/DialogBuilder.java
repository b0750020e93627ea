// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.DialogBuilder.
package com.intellij.openapi.ui;

public class DialogBuilder {
}
