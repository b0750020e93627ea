/*
 * Groups abstract converters for ORM descriptor values that name database objects. ResolverBase
 * keeps the DOM value as the raw string in both directions and builds one soft PSI reference per
 * value. Resolving, completion variants, messages and quick fixes are left to abstract methods
 * that each subclass supplies. The nested resolvers only fix the element type T, as catalog,
 * schema, table or column; the table and sequence resolvers also add a query for table variants.
 */
package com.intellij.javaee.model;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.util.TextRange;
import com.intellij.persistence.database.psi.DbCatalogElement;
import com.intellij.persistence.database.psi.DbColumnElement;
import com.intellij.persistence.database.psi.DbSchemaElement;
import com.intellij.persistence.database.psi.DbTableElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

import java.util.Collection;

/**
 * Converters of ORM descriptor values naming database objects (catalogs, schemas, tables,
 * sequences, columns): the value stays a string, and a reference resolves it in the data source.
 */
public class JavaeePersistenceORMResolveConverters {

  public abstract static class ResolverBase<T> extends Converter<String> implements CustomReferenceConverter<String> {
    /**
     * Identity conversion: the string is never parsed, so any text converts without error, even
     * one that names no database object, and checking it is left to the reference.
     */
    public String fromString(String s, ConvertContext context) {
      return s;
    }

    public String toString(String s, ConvertContext context) {
      return s;
    }

    /**
     * Builds the message for a name that does not resolve; getErrorMessage passes the raw value
     * straight through to it.
     */
    protected abstract String getUnresolvedMessage(String qName);

    /** The message for a name that does not resolve. */
    public String getErrorMessage(String s, ConvertContext context) {
      return getUnresolvedMessage(s);
    }

    protected abstract Object[] getReferenceVariants(ConvertContext context, GenericDomValue<String> element, TextRange rangeInElement);

    public abstract Collection<T> getReferenceVariantsCollection(ConvertContext context);

    public abstract ResolveResult[] multiResolveReference(String s, ConvertContext context);

    public abstract LocalQuickFix[] getQuickFixes(ConvertContext context);

    /**
     * Returns no references when the value has no string value; otherwise it returns one soft
     * reference on the element, with resolving and completion delegated to the abstract methods.
     */
    public PsiReference[] createReferences(final GenericDomValue<String> value, PsiElement element, final ConvertContext context) {
      if (value.getStringValue() == null) return PsiReference.EMPTY_ARRAY;
      return new PsiReference[]{new PsiReferenceBase<PsiElement>(element, true) {
        public PsiElement resolve() {
          // Reads the string value again on each resolve instead of capturing it, and keeps only
          // the first of several results; an empty result gives null.
          final ResolveResult[] results = multiResolveReference(value.getStringValue(), context);
          return results.length == 0 ? null : results[0].getElement();
        }

        public Object[] getVariants() {
          // Passes the reference's own range in the element, so the variants are computed for that
          // span.
          return getReferenceVariants(context, value, getRangeInElement());
        }
      }};
    }
  }

  public abstract static class CatalogResolver extends ResolverBase<DbCatalogElement> {
  }

  public abstract static class SchemaResolver extends ResolverBase<DbSchemaElement> {
  }

  public abstract static class TableResolver extends ResolverBase<DbTableElement> {
    public abstract Collection<DbTableElement> getTableVariants(ConvertContext context);
  }

  /**
   * Sequences are looked up as table elements, so this resolver shares the table element type and
   * the table-variant query.
   */
  public abstract static class SequenceResolver extends ResolverBase<DbTableElement> {
    public abstract Collection<DbTableElement> getTableVariants(ConvertContext context);
  }

  public abstract static class ColumnResolver extends ResolverBase<DbColumnElement> {
  }
}
