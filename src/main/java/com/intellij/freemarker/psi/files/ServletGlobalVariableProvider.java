/*
 * Supplies the global variables that a servlet environment gives FreeMarker templates, but only
 * for files in a module with a web facet. It collects the module's possible TLD files into one
 * JspTaglibs variable, adding a taglib namespace sub-variable for each tag library's URI and
 * another for each web-root-relative path of its file. Each namespace wraps an
 * FtlXmlNamespaceType, so the library's tags resolve as macros. The result also holds the
 * Application, Session, RequestParameters and Request hash models.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlCustomVariable;
import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.XmlNSDescriptor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ServletGlobalVariableProvider extends FtlGlobalVariableProvider {

    @NonNls
    private static final String JSP_TAGLIBS = "JspTaglibs";

    @NotNull
    public List<? extends FtlVariable> getGlobalVariables(final FtlFile file) {
        // With no web facet there are no taglibs or servlet scopes, so the list is empty.
        final WebFacet facet = JavaeeFacetUtil.getInstance().getJavaeeFacet(file, WebFacet.ID);
        if (facet == null) {
            return Collections.emptyList();
        } else {
            // The empty braces create an anonymous subclass, giving a container that gathers one
            // sub-variable per URI or path.
            final FtlCustomVariable taglibs = new FtlCustomVariable(JSP_TAGLIBS, file) {
            };
            final JspManager jspManager = JspManager.getInstance(file.getProject());
            for (final XmlFile xmlFile : jspManager.getPossibleTldFiles(facet.getModule())) {
                final XmlDocument document = xmlFile.getDocument();
                // TLD files with no document, no namespace descriptor or no taglib URI are skipped
                // entirely, with no sub-variable for either the URI or the path.
                if (document == null) continue;
                final XmlNSDescriptor descriptor = (XmlNSDescriptor) document.getMetaData();
                if (descriptor == null) continue;
                final String uri = jspManager.getTaglibUri(xmlFile);
                if (uri == null) continue;
                PsiElement declaration = descriptor.getDeclaration();
                // Falls back to the TLD file itself when the descriptor has no declaration, so
                // navigation still has a target.
                if (declaration == null) declaration = xmlFile;
                taglibs.addSubVariable(new FtlTaglibNamespace(uri, descriptor, declaration));
                final VirtualFile vFile = xmlFile.getVirtualFile();
                if (vFile == null) continue;
                for (WebRoot webRoot : facet.getWebRoots(true)) {
                    final VirtualFile root = webRoot.getFile();
                    // The strict ancestor check (true) accepts only files below a web root, not
                    // the root itself. A TLD under several web roots gets one path entry for each.
                    if (root == null || !VfsUtil.isAncestor(root, vFile, true))
                        continue;
                    final String relPath = VfsUtilCore.getRelativePath(vFile, root, '/');
                    if (relPath == null) continue;
                    // A TLD at WEB-INF/tags.tld under a web root is registered as
                    // "/WEB-INF/tags.tld" alongside its declared URI, so either key reaches the
                    // same namespace.
                    taglibs.addSubVariable(new FtlTaglibNamespace("/" + relPath, descriptor, declaration));
                }
            }
            return Arrays.asList(
                    taglibs,
                    new FtlLightVariable("Application", file, "freemarker.ext.servlet.ServletContextHashModel"),
                    new FtlLightVariable("Session", file, "freemarker.ext.servlet.HttpSessionHashModel"),
                    new FtlLightVariable("RequestParameters", file, "freemarker.ext.servlet.HttpRequestParametersHashModel"),
                    new FtlLightVariable("Request", file, "freemarker.ext.servlet.HttpRequestHashModel")
            );
        }
    }

    /**
     * One tag library under a single URI or path key. Its type adds the library's tags as macros
     * to the base variable type.
     */
    private static class FtlTaglibNamespace extends FtlCustomVariable {

        private final PsiElement myDeclaration;

        private final FtlXmlNamespaceType myType;

        public FtlTaglibNamespace(@NotNull String uri, XmlNSDescriptor descriptor, PsiElement declaration) {
            super(uri, declaration);
            myDeclaration = declaration;
            this.myType = new FtlXmlNamespaceType(descriptor);
        }

        @Override
        public PsiElement getNavigationElement() {
            return myDeclaration;
        }

        @Override
        public FtlType getType() {
             return new FtlCompositeType(myType, super.getType());
        }
    }
}
