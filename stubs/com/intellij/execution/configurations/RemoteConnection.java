// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RemoteConnection.
package com.intellij.execution.configurations;

public class RemoteConnection {
}
