// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.DatabaseIcons.
package com.intellij.persistence;

public class DatabaseIcons {
}
