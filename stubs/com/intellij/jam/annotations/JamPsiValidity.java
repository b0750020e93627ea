// Stand-in for the host IDE (not rebuilt): com.intellij.jam.annotations.JamPsiValidity.
package com.intellij.jam.annotations;

public @interface JamPsiValidity {
}
