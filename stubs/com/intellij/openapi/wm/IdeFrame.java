// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.wm.IdeFrame.
package com.intellij.openapi.wm;

public interface IdeFrame {
}
