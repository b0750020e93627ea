/*
 * Supplies references for the text inside faces-config-style XML tags. A property-name tag gets a
 * method reference whose class comes from the managed-bean-class child of the tag's grandparent. A
 * property-class tag gets a type reference whose expected type is the single parameter type of the
 * method that the sibling property-name reference resolves to. So resolving property-class depends
 * on property-name resolving, which in turn depends on managed-bean-class.
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.MethodPropertyReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.XmlValueReference;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfXmlTagReferencesProvider extends PsiReferenceProvider {

  @NonNls private static final String PROPERTY_NAME_TAG_NAME = "property-name";
  @NonNls private static final String MANAGED_BEAN_NAME_TAG_NAME = "managed-bean-name";
  @NonNls private static final String PROPERTY_CLASS_TAG_NAME = "property-class";

  /**
   * Names this provider is registered for; managed-bean-name is listed, but getReferencesByElement
   * gives no reference for it.
   */
  public String[] getTagNames() {
    return new String[]{PROPERTY_NAME_TAG_NAME, PROPERTY_CLASS_TAG_NAME, MANAGED_BEAN_NAME_TAG_NAME};
  }

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // Dispatch is on the local name, so a namespace prefix on the tag does not matter; any other
    // tag, or a non-tag element, falls through to an empty array.
    if (element instanceof XmlTag) {
      String localName = ((XmlTag)element).getLocalName();
      if (PROPERTY_NAME_TAG_NAME.equals(localName)) {
        final PsiReference[] references = {new JsfPropertyReference(element)};
        if (references != null) return references;
      } else if (PROPERTY_CLASS_TAG_NAME.equals(localName)) {
        final PsiReference[] references = {new JSFPropertyTypeReference((XmlTag)element)};
        if (references != null) return references;
      }
    }
    final PsiReference[] references1 = PsiReference.EMPTY_ARRAY;
    if (references1 != null) return references1;
    throw new IllegalStateException("@NotNull method com/intellij/jsf/references/JsfXmlTagReferencesProvider.getReferencesByElement must not return null");
  }

  /**
   * Reference over the value of a property-class tag; rename and bind return null without editing
   * the tag.
   */
  static class JSFPropertyTypeReference extends XmlValueReference {
    protected JSFPropertyTypeReference(XmlTag element) {
      super(element);
    }

    @Nullable
    public PsiElement resolve() {
      String canonicalText = getCanonicalText();
      // int and double resolve to the tag itself, so they are never flagged, and so does any text
      // when no expected type can be derived. Otherwise only an exact match counts: for a String
      // parameter the expected name is "java.lang.String", so "String" resolves to null.
      if (canonicalText.equals("int") || canonicalText.equals("double")) return myTag;
      String methodType = getMethodTypeString(getMyMethodType());
      if (methodType == null || canonicalText.equals(methodType)) return myTag;

      return null;
    }

    /**
     * A resolvable class type is named by its class's qualified name, which leaves out type
     * arguments; primitives, arrays and unresolvable classes fall back to the type's canonical
     * text.
     */
    private static String getMethodTypeString(final PsiType myMethodType) {
      if (myMethodType == null) return null;

      if (myMethodType instanceof PsiClassType) {
        final PsiClass psiClass = ((PsiClassType)myMethodType).resolve();
        if (psiClass != null) {
          return psiClass.getQualifiedName();
        }
      }
      return myMethodType.getCanonicalText();
    }

    public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
      return null;
    }

    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
      if (element == null) {
        throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jsf/references/JsfXmlTagReferencesProvider$JSFPropertyTypeReference.bindToElement must not be null");
      }
      return null;
    }

    @NotNull
    public Object[] getVariants() {
      // Completion offers at most one item, the expected type, and the policy gives the user a
      // chance to type over it rather than having it inserted outright.
      String type = getMethodTypeString(getMyMethodType());
      if (type != null) {
        final LookupElement[] lookupElements = {AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE.applyPolicy(LookupElementBuilder.create(type))};
        if (lookupElements != null) return lookupElements;
      } else {
        final Object[] objects = EMPTY_ARRAY;
        if (objects != null) return objects;
      }
      throw new IllegalStateException("@NotNull method com/intellij/jsf/references/JsfXmlTagReferencesProvider$JSFPropertyTypeReference.getVariants must not return null");
    }

    /**
     * Looks at the first property-name tag under the same parent and scans its references from
     * index 2 on. It returns at the first JsfPropertyReference that resolves to a method. That
     * method must take exactly one parameter, whose type is returned; zero or several parameters,
     * or any missing link, give null, which resolve treats as accept-anything.
     */
    private PsiType getMyMethodType() {
      PsiElement parent = myTag.getParent();
      if (!(parent instanceof XmlTag)) return null;
      XmlTag tag = ((XmlTag)parent).findFirstSubTag(PROPERTY_NAME_TAG_NAME);
      if (tag == null) return null;
      final PsiReference[] references = tag.getReferences();
      if (references.length > 2) {
        for (int i = 2; i < references.length; i++) {
          PsiReference reference = references[i];
          if (reference instanceof JsfPropertyReference) {
            JsfPropertyReference propertyReference = (JsfPropertyReference)reference;
            final PsiElement psiElement = propertyReference.resolve();
            if (psiElement instanceof PsiMethod) {
              final PsiParameter[] parameters = ((PsiMethod)psiElement).getParameterList().getParameters();
              if (parameters.length == 1) {
                return parameters[0].getType();
              } else {
                return null;
              }
            }
          }
        }
      }
      return null;
    }
  }

  /**
   * Method reference over the property-name value; the range is computed from the tag's value text
   * range and recomputed after a rename, so it keeps matching the edited text.
   */
  static class JsfPropertyReference extends MethodPropertyReference {
    /**
     * Field initializers run after super(...), so myElement is already set by the superclass
     * constructor when this is evaluated.
     */
    private TextRange myRange = ElementManipulators.getValueTextRange((XmlTag)myElement);

    public JsfPropertyReference(final PsiElement element) {
      super(element, false);
    }

    protected PsiElement getClassReferencesElement() {
      final PsiElement beanName = myElement.getParent();
      if (beanName == null) return null;
      final PsiElement managedBean = beanName.getParent();
      if (!(managedBean instanceof XmlTag)) return null;
      return ((XmlTag)managedBean).findFirstSubTag("managed-bean-class");
    }

    @Nullable
    public PsiElement resolve() {
      PsiElement resolve = super.resolve();
      // When neither the method nor the bean class resolves, the reference resolves to its own tag
      // and counts as resolved; null is returned only when the class resolves but no method is
      // found.
      if (resolve == null && resolveClass() == null) return myElement;
      return resolve;
    }

    public TextRange getRangeInElement() {
      return myRange;
    }

    @NotNull
    public String getCanonicalText() {
      String text = myRange.substring(myElement.getText());
      if (text == null) {
        throw new IllegalStateException("@NotNull method com/intellij/jsf/references/JsfXmlTagReferencesProvider$JsfPropertyReference.getCanonicalText must not return null");
      }
      return text;
    }

    public PsiElement handleElementRename(String _newElementName) throws IncorrectOperationException {
      final PsiElement psiElement = super.handleElementRename(_newElementName);
      // Renaming rewrites the tag text, so the stored range must be recomputed or getCanonicalText
      // would cut the wrong substring.
      myRange = ElementManipulators.getValueTextRange(myElement);
      return psiElement;
    }

  }
}
