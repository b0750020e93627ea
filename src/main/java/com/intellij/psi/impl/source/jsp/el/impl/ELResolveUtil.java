/*
 * Resolves names inside EL expressions in JSP and XML files. For a given EL element it finds the
 * expression that qualifies it, turns that qualifier into a Java type, and passes candidate
 * variables, bean methods or properties-file entries to an ELElementProcessor until the processor
 * returns false. Unqualified names go through processEmptyContext, which asks a context provider
 * or the registered variable providers. walkFromContext finds tag-declared variables by climbing
 * the XML tree, scanning earlier sibling tags and then included files. Per-tag and per-file
 * variable lists are cached on the PSI elements and recomputed when the file or the Java structure
 * changes. A thread-local set of visited files keeps the walk through included files from
 * re-entering a file.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.jsp.impl.ExtendedTEI;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.jsp.impl.JspElementDescriptorEx;
import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.PropertiesFileProcessor;
import com.intellij.lang.properties.PropertiesReferenceManager;
import com.intellij.lang.properties.PropertiesUtil;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataCache;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.impl.source.PsiClassReferenceType;
import com.intellij.psi.impl.source.jsp.JspImplUtil;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.jsp.el.ELContextProvider;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.jsp.el.ELCallExpression;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELSliceExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.NotNullFunction;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlElementDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ELResolveUtil {
  /**
   * Key under which ourCachedELVarsCache stores the combined variable list of a tag. That list is
   * either the TagExtraInfo variables or, failing those, the comment, var and varStatus variables.
   */
  private static final Key<CachedValue<List<JspImplicitVariable>>> EL_VARS_MAP = Key.create("el vars");
  /**
   * Separate key for the list built only from the tag's TagExtraInfo, so the two lists are cached
   * side by side on the same tag.
   */
  private static final Key<CachedValue<List<JspImplicitVariable>>> EL_TEI_VARS_MAP = Key.create("el vars");

  /**
   * getContextType reads this user data for a resolved element that is neither an expression, a
   * method nor a variable.
   */
  public static Key<PsiType> EL_VARS_TYPE = Key.create("el var type");
  public static Key<FunctionDescriptor> EL_FUNCTION_DESCRIPTOR = Key.create("el function descriptor");
  /**
   * evaluate uses this package name to detect servlet API classes and replace them with an HTTP
   * implementation before listing members.
   */
  @NonNls private static final String SERVLET_PACKAGE = "javax.servlet";
  @NonNls private static final String WRAPPER_CLASS_SUFFIX = "Wrapper";
  /**
   * The trailing dot makes the startsWith test in evaluate match only classes inside this package,
   * not a package that merely shares the prefix.
   */
  @NonNls private static final String SERVLET_HTTP_PACKGE = "javax.servlet.http.";
  @NonNls public static final String VALUE_ATTRIBUTE_NAME = "value";
  /**
   * The resolver stores this substitutor on a PsiMethod when it picks the method, and
   * getContextType reads it back to substitute generics in the return type. Each new resolution of
   * the same method overwrites the value.
   */
  public static final Key<PsiSubstitutor> SUBSTITUTOR = Key.create("substitutor");
  @NonNls private static final String VAR_STATUS_ATTR_NAME = "varStatus";
  /**
   * For the forTokens and forEach tags, the var attribute declares a NESTED variable instead of an
   * AT_BEGIN one.
   */
  @NonNls static final String FOR_TOKENS_TAG_NAME = "forTokens";
  @NonNls static final String FOR_EACH_TAG_NAME = "forEach";
  /**
   * getProviders always appends this built-in JSP provider after the extension-point providers.
   */
  private static final JspElVariablesProvider ourJspElVariablesProvider = new JspElVariablesProvider();
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil");
  /**
   * Per-thread set of JSP files whose include tree walkFromContext is walking right now. A file is
   * added before its walk and removed in a finally block, so an include cycle is detected instead
   * of recursing.
   */
  private static final ThreadLocal<Set<PsiFile>> VISITED = new ThreadLocal<Set<PsiFile>>(){
        protected Set<PsiFile> initialValue() {
          return new HashSet<PsiFile>();
        }
      };

  private ELResolveUtil() {
  }

  /**
   * Caches, per tag, the variables declared by its descriptor's TagExtraInfo. The list is null
   * when there is no extra info or no VariableInfo, and ourCachedELVarsCache reads that null as
   * "fall back to attribute variables".
   */
  private static final UserDataCache<CachedValue<List<JspImplicitVariable>>, XmlTag, Object> ourCachedTeiVarsCache =
    new UserDataCache<CachedValue<List<JspImplicitVariable>>, XmlTag, Object>() {
    protected CachedValue<List<JspImplicitVariable>> compute(final XmlTag tag, Object p) {
    return  CachedValuesManager.getManager(tag.getProject()).createCachedValue(new CachedValueProvider<List<JspImplicitVariable>>() {
      public Result<List<JspImplicitVariable>> compute() {
        List<JspImplicitVariable> resultVars = null;

        XmlElementDescriptor descriptor = tag.getDescriptor();
        PsiFile psiFile = tag.getContainingFile().getOriginalFile();
        VirtualFile file = psiFile.getVirtualFile();
        // The TagExtraInfo is looked up for the module that holds the original file. A file with
        // no VirtualFile, such as an in-memory copy, gets none.
        TagExtraInfo extraInfo = descriptor instanceof JspElementDescriptorEx && file != null ?
                                 ((JspElementDescriptorEx)descriptor).getExtraInfo(ProjectRootManager.getInstance(psiFile.getProject()).getFileIndex().getModuleForFile(file)):
                                 null;
        final VariableInfo[] info = extraInfo != null ?
                                    extraInfo.getVariableInfo(JspImplUtil.getTagData(tag)):
                                    null;

        // With zero VariableInfo entries resultVars stays null rather than empty, and that null
        // drives the fallback described above.
        if (info != null && info.length > 0) {
          resultVars = new SmartList<JspImplicitVariable>();

          for (int i = 0; i < info.length; ++i) {
            if (info[i] != null) {
              PsiElement identifierForVariable = null;
              if(extraInfo instanceof ExtendedTEI) {
                identifierForVariable = ((ExtendedTEI)extraInfo).getIdentifierForVariable(info[i],tag);
              }
              // A VariableInfo without a class name gives a variable typed as java.lang.Object.
              final String className = info[i].getClassName() != null ? info[i].getClassName():"java.lang.Object";
              PsiType type = JspImplUtil.buildTypeFromTypeString(className,tag,psiFile);

              // The JSP scope constants are NESTED = 0, AT_BEGIN = 1 and AT_END = 2. So 1 and 2
              // become range strings, and NESTED passes a null range. The declaration is the
              // TEI-supplied identifier if there is one, otherwise the tag.
              resultVars.add(
                  new JspImplicitVariableImpl(
                    psiFile,
                    info[i].getVarName(),
                    type,
                    identifierForVariable != null ? identifierForVariable:tag,
                    info[i].getScope()==1?"AT_BEGIN":info[i].getScope()==2?"AT_END":null
                  )
              );
            }
          }
        }
        // The list is recomputed when the descriptor's dependencies, the file, the JSP roots or
        // the Java structure change.
        return new Result<List<JspImplicitVariable>>(
          resultVars,
          new Object[] {
            descriptor != null ? descriptor.getDependences() : ArrayUtil.EMPTY_OBJECT_ARRAY,
            psiFile,
            JspManagerImpl.getInstance(psiFile.getProject()).getRootsModificationTracker(),
            PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT
          }
        );
      }
      }, false);
    }
  };

  @NonNls static final String ITEMS_ATTR_NAME = "items";
  @NonNls static final String VALUE_ATTR_NAME = "value";

  /**
   * Caches the full variable list of each tag. The cached value is created once per tag, so it
   * keeps the defaultVarTypeProvider passed on the first lookup, and later lookups with another
   * function reuse that one.
   */
  private static final UserDataCache<CachedValue<List<JspImplicitVariable>>, XmlTag, NotNullFunction<XmlTag, String>> ourCachedELVarsCache =
    new UserDataCache<CachedValue<List<JspImplicitVariable>>, XmlTag, NotNullFunction<XmlTag, String>>() {
    protected CachedValue<List<JspImplicitVariable>> compute(final XmlTag tag, final NotNullFunction<XmlTag, String> defaultVarTypeProvider) {
    return CachedValuesManager.getManager(tag.getProject()).createCachedValue(new CachedValueProvider<List<JspImplicitVariable>>() {
      public Result<List<JspImplicitVariable>> compute() {
        // variables declared by the tag's TagExtraInfo take precedence over var/varStatus attributes
        List<JspImplicitVariable> resultVars = ourCachedTeiVarsCache.get(EL_TEI_VARS_MAP, tag, null).getValue();
        if (resultVars == null) {
          resultVars = computeTagVariables(tag, defaultVarTypeProvider);
        }
        // Only the containing file and Java structure changes are listed here. The TagExtraInfo
        // part has its own dependencies in its nested cached value.
        return new Result<List<JspImplicitVariable>>(
          resultVars,
          new Object[]{tag.getContainingFile(), PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT}
        );
      }
      }, false);
    }
  };

  /**
   * Main entry for the variables a single tag declares. doEval calls it for each tag it evaluates.
   */
  @Nullable
  public static List<JspImplicitVariable> createOrGetVariables(final XmlTag element, final NotNullFunction<XmlTag, String> defaultVarTypeProvider) {
    return ourCachedELVarsCache.get(EL_VARS_MAP, element, defaultVarTypeProvider).getValue();
  }

  /**
   * Builds the list in a fixed order: variables from comments, then var, then varStatus.
   * Processors stop at the first match, so for duplicate names the earlier entry wins.
   */
  private static List<JspImplicitVariable> computeTagVariables(final XmlTag tag, NotNullFunction<XmlTag, String> defaultVarTypeProvider) {
    List<JspImplicitVariable> resultVars = new SmartList<JspImplicitVariable>();
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(tag.getProject());

    JspElVariablesProvider.addVarsFromComments(tag, resultVars);

    JspImplicitVariableImpl variable;
    XmlAttribute attribute = tag.getAttribute("var");

    // A var attribute with no value, such as a bare attribute name, declares nothing.
    if (attribute != null && attribute.getValue() != null) {
      final String localName = tag.getLocalName();
      // For example, <c:forEach var="item"> gives "NESTED", so item is visible only inside the
      // loop body, while <c:set var="x"> gives "AT_BEGIN".
      final String range = localName.equals(FOR_EACH_TAG_NAME) ||
                                 localName.equals(FOR_TOKENS_TAG_NAME) ?
                                 "NESTED":"AT_BEGIN";
      variable = new TagImplicitVariable(tag, attribute, range, defaultVarTypeProvider);
      resultVars.add(variable);
    }

    attribute = tag.getAttribute(VAR_STATUS_ATTR_NAME);

    if (attribute != null && attribute.getValue() != null) {
      // varStatus is always typed as the JSTL LoopTagStatus. Its declaration is the attribute
      // value element, so navigation lands on the attribute text.
      variable = new JspImplicitVariableImpl(
        tag, attribute.getValue(),
        facade.getElementFactory().createTypeByFQClassName("javax.servlet.jsp.jstl.core.LoopTagStatus"),
        attribute.getValueElement(),
        "NESTED"
      );
      resultVars.add(variable);
    }
    return resultVars;
  }

  /**
   * Returns the qualifier of element, or null for a top-level name. For ${a.b} with element b it
   * returns a. For ${a[b]} with element b as the index it returns a. For ${a.m()} with element m
   * it returns a.
   */
  @Nullable
  public static ELExpression getContext(final PsiElement element) {
    final PsiElement parent = element.getParent();
    if (parent instanceof ELSelectExpression && ((ELSelectExpression)parent).getField() == element) {
      return ((ELSelectExpression)parent).getFrom();
    } else if (parent instanceof ELSliceExpression && ((ELSliceExpression)parent).getIndex() == element) {
      return ((ELSliceExpression)parent).getFrom();
    } else if (parent instanceof ELMethodCallExpression && ((ELMethodCallExpression)parent).getMethod() == element) {
      return ((ELMethodCallExpression)parent).getQualifier();
    } else {
      return null;
    }
  }

  /**
   * Collects every match rather than the first. Quotes are stripped first, so a quoted key such as
   * 'name' in ${bean['name']} is matched as name.
   */
  public static ResolveResult[] resolveElement(final PsiElement element) {
    final String text = StringUtil.stripQuotesAroundValue(element.getText());

    final List<ResolveResult> result = new ArrayList<ResolveResult>();
    process(element, getResolver(text, result,element));
    return result.toArray(new ResolveResult[result.size()]);
  }

  /**
   * Builds a processor that compares each candidate's name with text and adds matches to result.
   * Its return values decide whether the current search goes on.
   */
  private static ELElementProcessor getResolver(final String text, final List<ResolveResult> result, final PsiElement context) {
    return new ELElementProcessor() {
      private PsiSubstitutor mySubstitutor;
      // Raw accessor names such as getName may match when the element is the method of a call, or
      // when it is a JSF select whose text starts with get, set or is.
      private final boolean allowPropertyMethodName = context.getParent() instanceof ELMethodCallExpression || allowPropertyMethodNameCompletion(context);

      public boolean processNSPrefix(final String prefix) {
        return true;
      }

      public boolean processVariable(final PsiVariable variable) {
        // Names that differ return true to keep the search going. A match returns false, which
        // ends the search.
        boolean returnValue = !text.equals(variable.getName());
        if (!returnValue) {
          // If the variable was declared by an attribute value whose reference resolves to a real
          // PsiVariable, the result is that target instead of the implicit variable.
          if (variable instanceof JspImplicitVariable) {
            PsiElement declaration = ((JspImplicitVariable)variable).getDeclaration();
            if (declaration instanceof XmlAttributeValue){
              PsiReference reference = declaration.getReference();
              if (reference != null) {
                PsiElement resolve = reference.resolve();
                if (resolve instanceof PsiVariable) {
                  result.add(new PsiElementResolveResult(resolve));
                  return false;
                }
              }
            }
          }

          result.add(new PsiElementResolveResult(variable));
        }
        return returnValue;
      }

      public boolean processMethod(final PsiMethod method) {
        // A match by property name adds the method but returns true. For text "name", both getName
        // and setName are collected.
        String propertyName = PropertyUtil.getPropertyName(method);
        if (propertyName != null && text.equals(propertyName)) {
          createResult(method);
          return true;
        } else if ((propertyName == null || allowPropertyMethodName) && text.equals(method.getName())) {
          final PsiElement parent = context.getParent();
          if (!(parent instanceof ELMethodCallExpression)) return createResult(method);
          final ELMethodCallExpression expression = (ELMethodCallExpression)parent;
          final ELParameterList list = expression.getParameterList();
          // In a call, the parameter count must equal the argument count: ${bean.doIt(1,2)}
          // matches only a two-parameter doIt.
          if (list != null && method.getParameterList().getParametersCount() == list.getParameters().length) {
            return createResult(method);
          }
        }
        return true;
      }

      // Stores the current substitutor on the method so getContextType can later substitute its
      // generic return type. It returns false so callers can end the search.
      private boolean createResult(final PsiMethod method) {
        result.add(new PsiElementResolveResult(method));
        method.putUserData(SUBSTITUTOR, mySubstitutor);
        return false;
      }

      // Property entries never stop the search, so every property with the matching key is
      // collected.
      public boolean processProperty(final IProperty property) {
        if (text.equals(property.getName())) result.add(new PsiElementResolveResult(property.getPsiElement()));
        return true;
      }

      public void setSubstitutor(final PsiSubstitutor substitutor) {
        mySubstitutor = substitutor;
      }

      @Nullable
      public String getNameHint() {
        return text;
      }
    };
  }

  /**
   * True when psiClass is clazzName itself or inherits from it at any depth. The base class comes
   * from TagImplicitVariable.getCachedClass for the file; if that lookup fails, only the exact
   * name matches.
   */
  private static boolean isSpecialType(final PsiClass psiClass,final PsiFile psiFile, final String clazzName) {
    final String qualifiedName = psiClass.getQualifiedName();

    if (clazzName.equals(qualifiedName)) return true;

    final PsiClass listClass = TagImplicitVariable.getCachedClass(psiFile, clazzName);
    if (listClass != null && psiClass.isInheritor(listClass, true)) {
      return true;
    }
    return false;
  }

  /**
   * Properties is itself a Map, which is why it is excluded here: process handles it through
   * properties files. For example, ArrayList and HashMap give true, and Properties gives false.
   */
  public static boolean isMapOrListSpecialType(final PsiClass psiClass, PsiFile psiFile) {
    return isSpecialType(psiClass, psiFile, "java.util.List") ||
           (!isSpecialType(psiClass, psiFile, "java.util.Properties") &&
            isSpecialType(psiClass, psiFile, "java.util.Map"));
  }

  /**
   * Builds Map<keyClass, valueClass> in the element's dependency scope. For valueClass
   * "com.x.Foo[]", the text before the first "[]" is looked up and wrapped in one PsiArrayType,
   * which gives Map<String, Foo[]> for a String key.
   */
  public static PsiType createTypedMapType(@NotNull PsiElement context, @NotNull String keyClass, @NotNull String valueClass) {
    final GlobalSearchScope scope = TagImplicitVariable.getElementDependenciesScope(context);
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(context.getProject());
    final PsiClass mapClass = facade.findClass("java.util.Map", scope);
    final PsiElementFactory elementFactory = facade.getElementFactory();
    if (mapClass != null) {
      PsiType mapValueType;
      final int arrIndex = valueClass.indexOf("[]");

      if (arrIndex != -1){
         valueClass = valueClass.substring(0, arrIndex);
      }

      final PsiClass valuePsiClass = facade.findClass(valueClass, scope);

      // A class that is not found still yields a type built from its name.
      mapValueType = valuePsiClass != null ? elementFactory.createType(valuePsiClass):elementFactory.createTypeByFQClassName(valueClass);

      if (arrIndex != -1) {
        mapValueType = new PsiArrayType(mapValueType);
      }

      final PsiClass mapKeyClass = facade.findClass(keyClass, scope);

      final PsiClassType keyType = mapKeyClass != null ? elementFactory.createType(mapKeyClass):elementFactory.createTypeByFQClassName(keyClass);

      // Starting from the raw substitutor, putAll binds Map's type parameters in declaration
      // order: the key first, then the value.
      final PsiSubstitutor rawSubstitutor = elementFactory.createRawSubstitutor(mapClass);
      final PsiSubstitutor psiSubstitutor = rawSubstitutor.putAll(mapClass, new PsiType[]{keyType, mapValueType});
      return elementFactory.createType(mapClass, psiSubstitutor);
    }
    // If Map itself cannot be found in scope, the result is a type built only from the name.
    return elementFactory.createTypeByFQClassName("java.util.Map");
  }

  /**
   * True when the EL holder's parent is the file or a direct child of the file, as in an injected
   * EL fragment. The assert requires the variable to lie inside a holder.
   */
  public static boolean isFromInjectedEL(final ELExpression variable) {
    final ELExpressionHolder expressionHolder = PsiTreeUtil.getParentOfType(variable, ELExpressionHolder.class);
    assert expressionHolder != null;

    final PsiElement parent = expressionHolder.getParent();

    if (parent instanceof PsiFile) {
      return true;
    } else if (parent.getParent() instanceof PsiFile) {
      return true;
    }

    return false;
  }

  /**
   * Resolves the first reference of the called name. Only a resolved XmlTag yields a descriptor; a
   * null expression, or any other target, gives null. The method element must carry at least one
   * reference.
   */
  @Nullable
  public static FunctionDescriptor getFunctionDescriptor(final ELCallExpression functionExpr) {
    if (functionExpr != null) {
      final PsiElement element = functionExpr.getMethod().getReferences()[0].resolve();
      if (element instanceof XmlTag) {
        return ELReference.getFunctionDescriptor((XmlTag)element);
      }
    }
    return null;
  }

  /**
   * One predefined variable: its name, its fully qualified type name, and whether it is typed as a
   * Map from String to that type.
   */
  public static class VariableInfoBean {
    private String name;
    private String type;
    private boolean mapValue;

    private VariableInfoBean(final String name, final String type) {
      this(name,type,false);
    }

    private VariableInfoBean(final String name, final String type, final boolean mapValue) {
      this.name = name;
      this.type = type;
      this.mapValue = mapValue;
    }

    public static VariableInfoBean create(final String name, final String type) {
      return new VariableInfoBean(name, type);
    }

    public static VariableInfoBean create(final String name, final String type, final boolean mapvalue) {
      return new VariableInfoBean(name, type, mapvalue);
    }

    public String getName() {
      return name;
    }

    public String getType() {
      return type;
    }

    public boolean isMapValue() {
      return mapValue;
    }
  }

  /**
   * A set of predefined variables, plus the key under which the resulting map is cached on each
   * file. Different sets need different keys or they would share one cache entry.
   */
  public static class VariableInfoData {
    final Key<CachedValue<Map<String,JspImplicitVariable>>> cachingKey;
    private List<VariableInfoBean> myVars = new ArrayList<VariableInfoBean>();

    public VariableInfoData(Key<CachedValue<Map<String, JspImplicitVariable>>> _cachingKey) {
      cachingKey = _cachingKey;
    }

    public void add(String name, String type) {
      add(name,type,false);
    }

    public void add(String name, String type, boolean mapValue) {
      myVars.add(VariableInfoBean.create(name,type,mapValue));
    }
  }


  /**
   * Caches, per file, the map from name to predefined variable. data.myVars is read again on every
   * recomputation.
   */
  private static final UserDataCache<CachedValue<Map<String, JspImplicitVariable>>, PsiFile, VariableInfoData>
    ourCachedPredefinedVarsCache = new UserDataCache<CachedValue<Map<String, JspImplicitVariable>>, PsiFile, VariableInfoData>() {

      protected CachedValue<Map<String, JspImplicitVariable>> compute(
        final PsiFile file, final VariableInfoData data
      ) {
        return CachedValuesManager.getManager(file.getProject()).createCachedValue(new CachedValueProvider<Map<String, JspImplicitVariable>>() {

          public Result<Map<String, JspImplicitVariable>> compute() {
            final Map<String, JspImplicitVariable> predefinedVars = new HashMap<String, JspImplicitVariable>(data.myVars.size());

            final Project project = file.getProject();
            final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(project).getElementFactory();
            final GlobalSearchScope allScope = GlobalSearchScope.allScope(project);

            for(VariableInfoBean variableInfoBean:data.myVars) {
              // Predefined variables have no declaration element. Map-valued ones use
              // createTypedMapType with String keys; the others get a type built from the name in
              // the project-wide scope.
              JspImplicitVariable var = new JspImplicitVariableImpl(
                file,
                variableInfoBean.getName(),
                variableInfoBean.isMapValue()?
                  ELResolveUtil.createTypedMapType(file,"java.lang.String", variableInfoBean.getType()):
                  elementFactory.createTypeByFQClassName(variableInfoBean.getType(), allScope),
                null
              );
              // A later entry with the same name replaces the earlier one.
              predefinedVars.put(var.getName(), var);
            }

          // In JSP files, shared implicit variables and variables collected from the file are put
          // after the predefined ones, so they replace any predefined variable with the same name.
          if (file instanceof JspFile) {
            List<JspImplicitVariable> tagFileVars = new ArrayList<JspImplicitVariable>();
            JspImplUtil.addSharedImplicitVars(file, (JspFile)file, tagFileVars);
            JspElVariablesProvider.collectVariablesFromFile((JspFile)file, tagFileVars);

            for(JspImplicitVariable var:tagFileVars) {
              predefinedVars.put(var.getName(), var);
            }
          }

            return Result.create(
              predefinedVars,
              new Object[]{file, PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT}
            );
          }
        }, false);
      }
    };

  /**
   * Returns the cached map for this file, computing it on first use with the given data.
   */
  public static Map<String, JspImplicitVariable> createOrGetPredefinedVariablesMapImpl(final PsiFile file, final VariableInfoData data) {
    return ourCachedPredefinedVarsCache.get(data.cachingKey, file, data).getValue();
  }

  /**
   * Lists the members of a class type through processor. Non-class types such as arrays or
   * primitives, invalid types and unresolved classes are ignored.
   */
  private static void evaluate(final PsiType type, final ELElementProcessor processor, final @NotNull MethodSignatureFilter methodSignature) {
    if (!(type instanceof PsiClassType) || !type.isValid()) return;
    final PsiClassType.ClassResolveResult classResolveResult = ((PsiClassType)type).resolveGenerics();
    PsiClass psiClass = classResolveResult.getElement();
    if (psiClass == null) return;

    final PsiElement parent = psiClass.getParent();


    if (parent instanceof PsiJavaFile) {
      final String qualifiedName = ((PsiJavaFile)parent).getPackageName();

      // For example, an interface from the servlet package such as ServletRequest is replaced by
      // its first direct inheritor whose name does not end in Wrapper and which lives in the http
      // package, such as HttpServletRequest. That way the HTTP-specific members are offered.
      if (SERVLET_PACKAGE.equals(qualifiedName)) {
        // choose inheritor besides *Wrapper which is from http packages

        for (final PsiClass inheritor : ClassInheritorsSearch.search(psiClass, false)) {
          if (!inheritor.getName().endsWith(WRAPPER_CLASS_SUFFIX) &&
              inheritor.getQualifiedName().startsWith(SERVLET_HTTP_PACKGE)
            ) {
            psiClass = inheritor;
            break;
          }
        }
      }
    }

    // The substitutor from the original type is extended with bindings from the supertypes of the
    // chosen class, and handed to the processor before any method is offered.
    PsiSubstitutor mySubstitutor = classResolveResult.getSubstitutor();
    mySubstitutor = TagImplicitVariable.fillSubstitutionMapFromSupers(psiClass, mySubstitutor);
    processor.setSubstitutor(mySubstitutor);
    iterateClassProperties(psiClass, processor, methodSignature);
  }

  /**
   * Walks all methods, inherited ones included. Only public non-constructors that pass the filter
   * are offered. Abstract methods are offered only for interfaces and abstract classes, so a
   * concrete class lists its implementations. Returns false as soon as the processor stops.
   */
  private static boolean iterateClassProperties(final PsiClass psiClass, final ELElementProcessor processor, final @NotNull MethodSignatureFilter signature) {
    final PsiMethod[] methods = psiClass.getAllMethods();
    PsiModifierList modifierList;
    final boolean myClassIsAbstract = psiClass.isInterface() ||
                                      (modifierList = psiClass.getModifierList()) != null &&
                                      modifierList.hasModifierProperty(PsiModifier.ABSTRACT);

    for (final PsiMethod method : methods) {
      if (method.hasModifierProperty(PsiModifier.PUBLIC) &&
          !method.isConstructor() &&
          (myClassIsAbstract || !method.hasModifierProperty(PsiModifier.ABSTRACT)) &&
          signature.isAcceptable(method)
        ) {
        if (!processor.processMethod(method)) return false;
      }
    }

    return true;
  }

  /**
   * readable selects getters; otherwise setters are selected. Static methods are excluded either
   * way.
   */
  public static boolean iterateClassProperties(final PsiClass psiClass, final ELElementProcessor processor, final boolean readable) {
    return iterateClassProperties(psiClass, processor, new PropertyAccessorMethodSignatureFilter(readable));
  }

  /**
   * Maps a resolved EL target to the type that a following member access applies to: a non-literal
   * expression's type, a method's return type, a variable's type, or the EL_VARS_TYPE user data. A
   * null target gives null.
   */
  @Nullable
  public static PsiType getContextType(final @Nullable PsiElement resolvedContext) {
    if (resolvedContext == null) return null;

    if (resolvedContext instanceof PsiExpression && !(resolvedContext instanceof PsiLiteralExpression)) {
      return ((PsiExpression)resolvedContext).getType();
    } else if (resolvedContext instanceof PsiMethod) {
      final PsiMethod psiMethod = (PsiMethod)resolvedContext;
      PsiType type = psiMethod.getReturnType();
      PsiSubstitutor psiSubstitutor = psiMethod.getUserData(SUBSTITUTOR);

      // Substitution happens only when a resolver has stored a substitutor on the method.
      if (psiSubstitutor != null) {
        // Each pass either returns or replaces type with its substitution. A substituted type
        // parameter is checked again if the result is itself a class reference.
        while(type instanceof PsiClassReferenceType) {
          PsiType originalType = type;
          final PsiClassType.ClassResolveResult classResolveResult = ((PsiClassReferenceType)originalType).resolveGenerics();
          final PsiClass returnedPsiClass = classResolveResult.getElement();

          // For example, a T getValue() reached through Holder<Foo> maps T to Foo. On the next
          // pass Foo has no type parameters, so Foo is returned.
          if (returnedPsiClass instanceof PsiTypeParameter) {
            type = psiSubstitutor.substitute((PsiTypeParameter)returnedPsiClass);

            if (type == null) {
              type = psiSubstitutor.substitute(originalType);
            }
          } else if (returnedPsiClass != null) {
            // A generic return type is rebuilt as text. For a return type Map<K,String> with K
            // bound to Integer, this gives "java.util.Map<java.lang.Integer,java.lang.String>". An
            // argument that does not substitute becomes java.lang.Object.
            final PsiTypeParameter[] returnedClassTypeParameters = returnedPsiClass.getTypeParameters();

            if (returnedClassTypeParameters.length != 0) {
              final String qName = returnedPsiClass.getQualifiedName();
              StringBuilder builder = new StringBuilder();
              builder.append(qName).append('<');
              final int builderLengthBeforeAppendingTypeParameters = builder.length();

              LinkedHashSet<PsiTypeParameter> paramsUsedInMethodReturnType = new LinkedHashSet<PsiTypeParameter>();
              // Arguments are emitted in the order they are written in the return type, concrete
              // ones included. The set only records which type parameters are used.
              final PsiType[] returnTypeArguments = ((PsiClassType)originalType).getParameters();
              for(PsiType substitutionType:returnTypeArguments) {
                if (substitutionType instanceof PsiClassType) {
                  PsiClass psiClass = ((PsiClassType)substitutionType).resolve();
                  if (psiClass instanceof PsiTypeParameter) paramsUsedInMethodReturnType.add((PsiTypeParameter)psiClass);
                }
              }

              if (paramsUsedInMethodReturnType.size() > 0) {
                for(PsiType returnTypeArgument:returnTypeArguments) {
                  // The builder length after the '<' marks the first argument, so a comma comes
                  // before every argument except the first.
                  if (builderLengthBeforeAppendingTypeParameters != builder.length()) {
                    builder.append(',');
                  }
                  final PsiClass argumentClass = returnTypeArgument instanceof PsiClassType ? ((PsiClassType)returnTypeArgument).resolve() : null;
                  PsiType psiType = argumentClass instanceof PsiTypeParameter ?
                                    psiSubstitutor.substitute((PsiTypeParameter)argumentClass) :
                                    psiSubstitutor.substitute(returnTypeArgument);
                  builder.append(psiType != null ? psiType.getCanonicalText() : CommonClassNames.JAVA_LANG_OBJECT);
                }

                builder.append('>');
                // The text is parsed without a context element. Text that cannot be parsed is
                // logged and yields null.
                try {
                  return JavaPsiFacade.getInstance(returnedPsiClass.getProject()).getElementFactory().createTypeFromText(
                    builder.toString(), null
                  );
                } catch (IncorrectOperationException ex) {
                  LOG.warn(ex);
                  return null;
                }
              } else {
                // If no argument is a type parameter, as in List<String>, the declared type is
                // returned unchanged.
                return type;
              }
            }
            return type;
          } else {
            return type;
          }
        }
      }
      return type;
    } else if (resolvedContext instanceof PsiVariable) {
      return ((PsiVariable)resolvedContext).getType();
    } else {
      return resolvedContext.getUserData(EL_VARS_TYPE);
    }
  }

  /**
   * Inside a JSP (non-JSF) EL holder this is always false. In a JSF select it is a plain prefix
   * test, so #{bean.getName} passes, and so does a name like issue.
   */
  public static boolean allowPropertyMethodNameCompletion(final PsiElement element) {
    final PsiElement parent = element.getParent();
    final ELExpressionHolder expressionHolder = PsiTreeUtil.getParentOfType(parent, ELExpressionHolder.class);
    if (expressionHolder != null && !expressionHolder.isJSFELHolder()) {
      return false;
    }

    if (parent instanceof ELSelectExpression) {
      final String text = element.getText();
      return text.startsWith("get") || text.startsWith("set") || text.startsWith("is");
    }
    return false;
  }

  /**
   * Method names may be offered everywhere except inside JSP (non-JSF) EL holders, including when
   * no holder is found.
   */
  public static boolean allowMethodNameCompletion(final PsiElement element) {
    return !isJspContext(element);
  }

  private static boolean isJspContext(final PsiElement element) {
    final PsiElement parent = element.getParent();
    final ELExpressionHolder expressionHolder = PsiTreeUtil.getParentOfType(parent, ELExpressionHolder.class);
    return (expressionHolder != null && !expressionHolder.isJSFELHolder());
  }

  /**
   * Rejects only methods whose containing class is java.lang.Object itself; an override declared
   * in another class is kept.
   */
  public static boolean acceptMethodCompletion(final PsiMethod psiMethod) {
    final PsiClass containingClass = psiMethod.getContainingClass();

    if (containingClass != null &&
        CommonClassNames.JAVA_LANG_OBJECT.equals(containingClass.getQualifiedName())
      ) {
      return false;
    }
    return true;
  }
  
  /**
   * Computes the Java type of an EL qualifier expression. The branches handle select, call,
   * variable, slice, function and literal forms, and otherwise fall back to the expression's own
   * type.
   */
  @Nullable
  public static PsiType resolveContextAsType(final ELExpression context) {
    if (context instanceof ELSelectExpression) {
      final ELSelectExpression expression = (ELSelectExpression)context;
      final ELVariable field = expression.getField();
      // For a.b, the type comes from what b resolves to. If b does not resolve, the component type
      // of a's type is tried, such as the element type of a collection.
      PsiType type = field != null?
                     getContextType(field.getReferences()[0].resolve()):
                     null;

      if (type == null && field != null) {
        final PsiType fromResolved = resolveContextAsType(expression.getFrom());
        final PsiType componentType = TagImplicitVariable.evaluateComponentType(fromResolved, context);

        if (componentType != null) return componentType;
      }

      return type;
    } else if (context instanceof ELMethodCallExpression) {
      final ELVariable field = ((ELMethodCallExpression)context).getMethod();

      return field != null ?
             getContextType(field.getReferences()[0].resolve()):
             null;
    } else if (context instanceof ELVariable) {
      return getContextType(context.getReferences()[0].resolve());
    } else if (context instanceof ELSliceExpression) {
      // For a[i], the component type of a's type is tried first. Only when there is none and i is
      // a literal is i's raw text matched against the members of a's type.
      final PsiType fromResolved = resolveContextAsType(((ELSliceExpression)context).getFrom());
      final ELExpression index = ((ELSliceExpression)context).getIndex();

      if (fromResolved != null) {
        final PsiType componentType = TagImplicitVariable.evaluateComponentType(fromResolved, context);
        if (componentType != null) {
          return componentType;
        } else if (index instanceof ELLiteralExpression) {
          // A one-element array lets the anonymous processor hand its answer back.
          final PsiType[] result = new PsiType[1];
          final String text = index.getText();

          // The first variable with that name gives its type. The first getter with that property
          // name gives its return type, substituted when a substitutor was set. A matching
          // property stops the search without giving a type.
          evaluate(fromResolved, new ELElementProcessor() {
              private PsiSubstitutor mySubstitutor;

              public boolean processNSPrefix(final String prefix) {
                return true;
              }

              public boolean processVariable(final PsiVariable variable) {
                if (text.equals(variable.getName())) {
                  result[0] = variable.getType();
                  return false;
                }
                return true;
              }

              public boolean processMethod(final PsiMethod method) {
                if (text.equals(PropertyUtil.getPropertyName(method))) {
                  final PsiType returnType = method.getReturnType();
                  result[0] = mySubstitutor != null? mySubstitutor.substitute(returnType):returnType;
                  return false;
                }
                return true;
              }

              public boolean processProperty(IProperty property) {
                if (text.equals(property.getName())) {
                  return false;
                }

                return true;
              }

              public void setSubstitutor(final PsiSubstitutor substitutor) {
                mySubstitutor = substitutor;
              }

              public @Nullable String getNameHint() {
                return text;
              }
            }, new PropertyAccessorMethodSignatureFilter(true));

          // Null when no member matched.
          return result[0];
        }
      }
    } else if (context instanceof ELFunctionCallExpression) {
      // A function call resolves to the tag that declares the function. If its descriptor has a
      // return type name, that class name is used; otherwise control falls through to the
      // expression's own type.
      PsiElement psiElement = ((ELFunctionCallExpression)context).getMethod().getReferences()[0].resolve();
      if (psiElement instanceof XmlTag) {
        final PsiMetaData metaData = ((XmlTag)psiElement).getMetaData();
        if (metaData instanceof FunctionDescriptor) {
          final FunctionDescriptor descriptor = (FunctionDescriptor)metaData;
          if (descriptor.getFunctionReturnType() != null) {
            return JavaPsiFacade.getInstance(context.getProject()).getElementFactory().
              createTypeByFQClassName(descriptor.getFunctionReturnType(), GlobalSearchScope.allScope(context.getProject()));
          }
        }
      }
    }
    else if (context instanceof ELLiteralExpression) {
      return PsiType.getJavaLangString(context.getManager(),  GlobalSearchScope.allScope(context.getProject()));
    }

    // Also reached when the slice and function branches find nothing.
    return context.getType();
  }

  /**
   * Main dispatcher for completion and resolution of one EL element. The element must lie inside
   * an ELExpressionHolder.
   */
  public static void process(final PsiElement element, final ELElementProcessor processor) {
    final ELExpressionHolder elHolder = PsiTreeUtil.getParentOfType(element, ELExpressionHolder.class);
    assert elHolder != null;
    final ELExpression context = getContext(element);
    if (context == null) {
      processEmptyContext(element,processor);
    } else {
      PsiReference[] references = context.getReferences();

      if (context instanceof ELSelectExpression) {
        final ELVariable field = ((ELSelectExpression)context).getField();
        // For a select qualifier, the references of its field are used, so a.b.c looks at what b
        // resolves to.
        if (field != null) references = field.getReferences();
      } else if (context instanceof ELSliceExpression ||
                 context instanceof ELMethodCallExpression
        ) {
      }

      final PsiElement contextResolve = references.length > 0 ? references[0].resolve():null;
      // Variables with custom resolution may handle the lookup themselves. Only when they return
      // true does the general type-based path get skipped.
      if (contextResolve instanceof JspImplicitVariableWithCustomResolve) {
        boolean b = ((JspImplicitVariableWithCustomResolve)contextResolve).process((ELExpression)element, processor);
        if (b) return;
      }

      PsiType resolvedContext = resolveContextAsType(context);

      if (resolvedContext != null) {
        if (resolvedContext instanceof PsiClassType && resolvedContext.isValid()) {
          final PsiClassType.ClassResolveResult classResolveResult = ((PsiClassType)resolvedContext).resolveGenerics();
          PsiClass psiClass = classResolveResult.isValidResult() ? classResolveResult.getElement():null;

          // A type parameter is replaced by its first bound. For example, T extends Bean is
          // treated as Bean; an unbounded T is left as it is.
          if (psiClass instanceof PsiTypeParameter) {
            PsiReferenceList list = psiClass.getExtendsList();
            if (list != null) {
              PsiClassType[] classTypes = list.getReferencedTypes();
              if (classTypes.length > 0) {
                resolvedContext = classTypes[0];
                psiClass = ((PsiClassType)resolvedContext).resolve();
              }
            }
          }
          final String qName = psiClass != null ? psiClass.getQualifiedName():null;

          // Properties and resource bundles are searched as properties-file keys, not as bean
          // members.
          if ("java.util.PropertyResourceBundle".equals(qName) || "java.util.Properties".equals(qName)) {
            processProperties(element, processor);

          } else if (psiClass != null && isMapOrListSpecialType(psiClass, element.getContainingFile())) {
            // For maps and lists the members are not listed; the lookup falls back to top-level
            // variables.
            processEmptyContext(element,processor);
          } else if (element.getParent() instanceof ELSliceExpression && element instanceof ELVariable) {
            // a variable used as a slice index is not looked up among the context type's members
          }
          else {
            // Other classes offer their members through the signature filter. A literal element,
            // as in bean['key'], is also looked up among properties files.
            evaluate(resolvedContext, processor, getMethodSignatureFilter(element, elHolder, context));

            if (element instanceof ELLiteralExpression) {
              processProperties(element, processor);
            }
          }
        } else if (resolvedContext instanceof PsiArrayType) {
          // Arrays have no members to list, so the lookup falls back to top-level variables.
          processEmptyContext(element,processor);
        }
      }
      else if (element instanceof ELLiteralExpression) {
        // When the qualifier's type is unknown, a literal element is still looked up among
        // properties files.
        processProperties(element, processor);
      }
    }
  }

  /**
   * With a name hint, only properties with that key are offered, until the processor stops.
   * Without one, every properties file is walked, and the walk stops when the processor returns
   * false.
   */
  private static void processProperties(final PsiElement element, final ELElementProcessor processor) {
    final PsiManager psiManager = element.getManager();
    final String key = processor.getNameHint();

    if (key != null) {
      for (IProperty property : PropertiesUtil.findPropertiesByKey(psiManager.getProject(), key)) {
        if (!processor.processProperty(property)) break;
      }
      return;
    }

    PropertiesReferenceManager.getInstance(element.getProject()).processAllPropertiesFiles(
      new PropertiesFileProcessor() {
        public boolean process(String baseName, PropertiesFile propertiesFile) {
          for(IProperty property:propertiesFile.getProperties()) {
            if (!processor.processProperty(property)) return false;
          }
          return true;
        }
      }
    );
  }

  /**
   * Only for an element whose grandparent is the holder itself, and only when a context provider
   * exists, does acceptance follow the provider's get, set and non-property flags. Otherwise JSP
   * holders accept non-static non-setters, and the rest accept any method.
   */
  public static MethodSignatureFilter getMethodSignatureFilter(final PsiElement element, final ELExpressionHolder elHolder, PsiElement context) {
    if (element.getParent().getParent() == elHolder) {
      final ELContextProvider data = getELContextData(elHolder);

      if (data != null) {
        return new MethodSignatureFilter() {
          public boolean isAcceptable(final PsiMethod method) {
            // A getter passes only if the provider accepts get methods for the last reference, and
            // likewise for setters. Methods that are neither pass only under the non-property
            // flag.
            final boolean propertyGetter = PropertyUtil.isSimplePropertyGetter(method);
            if (
              data.acceptsGetMethodForLastReference(method) &&
              propertyGetter
              ) {
              return true;
            }
            final boolean propertySetter = PropertyUtil.isSimplePropertySetter(method);
            if (
              data.acceptsSetMethodForLastReference(method) &&
              propertySetter
              ) {
              return true;
            }

            if (
              data.acceptsNonPropertyMethodForLastReference(method) &&
              !propertyGetter &&
              !propertySetter
              ) {
              return true;
            }

            return false;
          }

          public @Nullable String getSignature() {
            return null;
          }
        };
      }
    }

    return isJspContext(element) ?
           new MethodSignatureFilter() {
             public boolean isAcceptable(final PsiMethod method) {
               if (method.hasModifierProperty(PsiModifier.STATIC)) return false;
               return !PropertyUtil.isSimplePropertySetter(method);
             }

             public @Nullable String getSignature() {
               return null;
             }
           }:
           MethodSignatureFilter.ANY;
  }

  /**
   * Lists top-level names. A context provider that returns an iterator is the only source.
   * Otherwise each provider from getProviders runs in order, and the loop stops when one returns
   * false.
   */
  private static void processEmptyContext(final PsiElement element, final ELElementProcessor processor) {
    final ELExpressionHolder expressionHolder = PsiTreeUtil.getParentOfType(element, ELExpressionHolder.class);
    assert expressionHolder != null;
    final ELContextProvider data = getELContextData(expressionHolder);
    if (data != null) {
      final Iterator<? extends PsiVariable> iterator = data.getTopLevelElVariables(processor.getNameHint());
      if (iterator != null) {
        while(iterator.hasNext()) {
          if (!processor.processVariable(iterator.next())) break;
        }
        return;
      }
    }

    for(ElVariablesProvider provider:getProviders()) {
      if (!provider.processImplicitVariables(element, expressionHolder, processor)) return;
    }
  }

  /**
   * Looks for context data on the holder itself. If it has none and its parent is also a holder,
   * the search moves up one level. A holder whose parent is a file then reads the data from that
   * file's context element, as for injected fragments.
   */
  private static ELContextProvider getELContextData(ELExpressionHolder expressionHolder) {
    ELContextProvider data = expressionHolder.getUserData(ELContextProvider.ourContextProviderKey);
    PsiElement expressionHolderParent = expressionHolder.getParent();

    if (data == null && expressionHolderParent instanceof ELExpressionHolder) {
      expressionHolder = (ELExpressionHolder)expressionHolderParent;
      expressionHolderParent = expressionHolder.getParent();
    }

    if (data == null && expressionHolderParent instanceof PsiFile) {
      final PsiElement context = expressionHolderParent.getContext();
      data = context != null ? context.getUserData(ELContextProvider.ourContextProviderKey):null;
    }
    return data;
  }

  /**
   * Builds a new list on each call: extension providers first, the built-in JSP provider last.
   */
  static List<ElVariablesProvider> getProviders() {
    SmartList<ElVariablesProvider> list = new SmartList<ElVariablesProvider>();
    ContainerUtil.addAll(list,Extensions.getExtensions(ElVariablesProvider.JSP_EL_IMPLICIT_VARIABLES_PROVIDER_EXTENSION_POINT));
    list.add(ourJspElVariablesProvider);
    return list;
  }

  /**
   * Starts from the nearest tag, which may be the element itself. When the holder sits in an
   * attribute value, the walk starts at that tag's parent.
   */
  public static XmlTag getParentTagToStartResolving(final PsiElement element, final ELExpressionHolder expressionHolder) {
    XmlTag tag = PsiTreeUtil.getParentOfType(element, XmlTag.class, false);

    if (expressionHolder.getParent() instanceof XmlAttributeValue) {
      tag = tag.getParentTag();
    }

    return tag;
  }

  /**
   * Offers the tag-declared variables visible at expressionHolder, nearest first. Returns false as
   * soon as the processor stops, and true when every candidate has been offered.
   */
  public static boolean walkFromContext(XmlTag _tag, ELElementProcessor processor, NotNullFunction<XmlTag, String> defaultVarTypeProvider, PsiElement expressionHolder) {
    XmlTag tag = _tag;
    XmlTag prevContextTag;
    int childIndexOffset = 0;
    PsiElement elContext = expressionHolder;

    final XmlTag nearestTag = PsiTreeUtil.getParentOfType(elContext, XmlTag.class);
    MyXmlTagProcessor tagProcessor = null;

    // prevContextTag is the sibling tag just before the expression, or just before its nearest
    // tag. Variables from tags that come earlier in the document start there.
    if (elContext.getParent() == tag) {
      prevContextTag = PsiTreeUtil.getPrevSiblingOfType(elContext,XmlTag.class);
    } else {
      prevContextTag = nearestTag != null ?
                       PsiTreeUtil.getPrevSiblingOfType(nearestTag,XmlTag.class):
                       null;
    }

    // For an expression in an attribute of an empty tag that has a var attribute, such as target
    // in <c:set var="x" target="${...}"/>, that tag's own AT_END variables are offered first. For
    // value and items attributes they are skipped, so x is not visible in its own value.
    if ((
          elContext.getParent() instanceof XmlAttributeValue &&
          nearestTag != null &&
          nearestTag.isEmpty() &&
          nearestTag.getAttributeValue("var") != null
        )
    ) {
      final String attrName = ((XmlAttribute) elContext.getParent().getParent()).getName();
      if (!VALUE_ATTRIBUTE_NAME.equals(attrName) && !ITEMS_ATTR_NAME.equals(attrName)) {
        tagProcessor = new MyXmlTagProcessor(defaultVarTypeProvider, processor);
        nearestTag.accept(tagProcessor);
        if (tagProcessor.result) return false;
      }
    }

    while (tag != null) {
      int indexOfPrevContextInParent = -1;
      final XmlTag[] subTags = tag.getSubTags();

      // When prevContextTag is found, the index is its position. When it is null, the index equals
      // the sub-tag count and no siblings are scanned.
      if (prevContextTag != null) {
        for(XmlTag subTag:subTags) {
          indexOfPrevContextInParent++;
          if (subTag == prevContextTag) break;
        }
      } else {
        indexOfPrevContextInParent = subTags.length;
      }

      if (indexOfPrevContextInParent < subTags.length) {
        if (tagProcessor == null) tagProcessor = new MyXmlTagProcessor(defaultVarTypeProvider, processor);
        // Siblings are scanned backwards. On the first level the offset is 0, so prevContextTag
        // itself is included. Higher levels use offset 1 to skip the tag just left, whose own
        // variables doEval has already handled. For example, a previous tag at index 3 scans 3, 2,
        // 1, 0 the first time and 2, 1, 0 later on.
        for(int i = indexOfPrevContextInParent - childIndexOffset; i >= 0; --i) {
          subTags[i].accept(tagProcessor);
          if (tagProcessor.result) return false;
        }
      }

      childIndexOffset = 1;

      // The enclosing tag's variables are offered inside-out, meaning those visible from its
      // start.
      if (doEval(tag, defaultVarTypeProvider, processor, true)) return false;
      elContext = tag;
      tag = PsiTreeUtil.getParentOfType(elContext, XmlTag.class);
      prevContextTag = (XmlTag)elContext;
    }
    // After the root is reached, included files are searched. A null starting tag uses the
    // holder's own file.
    final PsiFile psiFile = _tag != null ? _tag.getContainingFile() : expressionHolder.getContainingFile();

    // Included files are walked only when the starting tag is in the same file as the holder.
    if (psiFile instanceof JspFile && (psiFile == expressionHolder.getContainingFile())) {
      // If the set already holds the file, this thread is walking it already; the error is logged
      // and the include walk is skipped.
      if (VISITED.get().add(psiFile)) {
        if (tagProcessor == null) {
          tagProcessor = new MyXmlTagProcessor(defaultVarTypeProvider, processor);
        }
        try {
          JspUtil.visitAllIncludedFilesRecursively((JspFile) psiFile, tagProcessor, false);
        }
        finally {
          VISITED.get().remove(psiFile);
        }

        if (tagProcessor.result)
          return false;
      }
      else {
        LOG.error("Recursion occurred", new Throwable());
      }
    }

    return true;
  }

  /**
   * Offers one tag's variables whose range bit fits the direction and returns true once the
   * processor stops. insideOut is true when looking from inside the tag, false when looking from
   * after it.
   */
  private static boolean doEval(final XmlTag contextTag, final NotNullFunction<XmlTag, String> defaultVarTypeProvider,
                                final ELElementProcessor processor, final boolean insideOut) {
    final List<JspImplicitVariable> variables = createOrGetVariables(contextTag, defaultVarTypeProvider);

    if (variables != null) {
      boolean processedParent = false;

      for(final JspImplicitVariable variable:variables) {
        final int declarationRange = variable.getDeclarationRange();

        // bit 1: visible after the tag start, bit 2: visible after the tag end
        if (insideOut && (declarationRange & 1) != 0 ||
            !insideOut && (declarationRange & 2) != 0) {
          final PsiElement declarationScope = variable.getDeclarationScope();

          // If a variable's declaring tag has an empty body, the parent tag's inside-out variables
          // are offered first, once per call, and only when a name hint is present.
          if (declarationScope instanceof XmlTag && processor.getNameHint() != null) {
            if (((XmlTag) declarationScope).getValue().getTextRange().getLength() == 0 && !processedParent) {
              processedParent = true;
              PsiElement parent = declarationScope.getParent();
              if (parent instanceof XmlTag && doEval((XmlTag)parent, defaultVarTypeProvider, processor, true)) return true;
            }
          }
          if (!processor.processVariable(variable)) return true;
        }
      }
    }
    return false;
  }

  /**
   * Depth-first visitor. Each tag offers its after-end variables, then its sub-tags are visited in
   * order. result is set once the processor stops. As a Processor<JspFile> it walks whole included
   * files and returns false to end their iteration after a hit.
   */
  private static class MyXmlTagProcessor extends XmlRecursiveElementVisitor implements Processor<JspFile> {

    boolean result;
    private final NotNullFunction<XmlTag, String> myDefaultVarTypeProvider;
    private final ELElementProcessor myProcessor;

    public MyXmlTagProcessor(NotNullFunction<XmlTag, String> defaultVarTypeProvider, ELElementProcessor processor) {
      myDefaultVarTypeProvider = defaultVarTypeProvider;
      myProcessor = processor;
    }

    public void visitXmlTag(final XmlTag tag) {
      // Sub-tags are visited only when the tag itself did not stop the processor. A hit in a
      // sub-tag ends the loop through the result flag.
      if (!doEval(tag, myDefaultVarTypeProvider, myProcessor, false)) {
        for (XmlTag subTag : tag.getSubTags()) {
          subTag.accept(this);
          if (result) {
            return;
          }
        }
      } else {
        result = true;
      }
    }

    public boolean process(final JspFile file) {
      if (!result) {
        visitFile(file);
      }
      return !result;
    }
  }

  /**
   * Accepts non-static simple getters when readable is true, and non-static simple setters
   * otherwise.
   */
  private static class PropertyAccessorMethodSignatureFilter implements MethodSignatureFilter {
    private final boolean myReadable;

    public PropertyAccessorMethodSignatureFilter(final boolean readable) {
      myReadable = readable;
    }

    public boolean isAcceptable(final PsiMethod method) {
      if (method.hasModifierProperty(PsiModifier.STATIC)) return false;
      return myReadable? PropertyUtil.isSimplePropertyGetter(method):PropertyUtil.isSimplePropertySetter(method);
    }

    public @Nullable String getSignature() {
      return null;
    }
  }

  /**
   * Finds EL ranges by pairing each start marker with the next end marker, counting one character
   * for the end marker. For "a${x}b${y}" with "${" and "}", the ranges are from(1,4) and
   * from(6,4). The loop ends when a start marker is missing or does not come before the end
   * marker.
   */
  public static @NotNull List<TextRange> getELTextRanges(final PsiElement element, final String startEL, final String endEL) {
    List<TextRange> textRanges = new ArrayList<TextRange>();
    String text = element.getText();
    int startIndex = text.indexOf(startEL);
    int endIndex = text.indexOf(endEL);
    while (startIndex >= 0 && startIndex < endIndex) {
      textRanges.add(TextRange.from(startIndex, endIndex - startIndex + 1));
      // Stops once the end marker is the last character, because there is nothing left to search.
      if (endIndex + 1 >= text.length()) break;
      startIndex = text.indexOf(startEL, endIndex + 1);
      endIndex = text.indexOf(endEL, endIndex + 1);
    }
    return textRanges;
  }
}
