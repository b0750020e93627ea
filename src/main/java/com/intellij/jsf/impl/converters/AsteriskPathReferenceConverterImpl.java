package com.intellij.jsf.impl.converters;

import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.converters.model.AsteriskPathReferenceConverter;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.openapi.paths.PathReferenceProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.xml.ConvertContext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AsteriskPathReferenceConverterImpl extends AsteriskPathReferenceConverter {

    /**
     * Returns null when the string or the module is missing, or when the context has no reference
     * XML element. The asterisk tests use the trimmed string, but the untrimmed string is kept as
     * the path text.
     */
    @Override
    public PathReference fromString(@Nullable String s, ConvertContext context) {
        Module module = context.getModule();
        if (s != null && module != null) {
            XmlElement element = context.getReferenceXmlElement();
            if (element == null) {
                return null;
            }

            WebFacet facet = JavaeeFacetUtil.getInstance().getJavaeeFacet(context, WebFacet.ID);
            if (facet != null) {
                if (s.trim().equals("*")) {
                    return createSimpleAsteriskWebPath(s, facet);
                }

                if (s.trim().endsWith("*")) {
                    return createAsteriskWebPath(s, facet);
                }
            }

            PathReferenceManager manager = PathReferenceManager.getInstance();
            return manager.getPathReference(s, module, element);
        }
        return null;
    }

    private static PathReference createAsteriskWebPath(final String path, final WebFacet facet) {
        return new PathReference(path, PathReference.NULL_ICON) {
            public PsiElement resolve() {
                Project project = facet.getModule().getProject();
                VirtualFile vfile = WebDirectoryUtil.getWebDirectoryUtil(project).findVirtualFileByPath(path.substring(0, path.length() - 1), facet);
                return vfile == null ? null : PsiManager.getInstance(project).findDirectory(vfile);
            }
        };
    }

    private static PathReference createSimpleAsteriskWebPath(final String path, final WebFacet facet) {
        return new PathReference(path, PathReference.NULL_ICON) {
            @Nullable
            public PsiElement resolve() {
                // Web roots are tried in order, and roots with no file are skipped. The first one
                // that maps to a PSI directory wins; null means none qualified.
                List<WebRoot> webRoots = facet.getWebRoots();
                for (WebRoot webRoot : webRoots) {
                    VirtualFile vfile = webRoot.getFile();
                    if (vfile == null) {
                        continue;
                    }

                    PsiDirectory psiFile = PsiManager.getInstance(facet.getModule().getProject()).findDirectory(vfile);
                    if (psiFile != null) {
                        return psiFile;
                    }
                }
                return null;
            }
        };
    }

    @NotNull
    public PsiReference[] createReferences(@NotNull PsiElement psiElement, boolean b) {

        // The asterisk provider is handed to the manager here, and its createReferences fills the
        // list for asterisk paths.
        final PsiReference[] references = PathReferenceManager.getInstance().createReferences(psiElement, b,
                new PathReferenceProvider[]{myAsteriskProvider});
        assert references != null;
        return references;
    }

    /**
     * Uses the same first-usable-web-root rule as createSimpleAsteriskWebPath, but finds the
     * directory once, when the reference is built. The reference covers the element's default
     * range and offers no completion variants; null means no web root maps to a directory.
     */
    @Nullable
    private static PsiReferenceBase createSimpleAsteriskReference(final WebFacet facet, final PsiElement psiElement, final boolean soft) {
        final List<WebRoot> webRoots = facet.getWebRoots();
        for (final WebRoot webRoot : webRoots) {
            final VirtualFile vfile = webRoot.getFile();
            if (vfile == null) {
                continue;
            }

            final PsiDirectory psiFile = psiElement.getManager().findDirectory(vfile);
            if (psiFile != null) {
                return new PsiReferenceBase<PsiElement>(psiElement, soft) {
                    public PsiElement resolve() {
                        return psiFile;
                    }

                    @NotNull
                    public Object[] getVariants() {
                        return ArrayUtil.EMPTY_OBJECT_ARRAY;
                    }
                };
            }
        }
        return null;
    }

    @Nullable
    private static PsiReference createAsteriskReference(final String path, final PsiElement psiElement, final WebFacet facet, final boolean soft) {
        String name = psiElement.getText();

        int sep = path.lastIndexOf("/");
        if (sep < 0) {
            return null;
        }
        final String parentDirectory = path.substring(0, sep);
        final String asteriskTxt = path.substring(sep + 1);
        int index = name.indexOf(asteriskTxt);
        final TextRange range = new TextRange(index, index + asteriskTxt.length());

        // A segment that is only "*" (ignoring newlines and outer whitespace) resolves to the
        // parent directory itself. Any other segment becomes a filename pattern.
        if (asteriskTxt.replaceAll("\n", "").trim().equals("*")) {
            return new PsiReferenceBase<PsiElement>(psiElement, range, soft) {
                public PsiElement resolve() {
                    return WebDirectoryUtil.getWebDirectoryUtil(psiElement.getProject()).findFileByPath(parentDirectory, facet);
                }

                @NotNull
                public Object[] getVariants() {
                    return ArrayUtil.EMPTY_OBJECT_ARRAY;
                }
            };
        } else {
            // This branch is always soft, whatever the caller passed, so a pattern that matches no
            // file is not reported as unresolved.
            return new PsiPolyVariantReferenceBase<PsiElement>(psiElement, range, true) {
                @NotNull
                public ResolveResult[] multiResolve(boolean b) {
                    final VirtualFile vfile = WebDirectoryUtil.getWebDirectoryUtil(psiElement.getProject()).findVirtualFileByPath(parentDirectory, facet);
                    if (vfile != null && vfile.isDirectory()) {
                        List<ResolveResult> results = new ArrayList<ResolveResult>();
                        // Escapes brackets, carets, parentheses, braces and hyphens, then dots,
                        // and finally turns each asterisk into ".*". So "*.jsp" becomes the regex
                        // ".*\.jsp".
                        String escapedValue = asteriskTxt.replaceAll("([\\[\\]\\^\\(\\)\\{\\}\\-])", "\\\\$1");
                        escapedValue = escapedValue.replaceAll("\\.", "\\\\.");
                        escapedValue = escapedValue.replaceAll("\\*", "\\.\\*");
                        final Pattern pattern = Pattern.compile(escapedValue);
                        for (VirtualFile file : vfile.getChildren()) {
                            String childName = file.getName();
                            final Matcher matcher = pattern.matcher(childName);
                            // matches() requires the whole child name to fit the pattern, so
                            // "index.jsp" matches ".*\.jsp" but "index.jspx" does not. Each match
                            // that maps to a PSI file adds one result.
                            if (matcher.matches()) {
                                final PsiFile psiFile = psiElement.getManager().findFile(file);
                                if (psiFile != null) {
                                    results.add(new PsiElementResolveResult(psiFile));
                                }
                            }
                        }
                        final ResolveResult[] resolveResults = results.toArray(new ResolveResult[results.size()]);
                        assert resolveResults != null;
                        return resolveResults;
                    }
                    // A missing or non-directory parent yields no results, leaving the reference
                    // unresolved.
                    final ResolveResult[] resolveResults = new ResolveResult[0];
                    assert resolveResults != null;
                    return resolveResults;
                }

                @NotNull
                public Object[] getVariants() {
                    return ArrayUtil.EMPTY_OBJECT_ARRAY;
                }
            };
        }
    }

    /**
     * Returns the part of the element's text that its manipulator marks as the value range, or
     * null when no manipulator is registered for the element.
     */
    @Nullable
    private static String getValue(PsiElement element) {
        final ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(element);
        if (manipulator != null) {
            return manipulator.getRangeInElement(element).substring(element.getText());
        }
        return null;
    }

    /**
     * Used only by createReferences. It always returns false and contributes by adding at most one
     * reference to the list; getPathReference always returns null.
     */
    private final PathReferenceProvider myAsteriskProvider = new PathReferenceProvider() {

        public boolean createReferences(@NotNull PsiElement psiElement, @NotNull List<PsiReference> list, boolean b) {
            final String rawValue = getValue(psiElement);
            if (rawValue == null) {
                return false;
            }

            // The asterisk checks and the later path split all work on this trimmed value, not the
            // raw text.
            final String path = WebUtil.trimURL(rawValue);
            if (!path.contains("*")) {
                return false; //means the path does not match the pattern
            }

            // Example: for "a\b*" the last backslash comes before the asterisk, so the check
            // passes; for "a*\b" it comes after, and nothing is added.
            if (path.lastIndexOf("\\") >= path.lastIndexOf("*")) {
                // * is escaped, for instance: path = "C:/Ant\*.*"
                return false; //means the path does not match the pattern
            }

            final WebFacet facet = WebUtil.getWebFacet(psiElement);
            if (facet != null) {
                // References are built only when the facet has a root WebApp model.
                final WebApp webApp = facet.getRoot();
                if (webApp != null) {

                    PsiReference reference;
                    // Only the exact string "*" takes the web-root route. A pattern with no slash,
                    // such as "*.jsp", goes to createAsteriskReference, which returns null for it,
                    // so nothing is added.
                    if (path.equals("*")) {
                        reference = createSimpleAsteriskReference(facet, psiElement, b);
                    } else {
                        reference = createAsteriskReference(path, psiElement, facet, b);
                    }
                    if (reference != null) {
                        list.add(reference);
                    }
                }
            }

            return false;
        }

        @Nullable
        public PathReference getPathReference(@NotNull String path, @NotNull PsiElement element) {
            return null;
        }
    };
}
