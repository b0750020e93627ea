/*
 * Collects the variables visible to an EL expression in a JSP or JSPX file and handles the comment
 * annotations that declare such variables. processImplicitVariables feeds a processor in a fixed
 * order: first the standard implicit objects, then the prefixes of taglibs that define functions,
 * then whatever ELResolveUtil.walkFromContext finds from the starting tag. It stops as soon as the
 * processor returns false. Variables also come from setAttribute calls in the JSP's Java class and
 * from "@elvariable" comments, and the same comment pattern drives the references, the filter and
 * the name lookup used by the descriptor class.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.CommonReferenceProviderTypes;
import com.intellij.psi.JavaRecursiveElementVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ClassFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.ElementFilterBase;
import com.intellij.psi.impl.source.jsp.JspImplUtil;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspCommentImpl;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.BasicAttributeValueReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ConstantFunction;
import com.intellij.util.NotNullFunction;
import com.intellij.xml.XmlNSDescriptor;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspElVariablesProvider extends ElVariablesProvider {

  /**
   * Gives every tag-declared variable the type text java.lang.Object, whatever the tag is; it is
   * passed to walkFromContext for that purpose.
   */
  public static final NotNullFunction<XmlTag,String> DEFAULT_JSP_VAR_TYPE_PROVIDER =
    new ConstantFunction<XmlTag,String>("java.lang.Object");

  private static final Key<CachedValue<Map<String,JspImplicitVariable>>> EL_IMPLICIT_VARS_MAP = Key.create("el implicit vars");

  /**
   * Table of the implicit objects, tied to the EL_IMPLICIT_VARS_MAP key under which ELResolveUtil
   * keeps the map it builds. The static block adds the ten standard EL objects, each with the type
   * text it resolves to, for example param to java.lang.String and paramValues to
   * java.lang.String[].
   */
  private static final ELResolveUtil.VariableInfoData ourData = new ELResolveUtil.VariableInfoData(EL_IMPLICIT_VARS_MAP);
  static {
    ourData.add( "pageScope", "java.lang.Object", true );
    ourData.add( "requestScope", "java.lang.Object", true );
    ourData.add( "sessionScope", "java.lang.Object", true );
    ourData.add( "applicationScope", "java.lang.Object", true );
    ourData.add( "param", "java.lang.String", true );
    ourData.add( "paramValues", "java.lang.String[]", true );
    ourData.add( "header", "java.lang.String", true );
    ourData.add( "headerValues", "java.lang.String[]", true );
    ourData.add( "cookie", "javax.servlet.http.Cookie", true );
    ourData.add( "initParam", "java.lang.String", true );
  }

  /**
   * A false result means the processor asked to stop, and it is passed straight back so the
   * callers stop too.
   */
  @Override
  public boolean processImplicitVariables(@NotNull PsiElement lastLeftElement,
                                          @NotNull ELExpressionHolder holder,
                                          @NotNull ELElementProcessor processor) {
    PsiFile file = holder.getContainingFile();

    // Returns true for non-JSP files so that other providers are still consulted.
    if (!(file instanceof JspFile)) return true;

    final Map<String, JspImplicitVariable> map = createOrGetPredefinedVariablesMap(file);

    // The standard implicit objects are offered first, so the processor sees them before any name
    // found from the tag context.
    for (JspImplicitVariable var : map.values()) {
      if (!processor.processVariable(var)) return false;
    }

    // The tag may be null, and then the prefix loop is skipped and the null is handed on to
    // walkFromContext.
    XmlTag current = ELResolveUtil.getParentTagToStartResolving(lastLeftElement, holder);
    if (current != null) {
      String[] namespaces = current.knownNamespaces();
      for (String url : namespaces) {
        XmlNSDescriptor nsDescriptor = current.getNSDescriptor(url, true);
        // Only taglibs whose descriptor declares at least one function contribute a prefix, since
        // a prefix is only useful in EL as a function qualifier such as fn:length.
        if (nsDescriptor instanceof TldDescriptor && ((TldDescriptor)nsDescriptor).getFunctionsCount() > 0) {
          String prefix = current.getPrefixByNamespace(url);
          if (StringUtil.isNotEmpty(prefix) && !processor.processNSPrefix(prefix)) return false;
        }
      }
    }

    return ELResolveUtil.walkFromContext(current, processor, DEFAULT_JSP_VAR_TYPE_PROVIDER, holder);
  }

  /**
   * Builds the map of the implicit objects in ourData, or reuses a cached one, by delegating to
   * ELResolveUtil with this provider's table.
   */
  private static Map<String, JspImplicitVariable> createOrGetPredefinedVariablesMap(PsiFile file) {
    return ELResolveUtil.createOrGetPredefinedVariablesMapImpl(file, ourData);
  }

  /**
   * Walks the Java class generated for the JSP and adds one variable for each call of the form
   * request.setAttribute("user", u) or pageContext.setAttribute("user", u). The variable takes its
   * name from the quoted literal and its type from the second argument, so this call gives a
   * variable named user with u's type, declared at the literal.
   */
  static void collectVariablesFromFile(final JspFile jspFile, final List<JspImplicitVariable> vars) {
    jspFile.getJavaClass().accept(
      new JavaRecursiveElementVisitor() {
        @Override public void visitMethodCallExpression(PsiMethodCallExpression expression) {
          // The super call comes first so that calls nested inside this call's arguments are
          // visited as well.
          super.visitMethodCallExpression(expression);
          PsiReferenceExpression methodExpression = expression.getMethodExpression();
          if ("setAttribute".equals(methodExpression.getReferenceName())) {
            PsiExpression qualifier = methodExpression.getQualifierExpression();
            if (qualifier != null) {
              final String qualiferText = qualifier.getText();
              // The receiver is matched by its source text, so only the bare names request and
              // pageContext qualify.
              if (("request".equals(qualiferText) || "pageContext".equals(qualiferText))) {
                PsiExpression[] expressions = expression.getArgumentList().getExpressions();
                // Calls whose first argument is not a literal, or that do not have exactly two
                // arguments, are skipped; so is a call whose value type cannot be computed.
                if (expressions.length == 2 && expressions[0] instanceof PsiLiteralExpression) {
                  final PsiType type = expressions[1].getType();
                  if (type != null) {
                    vars.add(
                      new JspImplicitVariableImpl(
                        jspFile,
                        StringUtil.stripQuotesAroundValue(expressions[0].getText()),
                        type,
                        expressions[0],
                        "NESTED"
                      ));
                  }
                }
              }
            }
          }
        }
      }
    );

  }

  @NonNls private static final String ELVAR = "@elvar";
  @NonNls private static final Pattern ourVarCommentAnnotationPattern = Pattern.compile("@elvariable id=\"(.+)\" type=\"(.*)\"");

  /**
   * Adds a variable for each annotation comment among the direct children of current. The name
   * comes from the id and the type is built from the type text in the context of the file. A JSP
   * comment is always checked, while a plain XML comment is checked only when the tag is in a JSPX
   * file.
   */
  static void addVarsFromComments(final XmlTag current, final List<JspImplicitVariable> resultVars) {
    current.acceptChildren(
      new XmlElementVisitor() {
        public void visitXmlComment(final XmlComment comment) {
          final IElementType tokenType = comment.getTokenType();
          boolean xmlCommentProcessed = false;
          // The assignment runs only for XML comments, so xmlCommentProcessed is true just for an
          // XML comment in JSPX, and it selects the <!-- --> delimiters below.
          if (tokenType == JspTokenType.JSP_COMMENT ||
              tokenType == XmlElementType.XML_COMMENT && (xmlCommentProcessed = (current.getLanguage() == StdLanguages.JSPX))
          ) {
            final String text = getTextToMatch(comment.getText(), xmlCommentProcessed);
            // The stripped text must begin with "@elvar" with no leading space; otherwise the
            // pattern is not tried.
            if (text.startsWith(ELVAR)) {
              final Matcher matcher = ourVarCommentAnnotationPattern.matcher(text);

              if (matcher.matches()) {
                resultVars.add(
                    new JspImplicitVariableImpl(
                        current,
                        matcher.group(1),
                        JspImplUtil.buildTypeFromTypeString(
                            matcher.group(2),
                            comment,
                            current.getContainingFile()
                        ),
                        comment,
                        "NESTED"
                    )
                );
              }
            }
          }
          else {
            // Any other comment is searched through its children with this same visitor.
            comment.acceptChildren(this);
          }
        }
      }
    );
  }

  private static String getTextToMatch(final String fullCommentText, boolean xmlCommentProcessed) {
    final String commentStart = xmlCommentProcessed ? "<!--" : "<%--";
    final String commentEnd = xmlCommentProcessed ? "-->" : "--%>";
    if (fullCommentText.length() < commentStart.length() + commentEnd.length()) {
      return fullCommentText;
    }

    return fullCommentText.substring(commentStart.length(), fullCommentText.length() - commentEnd.length());
  }

  /**
   * Reference covering the id in an annotation comment. It resolves to the comment itself, so the
   * comment acts as the declaration of the variable, and it offers no completion variants.
   */
  private static class MyCommentReference extends BasicAttributeValueReference {
    public MyCommentReference(final XmlComment comment, final TextRange range) {
      super(comment, range);
    }

    @Override
    @Nullable
    public PsiElement resolve() {
      return getElement();
    }

    @NotNull
    public Object[] getVariants() {
      return ArrayUtil.EMPTY_OBJECT_ARRAY;
    }

    @Override
    public boolean isSoft() {
      return true;
    }
  }

  public static PsiReference[] getReferencesFromComment(XmlComment comment) {
    final String fullCommentText = comment.getText();
    // The search starts at index 4, past the opening delimiter.
    if (fullCommentText.indexOf(ELVAR, 4) == -1) return PsiReference.EMPTY_ARRAY;

    // This flag is passed as xmlCommentProcessed, so a JspCommentImpl is stripped with the <%--
    // --%> delimiters and any other comment with the <!-- --> ones.
    final boolean jsp = !(comment instanceof JspCommentImpl);
    final String text = getTextToMatch(fullCommentText, jsp);
    final Matcher matcher = ourVarCommentAnnotationPattern.matcher(text);

    if (matcher.matches()) {
      final JavaClassReferenceProvider classReferenceProvider = (JavaClassReferenceProvider)CommonReferenceProviderTypes.
        getInstance(comment.getProject()).getClassReferenceProvider();
      String qualifiedName = matcher.group(2);
      // Matcher offsets are counted in the stripped text, and both opening delimiters are four
      // characters long, so adding 4 turns them into offsets in the comment. For example, id at
      // stripped offset 16 becomes 20.
      PsiReference[] refs = classReferenceProvider.getReferencesByString(qualifiedName, comment, matcher.start(2) + 4);

      final MyCommentReference selfReference = new MyCommentReference(
        comment,
        new TextRange(matcher.start(1) + 4, matcher.end(1) + 4)
      );
      return ArrayUtil.append(refs, selfReference, PsiReference.class);
    }

    return PsiReference.EMPTY_ARRAY;
  }

  public static ElementFilter getImplicitVarDescriptor() {
    return new AndFilter(
        new ClassFilter(XmlComment.class), new ElementFilterBase<XmlComment>(XmlComment.class) {
          @Override
          protected boolean isElementAcceptable(final XmlComment xmlComment, final PsiElement parentElement) {
            return xmlComment.getText().indexOf(ELVAR) != -1;
          }
        }
    );
  }

  /**
   * Returns the id of an annotation comment, or null when the stripped text does not match the
   * pattern.
   */
  public static String getImplicitVariableName(final XmlComment comment) {
    final String text = getTextToMatch(comment.getText(),!(comment instanceof JspCommentImpl));
    final Matcher matcher = ourVarCommentAnnotationPattern.matcher(text);
    return matcher.matches() ? matcher.group(1) : null;
  }
}
