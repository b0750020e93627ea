// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.progress.util.StatusBarProgress.
package com.intellij.openapi.progress.util;

/**
 * Shows nothing in any status bar, unlike the IDE.
 */
public class StatusBarProgress extends ProgressIndicatorBase {
}
