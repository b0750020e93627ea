// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.console.ExternalObjectConverter.
package com.intellij.persistence.database.console;

public class ExternalObjectConverter {
}
