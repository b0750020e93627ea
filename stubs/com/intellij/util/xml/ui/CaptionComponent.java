// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.CaptionComponent.
package com.intellij.util.xml.ui;

public class CaptionComponent {
}
