/*
 * Injects JPQL into the text of an order-by tag in orm.xml when that tag sits under a to-many
 * relation attribute whose second ancestor is an entity element. The pattern saves the matched
 * relation attribute, which is wrapped in a JpaScopeModel and stored on the host. The whole
 * trimmed text then becomes a single injection place, prefixed with the same synthetic "select o
 * from a b order by " used for Java.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.DomPatterns;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ProcessingContext;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OrderByInXmlInjector implements MultiHostInjector {
  /**
   * Holds the to-many relation attribute saved by the pattern so a scope model can be built from
   * it.
   */
  private static final Key<RelationAttributeBase.AnyToManyBase> ATTRIBUTE_KEY = Key.create("QlEntity");
  /**
   * Matches non-empty XML text inside an order-by tag with a non-empty value, whose parent is a
   * to-many relation attribute and whose second ancestor (entity > attributes > relation) is an
   * Entity.
   */
  private static final ElementPattern XML_PATTERN = XmlPatterns.xmlText().notEmpty().withParent(
    DomPatterns.tagWithDom("order-by", DomPatterns.genericDomValue().withStringValue(StandardPatterns.string().longerThan(0)).withParent(
      DomPatterns.domElement(RelationAttributeBase.AnyToManyBase.class).save(ATTRIBUTE_KEY).withSuperParent(2, DomPatterns.domElement(Entity.class)))));

  public void getLanguagesToInject(@NotNull final MultiHostRegistrar registrar, @NotNull final PsiElement host) {
    final PsiElement element = CompletionUtil.getOriginalOrSelf(host);
    final ProcessingContext matchingContext = new ProcessingContext();
    if (XML_PATTERN.getCondition().accepts(element, matchingContext)) {
      host.putUserData(QlFile.PERSISTENCE_MODEL_KEY, new JpaScopeModel(matchingContext.get(ATTRIBUTE_KEY)));
      registrar.startInjecting(JpqlLanguage.JPQL);
      // A strip of 0 applies because XML text has no quotes, so only leading whitespace is cut; "
      // name" (length 6) gives the range (2,6).
      registrar.addPlace("select o from a b order by ", null, (PsiLanguageInjectionHost)host, getTrimmedRange(host, 0));
      registrar.doneInjecting();
    }
  }

  /**
   * Works the same as the Java injector's helper; with strip 0, stripRight is the full text
   * length.
   */
  private static TextRange getTrimmedRange(final PsiElement host, final int strip) {
    final int stripRight = host.getTextLength() - strip;
    final String text = host.getText();
    final String substring = text.substring(strip, stripRight).trim();
    return new TextRange(text.indexOf(substring, strip), stripRight);
  }

  @NotNull
  public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    // Limits calls to XmlText hosts, which matches the pattern's first check.
    return Collections.singletonList(XmlText.class);
  }
}
