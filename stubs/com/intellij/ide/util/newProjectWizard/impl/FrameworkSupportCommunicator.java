// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportCommunicator.
package com.intellij.ide.util.newProjectWizard.impl;

public class FrameworkSupportCommunicator {
}
