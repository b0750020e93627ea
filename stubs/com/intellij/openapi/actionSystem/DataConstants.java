// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.DataConstants.
package com.intellij.openapi.actionSystem;

public class DataConstants {
}
