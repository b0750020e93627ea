// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.PositionManager.
package com.intellij.debugger;

public interface PositionManager {
  SourcePosition getSourcePosition(com.sun.jdi.Location location) throws NoDataException;

  java.util.List<com.sun.jdi.ReferenceType> getAllClasses(SourcePosition classPosition) throws NoDataException;

  java.util.List<com.sun.jdi.Location> locationsOfLine(com.sun.jdi.ReferenceType type, SourcePosition position) throws NoDataException;

  com.sun.jdi.request.ClassPrepareRequest createPrepareRequest(com.intellij.debugger.requests.ClassPrepareRequestor requestor,
                                                               SourcePosition position) throws NoDataException;
}
