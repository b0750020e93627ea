package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * A parameter of a taglib tag called as a macro: one of the tag's attributes, mandatory when the
 * attribute is required.
 */
public class FtlCustomAttributeParameter extends FtlLightVariable implements FtlParameter {
    private final XmlAttributeDescriptor myDescriptor;

    public FtlCustomAttributeParameter(@NotNull XmlAttributeDescriptor descriptor) {
        // Has no type: the descriptor gives only a name and a declaration to navigate to. The cast
        // picks the constructor that takes an FtlType.
        super(descriptor.getName(), descriptor.getDeclaration(), (FtlType)null);
        myDescriptor = descriptor;
    }

    public boolean isMandatory() {
        // Follows the attribute descriptor, so a required attribute makes a mandatory parameter.
        return myDescriptor.isRequired();
    }

    public boolean isVararg() {
        // A tag attribute holds one value, so it is never a vararg.
        return false;
    }
}
