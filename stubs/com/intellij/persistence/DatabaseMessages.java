// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.DatabaseMessages.
package com.intellij.persistence;

public class DatabaseMessages {
}
