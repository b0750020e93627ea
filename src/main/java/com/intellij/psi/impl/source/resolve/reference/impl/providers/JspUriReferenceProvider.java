/*
 * Resolves the taglib URI written in a JSP attribute value to its tag library descriptor file.
 * Each attribute value gets one UriReference covering the text between its first and last
 * characters. That reference resolves, and offers completion variants, through the JSP manager for
 * the containing JSP file, leaving out urn:jsptagdir: locations.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.codeInsight.daemon.XmlErrorMessages;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.resolve.reference.impl.CachingReference;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.NullableFunction;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class JspUriReferenceProvider extends PsiReferenceProvider {
	@NotNull
	public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
    if(element instanceof XmlAttributeValue) {
			// For the value text "a.tld" including its quotes (length 7), the range runs from 1 to
			// 6 and covers a.tld.
			PsiReference reference = new UriReference(element, 1, element.getTextLength() - 2);
      final PsiReference[] referenceArray = new PsiReference[]{reference};
      return referenceArray;
    }

    final PsiReference[] referenceArray = PsiReference.EMPTY_ARRAY;
    return referenceArray;
  }

	/**
	 * Offset and length are fixed at construction, while getCanonicalText reads the element's
	 * current text on each call.
	 */
	static class UriReference extends CachingReference {
		private final PsiElement myElement;
		private final int myOffset;
		private final int myLength;

		UriReference(PsiElement xmlAttributeValue, int offset, int length) {
			myElement = xmlAttributeValue;
			myOffset = offset;
			myLength = length;
		}

		public PsiElement getElement() {
			return myElement;
		}

		public String getUnresolvedMessagePattern() {
			return XmlErrorMessages.message("cannot.resolve.taglib.uri");
		}

    public TextRange getRangeInElement() {
      // The range is relative to the attribute value's own text.
      return new TextRange(myOffset,myOffset+myLength);
    }

    public PsiElement resolveInner(){
			String location = getCanonicalText();
			// Tag-directory URNs are not looked up as descriptor URIs, so they resolve to null
			// here.
			if (location.startsWith("urn:jsptagdir:")) return null;
			JspFile jspFile = JspPsiUtil.getJspFile(myElement.getContainingFile());
			return JspManager.getInstance(myElement.getProject()).getTldFileByUri(location, jspFile);
		}

		@NotNull
		public String getCanonicalText() {
			String text = myElement.getText().substring(myOffset, myOffset + myLength);
			return text;
		}

		/**
		 * Renaming does nothing and returns null; bindToElement below behaves the same way.
		 */
		public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
			return null;
		}

		public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
			return null;
		}

		@NotNull
		public Object[] getVariants() {
			JspFile jspFile = JspPsiUtil.getJspFile(myElement.getContainingFile());
			// mapNotNull drops every URI the function maps to null, so tag-directory URNs never
			// appear among the variants.
			final Object[] objects = ContainerUtil.mapNotNull(JspManagerImpl.getInstance(jspFile.getProject()).getPossibleTldUris(jspFile),
                                                        new NullableFunction<String, Object>() {
                                                          public Object fun(String s) {
                                                            return s.startsWith("urn:jsptagdir:") ? null : s;
                                                          }
                                                        }).toArray();
      return objects;
		}
	}

}
