// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RemoteConnection.
package com.intellij.execution.configurations;

/**
 * Where a debugger attaches: by socket or shared memory, as server or client.
 */
public class RemoteConnection {
  private final boolean myUseSockets;
  private final String myHostName;
  private final String myAddress;
  private final boolean myServerMode;

  public RemoteConnection(boolean useSockets, String hostName, String address, boolean serverMode) {
    myUseSockets = useSockets;
    myHostName = hostName;
    myAddress = address;
    myServerMode = serverMode;
  }

  public boolean isUseSockets() {
    return myUseSockets;
  }

  public String getHostName() {
    return myHostName;
  }

  public String getAddress() {
    return myAddress;
  }

  public boolean isServerMode() {
    return myServerMode;
  }
}
