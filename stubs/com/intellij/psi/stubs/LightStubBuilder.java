// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.LightStubBuilder.
package com.intellij.psi.stubs;

public class LightStubBuilder {
}
