/*
 * Models the EL implicit variable of a JSF composite component ("cc" by default) as a
 * javax.faces.component.UIComponent whose members are resolved by custom processing rather than by
 * its type alone. When EL resolution asks for its members, process builds child variables for the
 * file returned by getProcessingFile: "attrs" for the interface attributes, "parent" for the
 * enclosing composite component, "resourceBundleMap" for the sibling properties file, and one
 * variable per readable UIComponent property. The "parent" child is itself an instance of this
 * class with getProcessingFile redirected, so chains such as cc.parent.attrs resolve against the
 * parent component's file.
 */
package com.intellij.jsf.composite.implementation;

import com.intellij.jsf.composite.CompositeComponentAttributeDescriptor;
import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELElementProcessor;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.impl.source.jsp.el.impl.JspImplicitVariableWithCustomResolve;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.xml.XmlFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeComponentImplicitVariable extends JspImplicitVariableImpl implements JspImplicitVariableWithCustomResolve {
  /**
   * File whose children process enumerates, unless a subclass redirects getProcessingFile.
   */
  private XmlFile myContainingFile;
  private static String COMPOSITE_COMPONENT_VAR_NAME = "cc";
  private static String ATTRS_VAR_NAME = "attrs";
  private static String RESOURCE_BUNDLE_VAR_NAME = "resourceBundleMap";
  private static String PARENT_VAR_NAME = "parent";

  /**
   * Property names skipped when UIComponent getters are turned into variables, so that "parent"
   * and "resourceBundleMap" appear only as the dedicated variables added here; "attributes" is
   * excluded as well.
   */
  private static List<String> DONT_SHOW_PROPERTIES = Arrays.asList(PARENT_VAR_NAME, RESOURCE_BUNDLE_VAR_NAME, "attributes");

  private CompositeComponentImplicitVariable(@NotNull final FakePsiElement element,
                                            @NotNull final XmlFile xmlFile,
                                            @NotNull final String varName) {
    // The type is passed as null here; computeType below returns UIComponent.
    super(element, varName, null, element, "NESTED");
    myContainingFile = xmlFile;
  }

  /**
   * Creates the default "cc" variable for a composite component file.
   */
  public static CompositeComponentImplicitVariable create(@NotNull final XmlFile file) {
    return create(file, COMPOSITE_COMPONENT_VAR_NAME);
  }

  public static CompositeComponentImplicitVariable create(@NotNull final XmlFile file, @NotNull final String varName) {
    return new CompositeComponentImplicitVariable(createFakePsiElement(file), file, varName);
  }

  /**
   * Builds a placeholder element with no source text whose parent and PSI manager come from the
   * given file, so variables anchored on it sit in that file.
   */
  public static FakePsiElement createFakePsiElement(@NotNull final PsiFile containingFile) {
    return new FakePsiElement() {
      public PsiElement getParent() {
        return containingFile;
      }

      public PsiManager getManager() {
        return containingFile.getManager();
      }
    };
  }

  /**
   * Hands each child variable of the processing file to the processor and stops at the first one
   * it rejects; a null or non-XML processing file yields no children.
   */
  public boolean process(final ELExpression element, final ELElementProcessor eleProcessor) {
    final PsiFile file = getProcessingFile();
    final JspImplicitVariable[] variables = getCompositeComponentVariables(file);

    for (final JspImplicitVariable variable : variables) {
      if (!eleProcessor.processVariable(variable)) {
        break;
      }
    }
    return true;
  }

  /**
   * Hook overridden by the "parent" variable to point at the enclosing component instead of this
   * variable's own file.
   */
  @Nullable
  protected XmlFile getProcessingFile() {
    return myContainingFile;
  }

  /**
   * Resolves UIComponent by fully qualified name through the project's element factory; a null
   * result becomes IllegalStateException to keep the NotNull contract.
   */
  @NotNull
  protected PsiType computeType() {
    final PsiElementFactory factory = JavaPsiFacade.getElementFactory(getProject());
    final PsiClassType type = factory.createTypeByFQClassName("javax.faces.component.UIComponent");
    if (type == null) {
      throw new IllegalStateException();
    }

    return type;
  }

  /**
   * Children are collected in a HashSet, so the order the processor sees them in is not fixed, and
   * variables that are equal under their equals collapse into one.
   */
  private static JspImplicitVariable[] getCompositeComponentVariables(@Nullable final PsiFile file) {
    final Set<JspImplicitVariable> variables = new HashSet<JspImplicitVariable>();
    if (file instanceof XmlFile) {
      final FakePsiElement fakePsiElement = createFakePsiElement(file);

      CompositeUtil.findInterfaceTag((XmlFile)file);
      variables.add(new CompositeAttributesImplicitVariable(fakePsiElement));

      addParentCompositeComponentVariable(variables, (XmlFile)file);

      variables.add(new CompositeResourceBundleMapImplicitVariable(fakePsiElement, file));

      addUIComponentProperties(variables, fakePsiElement, file.getProject());
    }

    return variables.toArray(new JspImplicitVariable[variables.size()]);
  }

  /**
   * The "resourceBundleMap" child; it declares a void type and exposes each key of the component's
   * properties file as a String-typed member.
   */
  private static class CompositeResourceBundleMapImplicitVariable extends JspImplicitVariableImpl implements JspImplicitVariableWithCustomResolve {
    private final PsiFile myFile;

    public CompositeResourceBundleMapImplicitVariable(final PsiElement declaration, @NotNull final PsiFile file) {
      super(declaration, RESOURCE_BUNDLE_VAR_NAME, PsiType.VOID, declaration, "NESTED");
      myFile = file;
    }

    public boolean process(final ELExpression element, final ELElementProcessor eleProcessor) {
      // The directory comes from the original file, while the base name comes from myFile itself.
      final PsiFile originalFile = myFile.getOriginalFile();
      final PsiDirectory psiDirectory = originalFile.getContainingDirectory();
      if (psiDirectory != null) {
        // bundle is the .properties file next to the component, sharing its base name
        final PsiFile psiFile = psiDirectory.findFile(FileUtil.getNameWithoutExtension(myFile.getName()) + "." + "properties");
        if (psiFile instanceof PropertiesFile) {
          final Collection<IProperty> properties = ((PropertiesFile)psiFile).getProperties();

          for (final IProperty property : properties) {
            if (!eleProcessor.processVariable(createPropertyVariable(property))) {
              // Returning false passes the processor's request to stop back to the caller.
              return false;
            }
          }
        }
      }

      return true;
    }

    /**
     * Each key becomes a variable named after the property, typed java.lang.String in the
     * project's all scope and declared at the property's PSI element.
     */
    private static PsiVariable createPropertyVariable(final IProperty property) {
      return new JspImplicitVariableImpl(property.getPsiElement(), property.getName(), PsiType.getJavaLangString(property.getPsiElement().getManager(), GlobalSearchScope.allScope(property.getPsiElement().getProject())), property.getPsiElement(), "NESTED");
    }
  }

  /**
   * Adds the "parent" child. Its fake element navigates to the enclosing component file when one
   * is found, otherwise to the default navigation element, and its processing file is that same
   * enclosing component, so the members of cc.parent are the parent's own children.
   */
  private static void addParentCompositeComponentVariable(final Set<JspImplicitVariable> variables, @NotNull final XmlFile file) {
    final FakePsiElement element = new FakePsiElement() {
      public PsiElement getParent() {
        return file;
      }

      public PsiManager getManager() {
        return file.getManager();
      }

      @NotNull
      @Override
      public PsiElement getNavigationElement() {
        final XmlFile navigationFile = getParentComponent(file);
        final PsiElement navigationElement = navigationFile != null ? navigationFile : super.getNavigationElement();
        if (navigationElement == null) {
          throw new IllegalStateException();
        }
        return navigationElement;
      }
    };


    variables.add(new CompositeComponentImplicitVariable(element, file, PARENT_VAR_NAME) {

      @Nullable
      protected XmlFile getProcessingFile() {
        return getParentComponent(file);
      }
    });
  }

  /**
   * Takes the first file from the set returned by CompositeUtil.getParentComponents; with several
   * candidates the choice depends on that set's iteration order, and an empty set gives null,
   * which leaves the parent variable with no members.
   */
  @Nullable
  private static XmlFile getParentComponent(@NotNull final XmlFile file) {
    final Set<XmlFile> components = CompositeUtil.getParentComponents(file);
    return components.size() > 0 ? components.iterator().next() : null;
  }

  /**
   * If UIComponent cannot be found in the project's all scope, no property variables are added.
   * Each remaining property becomes a variable typed by its accessor's return type and pointing at
   * that accessor; entries whose method has no return type are skipped.
   */
  private static void addUIComponentProperties(final Set<JspImplicitVariable> variables, final FakePsiElement fakePsiElement, final Project project) {
    final PsiClass aClass = JavaPsiFacade.getInstance(project).findClass("javax.faces.component.UIComponent", GlobalSearchScope.allScope(project));
    if (aClass != null) {
      final Map<String, PsiMethod> properties = PropertyUtil.getAllProperties(aClass, false, true);

      for (final Map.Entry<String, PsiMethod> entry : properties.entrySet()) {
        final String name = entry.getKey();
        if (DONT_SHOW_PROPERTIES.contains(name)) {
          continue;
        }

        final PsiType type = entry.getValue().getReturnType();
        if (type == null) {
          continue;
        }

        variables.add(new JspImplicitVariableImpl(fakePsiElement, name, type, entry.getValue(), "NESTED"));
      }
    }
  }

  /**
   * Wraps each interface attribute descriptor as a variable named prefix plus attribute name; for
   * example, prefix "" and attribute "value" give "value". Descriptors without a declaration are
   * skipped because the variable is built on that declaration.
   */
  public static List<JspImplicitVariable> getAttributeVars(XmlFile containingFile, String prefix) {
    final List<JspImplicitVariable> vars = new ArrayList<JspImplicitVariable>();
    final Set<CompositeComponentAttributeDescriptor> descriptors = CompositeUtil.getCompositeComponentXmlAttributeDescriptors(containingFile);
    for (final CompositeComponentAttributeDescriptor descriptor : descriptors) {
      if (descriptor.getDeclaration() == null) {
        continue;
      }

      vars.add(new CompositeInterfaceAttributeImplicitVariable(descriptor, prefix));
    }
    return vars;
  }

  /**
   * The "attrs" child, typed Map<String, Object>, whose members are the component's interface
   * attributes with no prefix.
   */
  private static class CompositeAttributesImplicitVariable extends JspImplicitVariableImpl implements JspImplicitVariableWithCustomResolve {
    public CompositeAttributesImplicitVariable(final PsiElement scope) {
      super(scope, ATTRS_VAR_NAME, null, scope, "NESTED");
    }

    public boolean process(final ELExpression element, final ELElementProcessor eleProcessor) {
      List<JspImplicitVariable> attributeVars =
        getAttributeVars((XmlFile)getContainingFile(), "");
      for (JspImplicitVariable var : attributeVars) {
        if (!eleProcessor.processVariable(var)) {
          return false;
        }
      }
      return true;
    }

    @NotNull
    protected PsiType computeType() {
      // createTypedMapType builds Map<String, Object> for this variable; a null result becomes
      // IllegalStateException.
      final PsiType psiType = ELResolveUtil.createTypedMapType(this, CommonClassNames.JAVA_LANG_STRING, CommonClassNames.JAVA_LANG_OBJECT);
      if (psiType == null) {
        throw new IllegalStateException();
      }

      return psiType;
    }
  }
}
