/*
 * Provides attribute-value reference metadata for the ICEfaces component library. It is loaded
 * once, at class initialization, from a single XML resource packaged next to this class. It never
 * supplies tag-value providers.
 */
package com.intellij.jsf.references.libraries.extensions.iceFaces;

import com.intellij.jsf.references.libraries.JsfComponentLibraryReferenceProvider;
import com.intellij.jsf.references.libraries.beans.JsfLoadHelper;
import com.intellij.jsf.references.libraries.beans.XmlAttrValueReferenceProviderBeanInfo;
import com.intellij.jsf.references.libraries.beans.XmlTagValueReferenceProviderBeanInfo;

import java.net.URL;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class IceFacesProvider implements JsfComponentLibraryReferenceProvider  {

    /**
     * Namespace URI that identifies this library's tags. No code in this class reads it.
     */
    public static String[] NAMESPACES = {
            "http://www.icesoft.com/icefaces/component"
    };

    /**
     * Loaded once when the class initializes, and then handed out unchanged by
     * getXmlAttrValueProviders.
     */
    private static final Set<XmlAttrValueReferenceProviderBeanInfo> ATTRIBUTES = JsfLoadHelper.getAttributes(getUrl("icefaces.xml"));

    @NotNull
    public Set<XmlTagValueReferenceProviderBeanInfo> getXmlTagValueProviders() {
        return Collections.emptySet();
    }

    @NotNull
    public Set<XmlAttrValueReferenceProviderBeanInfo> getXmlAttrValueProviders() {
        return ATTRIBUTES;
    }

    /**
     * The lookup is relative to this class's package, and yields null if the file is absent from
     * the classpath.
     */
    private static URL getUrl(final String resourceName) {
        return IceFacesProvider.class.getResource(resourceName);
    }
}
