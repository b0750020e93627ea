// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.AsyncProcessIcon.
package com.intellij.util.ui;

public class AsyncProcessIcon {
}
