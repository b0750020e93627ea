// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.Messages.
package com.intellij.openapi.ui;

public class Messages {
}
