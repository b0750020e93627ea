/*
 * Provides attribute-value reference metadata for the OpenFaces component library. It is read
 * once, during class initialization, from one XML resource stored beside this class. The set of
 * tag-value providers is always empty.
 */
package com.intellij.jsf.references.libraries.extensions.openfaces;

import com.intellij.jsf.references.libraries.JsfComponentLibraryReferenceProvider;
import com.intellij.jsf.references.libraries.beans.JsfLoadHelper;
import com.intellij.jsf.references.libraries.beans.XmlAttrValueReferenceProviderBeanInfo;
import com.intellij.jsf.references.libraries.beans.XmlTagValueReferenceProviderBeanInfo;

import java.net.URL;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class OpenFacesProvider implements JsfComponentLibraryReferenceProvider  {

    /**
     * Namespace URI under which this library's tags appear. No code in this class reads the array.
     */
    public static String[] NAMESPACES = {
            "http://openfaces.org/"
    };

    /**
     * Computed once, in the static initializer. Every caller of getXmlAttrValueProviders receives
     * this same set.
     */
    private static final Set<XmlAttrValueReferenceProviderBeanInfo> ATTRIBUTES = JsfLoadHelper.getAttributes(getUrl("openfaces.xml"));

    @NotNull public Set<XmlTagValueReferenceProviderBeanInfo> getXmlTagValueProviders() {
        return Collections.emptySet();
    }
    @NotNull public Set<XmlAttrValueReferenceProviderBeanInfo> getXmlAttrValueProviders() {
        return ATTRIBUTES;
    }

    /**
     * The name is resolved against this class's package through Class.getResource, which returns
     * null for a missing file.
     */
    private static URL getUrl(final String resourceName) {
        return OpenFacesProvider.class.getResource(resourceName);
    }
}
