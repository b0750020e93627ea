// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RemoteState.
package com.intellij.execution.configurations;

public interface RemoteState extends RunProfileState {
  RemoteConnection getRemoteConnection();
}
