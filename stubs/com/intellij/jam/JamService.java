// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamService.
package com.intellij.jam;

public interface JamService {
}
