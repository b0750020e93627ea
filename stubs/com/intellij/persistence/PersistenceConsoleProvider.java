// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.PersistenceConsoleProvider.
package com.intellij.persistence;

public class PersistenceConsoleProvider {
}
