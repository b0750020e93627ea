/*
 * Composite element type that only passes its debug name to the superclass constructor.
 */
package com.intellij.freemarker.psi;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlQualifierType extends FtlCompositeElementType {
    public FtlQualifierType(@NotNull @NonNls String debugName) {
        super(debugName);
    }
}
