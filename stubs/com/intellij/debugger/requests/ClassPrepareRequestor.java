// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.requests.ClassPrepareRequestor.
package com.intellij.debugger.requests;

public abstract class ClassPrepareRequestor {
}
