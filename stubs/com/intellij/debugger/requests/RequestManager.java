// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.requests.RequestManager.
package com.intellij.debugger.requests;

public interface RequestManager {
  com.sun.jdi.request.ClassPrepareRequest createClassPrepareRequest(ClassPrepareRequestor requestor, String pattern);
}
