/*
 * Exposes an XML namespace descriptor to FreeMarker resolution as a set of custom macros, one for
 * each root element descriptor. Each macro is a callable whose parameters come from the element's
 * attribute descriptors. Both the macro list and each parameter array are built on first use and
 * then cached by NotNullLazyValue, so later calls reuse the same objects. processDeclarations
 * hands the cached macros to a scope processor in descriptor order.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlCustomVariable;
import com.intellij.freemarker.psi.variables.FtlNamespaceType;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FtlXmlNamespaceType extends FtlNamespaceType {

    /**
     * Built once, on the first getValue call, from the descriptor captured by the constructor;
     * later calls return the same list.
     */
    private final NotNullLazyValue<List<FtlCustomVariable>> myMacros;

    public FtlXmlNamespaceType(final XmlNSDescriptor descriptor) {
        this.myMacros = new NotNullLazyValue<List<FtlCustomVariable>>() {
            protected
            @NotNull
            List<FtlCustomVariable> compute() {
                List<FtlCustomVariable> macros = new ArrayList<FtlCustomVariable>();
                for (XmlElementDescriptor elementDescriptor : descriptor.getRootElementsDescriptors(null)) {
                    macros.add(new FtlCustomTagMacro(elementDescriptor));
                }
                return macros;
            }
        };
    }

    /**
     * Offers each macro to the processor in turn. It returns false as soon as the processor
     * returns false, so the remaining macros are not offered; otherwise it returns true after all
     * of them.
     */
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                       @NotNull PsiElement place,
                                       ResolveState state) {
        for (FtlCustomVariable macro : myMacros.getValue()) {
            if (!processor.execute(macro, state)) return false;
        }
        return true;
    }

    /**
     * A macro named after its XML element, with its declaration as the PSI element and navigation
     * target.
     */
    private static class FtlCustomTagMacro extends FtlCustomVariable {

        private final XmlElementDescriptor myElementDescriptor;

        private final FtlCallableType myType;

        public FtlCustomTagMacro(final XmlElementDescriptor elementDescriptor) {
            super(elementDescriptor.getName(), elementDescriptor.getDeclaration());
            myElementDescriptor = elementDescriptor;
            // Parameters are computed on the first getParameters call rather than in the
            // constructor, so building a macro does not walk its attributes.
            final NotNullLazyValue<FtlParameter[]> params = new NotNullLazyValue<FtlParameter[]>() {
                protected @NotNull FtlParameter[] compute() {
                    List<FtlParameter> allParams = new ArrayList<FtlParameter>();
                    for (XmlAttributeDescriptor descriptor : elementDescriptor.getAttributesDescriptors(null)) {
                        // Attributes with no declaration are left out: an element with three
                        // attribute descriptors, one of which has a null declaration, yields two
                        // parameters.
                        if (descriptor.getDeclaration() != null) {
                            allParams.add(new FtlCustomAttributeParameter(descriptor));
                        }
                    }
                    return allParams.toArray(new FtlParameter[allParams.size()]);
                }
            };
            myType = new FtlCallableType(true) {
                @Override
                public FtlParameter[] getParameters() {
                    return params.getValue();
                }
            };
        }

        @Override
        public PsiElement getNavigationElement() {
            return myElementDescriptor.getDeclaration();
        }

        @Override
        public FtlType getType() {
             // Builds a fresh composite on each call, joining the callable type with the type from
             // the superclass.
             return new FtlCompositeType(myType, super.getType());
        }
    }
}
