// Stand-in for the host IDE (not rebuilt): com.intellij.jam.annotations.JamPsiConnector.
package com.intellij.jam.annotations;

public @interface JamPsiConnector {
}
