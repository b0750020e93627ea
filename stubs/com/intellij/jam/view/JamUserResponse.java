// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.JamUserResponse.
package com.intellij.jam.view;

public interface JamUserResponse {
}
