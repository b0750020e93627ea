// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.impl.CreateClassDialog.
package com.intellij.codeInsight.intention.impl;

public class CreateClassDialog {
}
