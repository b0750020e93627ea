// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.JamDeleteHandler.
package com.intellij.jam.view;

public class JamDeleteHandler {
}
