// Stand-in for the host IDE (not rebuilt): com.intellij.lang.ITokenTypeRemapper.
package com.intellij.lang;

public abstract class ITokenTypeRemapper {
}
