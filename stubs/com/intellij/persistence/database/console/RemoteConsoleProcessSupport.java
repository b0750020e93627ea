// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.console.RemoteConsoleProcessSupport.
package com.intellij.persistence.database.console;

public class RemoteConsoleProcessSupport<T, U> {
}
