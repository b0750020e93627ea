/*
 * Answers EJB questions for the IDE from three sources: the DOM model of the deployment
 * descriptors (beans, CMP and CMR fields, facets), the PSI of Java classes, and the role objects
 * from OldEjbRolesUtil that tie a class or method to the bean it serves. Version helpers read the
 * descriptor's version attribute and map it to a Java EE level. Accessor helpers turn property
 * names into getX, isX and setX methods and back, and build abstract accessor prototypes as source
 * text through the project's element factory. Lookup helpers collect facets from every module,
 * then beans and interceptors from EjbCommonModelUtil, and filter them by name, ejb-link or
 * interface. Every member is static, and the only state is two constant name sets.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EnterpriseBeans;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * EJB rules: bean versions and persistence kinds, accessor and finder conventions, component interfaces, RMI compatibility, and
 * finding beans and facets.
 */
public class EjbUtil {
  /**
   * Container callback names that isSpecialEjbClassMethod matches exactly; the create, find, home
   * and select families are matched there by prefix instead, because their names carry a suffix.
   */
  @NonNls private static final Set<String> SPECIAL_METHODS = new LinkedHashSet<String>(Arrays.asList(
    "ejbActivate", "ejbPassivate", "ejbRemove", "ejbLoad", "ejbStore", "ejbTimeout", "setSessionContext", "setEntityContext",
    "unsetEntityContext", "setMessageDrivenContext"));

  /**
   * getAllowedResourceTypeNames returns this set object itself, so every caller shares it and none
   * may modify it; the LinkedHashSet keeps the listed order when iterated.
   */
  @NonNls private static final Set<String> RESOURCE_TYPES = new LinkedHashSet<String>(Arrays.asList(
    "javax.sql.DataSource", "javax.jms.ConnectionFactory", "javax.jms.QueueConnectionFactory", "javax.jms.TopicConnectionFactory",
    "javax.jms.Queue", "javax.jms.Topic", "javax.mail.Session", "java.net.URL", "javax.resource.cci.ConnectionFactory",
    "org.omg.CORBA_2_3.ORB", "javax.transaction.UserTransaction", "javax.ejb.TimerService", "javax.ejb.EJBContext",
    "javax.ejb.SessionContext", "javax.ejb.MessageDrivenContext", "javax.ejb.EntityContext", "javax.xml.ws.WebServiceContext",
    "java.lang.String", "java.lang.Character", "java.lang.Integer", "java.lang.Boolean", "java.lang.Double", "java.lang.Byte",
    "java.lang.Short", "java.lang.Long", "java.lang.Float"));

  /**
   * Not instantiable; every member is static.
   */
  private EjbUtil() {
  }

  // ---- versions and kinds

  public static EjbDescriptorVersion getVersion(@NotNull EjbFacet facet) {
    // Delegates to the root-element overload with the facet's merged root, so the 3.0 default
    // applies here too.
    return getVersion(facet.getMergedRoot());
  }

  /**
   * The version of the descriptor, or 3.0 when it names none.
   */
  public static EjbDescriptorVersion getVersion(@Nullable EjbRootElement root) {
    // A null root and a version element without a value both leave value null.
    final String value = root == null ? null : root.getVersion().getValue();
    final EjbDescriptorVersion version = value == null ? null : EjbDescriptorVersion.getEjbDescriptorVersion(value);
    // Any null on the way, including a lookup that returns no constant, falls back to EJB 3.0.
    return version == null ? EjbDescriptorVersion.EJB_VERSION_3_0 : version;
  }

  /**
   * Reads the version straight from the bean, without the 3.0 default that the root-element
   * overload applies.
   */
  public static EjbDescriptorVersion getVersion(@NotNull EnterpriseBean bean) {
    return bean.getEjbVersion();
  }

  /**
   * The version of an ejb-jar.xml file: its version attribute; a descriptor without one is a DTD based 2.0 descriptor.
   */
  @Nullable
  public static EjbDescriptorVersion getEjbJarVersion(@Nullable XmlFile file) {
    // A null file, a file without a document, or a document without a root tag all give null,
    // unlike the 3.0 default of getVersion.
    final XmlTag tag = file == null || file.getDocument() == null ? null : file.getDocument().getRootTag();
    if (tag == null) return null;
    final String version = tag.getAttributeValue("version");
    // An ejb-jar root with no version attribute is treated as 2.0; otherwise the attribute text is
    // passed to the lookup as written.
    if (version == null) return EjbDescriptorVersion.EJB_VERSION_2_0;
    return EjbDescriptorVersion.getEjbDescriptorVersion(version);
  }

  /**
   * The Java EE version an EJB version belongs to.
   */
  public static JavaeeVersion getJavaeeVersion(@Nullable EjbDescriptorVersion version) {
    // The comparisons follow the enum's declaration order: null and 3.1 or later give Java EE 6,
    // exactly 3.0 gives Java EE 5, and every earlier version, such as 2.1 or 2.0, falls through to
    // J2EE 1.4.
    if (version == null || version.compareTo(EjbDescriptorVersion.EJB_VERSION_3_1) >= 0) return JavaeeVersion.JAVAEE_6;
    if (version == EjbDescriptorVersion.EJB_VERSION_3_0) return JavaeeVersion.JAVAEE_5;
    return JavaeeVersion.J2EE_1_4;
  }

  /**
   * True only for versions ordered before 2.0; a null bean is never 1.x.
   */
  public static boolean isEjbVersion1x(@Nullable EnterpriseBean bean) {
    return bean != null && bean.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_0) < 0;
  }

  /**
   * Returns the highest version across all class roles, or null when the class has no roles. A
   * role without a bean falls back to its facet's descriptor version, so such roles still count
   * toward the maximum.
   */
  @Nullable
  public static EjbDescriptorVersion getMaxEjbVersion(@Nullable PsiClass psiClass) {
    EjbDescriptorVersion max = null;
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(psiClass)) {
      final EnterpriseBean bean = role.getEnterpriseBean();
      final EjbDescriptorVersion version = bean != null ? bean.getEjbVersion() : getVersion(role.getFacet());
      if (max == null || version.compareTo(max) > 0) max = version;
    }
    return max;
  }

  /**
   * Whether the bean is an entity bean with container managed persistence, of the given CMP version (any when null). A bean that
   * names no CMP version uses 2.x.
   */
  public static boolean isCMP(@Nullable EnterpriseBean bean, @Nullable CmpVersion version) {
    // Session beans, message-driven beans and null are never CMP.
    if (!(bean instanceof EntityBean)) return false;
    final EntityBean entity = (EntityBean)bean;
    if (entity.getPersistenceType().getValue() != PersistenceType.CONTAINER) return false;
    if (version == null) return true;
    final CmpVersion cmpVersion = entity.getCmpVersion().getValue();
    // A missing cmp-version counts as 2.x. For example, a container-managed entity with no
    // cmp-version matches CmpVersion_2_X but no other CMP version.
    return (cmpVersion == null ? CmpVersion.CmpVersion_2_X : cmpVersion) == version;
  }

  /**
   * Whether the bean class implements one of the EJB 2.x bean interfaces (javax.ejb.EnterpriseBean).
   */
  public static boolean implementsStandardEjbInterface(@Nullable EnterpriseBean bean) {
    // A bean whose ejb-class does not resolve gives false.
    final PsiClass ejbClass = bean == null ? null : bean.getEjbClass().getValue();
    return ejbClass != null && InheritanceUtil.isInheritor(ejbClass, "javax.ejb.EnterpriseBean");
  }

  // ---- accessors, fields and primary keys

  /**
   * The property name of an accessor: getX, isX and setX give x; null for other methods.
   */
  @Nullable
  public static String getEjbFieldNameByAccessor(@Nullable PsiMethod method) {
    if (method == null) return null;
    final String name = method.getName();
    // Prefix length is 3 for get and set, 2 for is, and 0 otherwise; get and set are tested first.
    final int prefix = name.startsWith("get") || name.startsWith("set") ? 3 : name.startsWith("is") ? 2 : 0;
    // A bare prefix, such as a method named "get", yields null; this check also guards the charAt
    // below.
    if (prefix == 0 || name.length() == prefix) return null;
    // Only the first letter after the prefix is lowered: getFirstName gives firstName, isActive
    // gives active, and setURL gives uRL.
    return Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
  }

  /**
   * Tries getProperty before isProperty and returns the first zero-argument method whose return
   * type equals type, or has any return type when type is null. checkSupers is passed on to
   * findMethodsByName.
   */
  @Nullable
  public static PsiMethod findGetter(@NotNull PsiClass psiClass, @NotNull String property, @Nullable PsiType type, boolean checkSupers) {
    final String suffix = StringUtil.capitalize(property);
    for (String name : new String[]{"get" + suffix, "is" + suffix}) {
      for (PsiMethod method : psiClass.findMethodsByName(name, checkSupers)) {
        if (method.getParameterList().getParametersCount() != 0) continue;
        // An isX method counts only when it returns primitive boolean; one returning the Boolean
        // wrapper is skipped.
        if (name.startsWith("is") && !PsiType.BOOLEAN.equals(method.getReturnType())) continue;
        if (type == null || type.equals(method.getReturnType())) return method;
      }
    }
    return null;
  }

  /**
   * Returns the first one-argument setProperty method whose parameter type equals type, or has any
   * parameter type when type is null; overloads with other arities are skipped.
   */
  @Nullable
  public static PsiMethod findSetter(@NotNull PsiClass psiClass, @NotNull String property, @Nullable PsiType type, boolean checkSupers) {
    for (PsiMethod method : psiClass.findMethodsByName("set" + StringUtil.capitalize(property), checkSupers)) {
      if (method.getParameterList().getParametersCount() != 1) continue;
      if (type == null || type.equals(method.getParameterList().getParameters()[0].getType())) return method;
    }
    return null;
  }

  /**
   * The type of a CMP field: its getter's return type (CMP 2.x) or its field's type (CMP 1.x).
   */
  @Nullable
  public static PsiType findType(@NotNull CmpField field) {
    // The kind of member decides where the type comes from; any other member, or none, gives null.
    final PsiMember member = field.getPsiMember();
    if (member instanceof PsiMethod) return ((PsiMethod)member).getReturnType();
    if (member instanceof PsiField) return ((PsiField)member).getType();
    return null;
  }

  /**
   * The type of a CMR field: its getter's return type in the bean class.
   */
  @Nullable
  public static PsiType findType(@NotNull CmrField field) {
    final EntityBean bean = field.getEntityBean();
    // The result is null when the field has no bean, the bean's class does not resolve, or the
    // field has no name.
    final PsiClass ejbClass = bean == null ? null : bean.getEjbClass().getValue();
    final String name = field.getCmrFieldName().getValue();
    if (ejbClass == null || name == null) return null;
    // The getter is searched in superclasses too, and any return type is accepted.
    final PsiMethod getter = findGetter(ejbClass, name, null, true);
    return getter == null ? null : getter.getReturnType();
  }

  /**
   * Plain delegation to the field's own owning bean.
   */
  @Nullable
  public static EntityBean getEntityBean(@NotNull CmrField field) {
    return field.getEntityBean();
  }

  /**
   * The CMP fields that make up the primary key: the primkey-field, or else the fields named like the public fields of the
   * primary key class.
   */
  public static List<CmpField> getPkFields(@NotNull EntityBean bean) {
    // A declared primkey-field wins and is returned alone; otherwise the fields are matched
    // against the primary key class.
    final List<CmpField> result = new ArrayList<CmpField>();
    final CmpField primkeyField = bean.getPrimkeyField().getValue();
    if (primkeyField != null) {
      result.add(primkeyField);
      return result;
    }
    final PsiClass pkClass = bean.getPrimKeyClass().getValue();
    // A primary key class that does not resolve gives an empty list.
    if (pkClass == null) return result;
    for (CmpField field : bean.getCmpFields()) {
      final String name = field.getFieldName().getValue();
      final PsiField pkField = name == null ? null : pkClass.findFieldByName(name, true);
      // A CMP field counts when the key class or one of its supers has a public field of the same
      // name. For example, CMP fields id and name, with a key class that has only a public id,
      // give [id].
      if (pkField != null && pkField.hasModifierProperty(PsiModifier.PUBLIC)) result.add(field);
    }
    return result;
  }

  /**
   * Rebuilds the whole key list on every call and tests membership with List.contains.
   */
  public static boolean isPK(@NotNull CmpField field) {
    final EntityBean bean = field.getEntityBean();
    return bean != null && getPkFields(bean).contains(field);
  }

  @Nullable
  public static CmpField getCmpField(@NotNull PsiMethod method) {
    // Methods that are not accessors stop here. Otherwise the property name is matched against the
    // CMP fields of every entity bean the method is a CMP getter or setter for, in role order, and
    // the first match wins.
    final String name = getEjbFieldNameByAccessor(method);
    if (name == null) return null;
    for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(method)) {
      if (isCmpAccessor(role.getType()) && role.getEnterpriseBean() instanceof EntityBean) {
        for (CmpField field : ((EntityBean)role.getEnterpriseBean()).getCmpFields()) {
          if (name.equals(field.getFieldName().getValue())) return field;
        }
      }
    }
    return null;
  }

  @Nullable
  public static CmrField getCmrField(@NotNull PsiMethod method) {
    // Same search as getCmpField, but over CMR accessor roles and cmr-field names.
    final String name = getEjbFieldNameByAccessor(method);
    if (name == null) return null;
    for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(method)) {
      if (isCmrAccessor(role.getType()) && role.getEnterpriseBean() instanceof EntityBean) {
        for (CmrField field : ((EntityBean)role.getEnterpriseBean()).getCmrFields()) {
          if (name.equals(field.getCmrFieldName().getValue())) return field;
        }
      }
    }
    return null;
  }

  private static boolean isCmpAccessor(EjbMethodRoleEnum type) {
    // True for the getter and setter roles of both the IMPL and DECL kinds.
    return type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_IMPL || type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_IMPL ||
           type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_DECL || type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_DECL;
  }

  private static boolean isCmrAccessor(EjbMethodRoleEnum type) {
    return type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_IMPL || type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_IMPL ||
           type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_DECL || type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_DECL;
  }

  /**
   * The abstract accessor a CMP 2.x bean class declares for a CMP field.
   */
  @Nullable
  public static PsiMethod getEjbCMPAccessorPrototype(@NotNull CmpField field, boolean getter) {
    final EntityBean bean = field.getEntityBean();
    final PsiClass ejbClass = bean == null ? null : bean.getEjbClass().getValue();
    final String name = field.getFieldName().getValue();
    final PsiType type = findType(field);
    if (ejbClass == null || name == null) return null;
    // Gives null when there is no bean class or no field name. A field whose type cannot be found
    // is written as java.lang.Object; for example, a price field yields public abstract
    // java.lang.Object getPrice();.
    return createAccessorPrototype(ejbClass, name, type == null ? "java.lang.Object" : type.getCanonicalText(), getter);
  }

  /**
   * The abstract accessor a bean class declares for a CMR field: the related bean's local interface, or a collection of them.
   */
  @Nullable
  public static PsiMethod getEjbCMRAccessorPrototype(@NotNull CmrField field, boolean getter, @NotNull PsiClass context) {
    final String name = field.getCmrFieldName().getValue();
    if (name == null) return null;
    final PsiType type = findType(field);
    // An existing getter's type wins; the fallback below runs only when no getter type is found.
    String typeText = type == null ? null : type.getCanonicalText();
    if (typeText == null) {
      final EntityBean opposite = field.getOppositeEntity();
      final PsiClass local = opposite == null ? null : opposite.getLocal().getValue();
      // Many related beans (the opposite role's multiplicity) make the field a collection.
      final CmrField oppositeField = field.getOppositeField();
      final boolean toMany = oppositeField != null && oppositeField.getMultiplicity().getValue() == Multiplicity.MANY;
      // Example: an opposite role of MANY gives java.util.Collection. Any other multiplicity, with
      // a local interface shop.OrderLocal, gives shop.OrderLocal. With no local interface, the
      // field is always a Collection.
      typeText = local != null && !toMany ? local.getQualifiedName() : "java.util.Collection";
    }
    // The prototype is built against the given context class, not the bean's class.
    return createAccessorPrototype(context, name, typeText, getter);
  }

  /**
   * Writes the method as source text and parses it with the project's element factory. For
   * example, name orders and type java.util.Collection give public abstract java.util.Collection
   * getOrders(); or public abstract void setOrders(java.util.Collection orders);. Text the parser
   * rejects yields null instead of an exception.
   */
  @Nullable
  private static PsiMethod createAccessorPrototype(PsiClass context, String name, String typeText, boolean getter) {
    final PsiElementFactory factory = JavaPsiFacade.getInstance(context.getProject()).getElementFactory();
    final String text = getter ? "public abstract " + typeText + " get" + StringUtil.capitalize(name) + "();"
                               : "public abstract void set" + StringUtil.capitalize(name) + "(" + typeText + " " + name + ");";
    try {
      return factory.createMethodFromText(text, context);
    }
    catch (IncorrectOperationException e) {
      return null;
    }
  }

  // ---- finders, interfaces, methods

  public static boolean isCollectionFinderMethod(@NotNull PsiMethod method) {
    final PsiType type = method.getReturnType();
    // Only class types can qualify; primitives, arrays and void give false.
    if (!(type instanceof PsiClassType)) return false;
    final PsiClass psiClass = ((PsiClassType)type).resolve();
    // Compares the resolved qualified name, or the canonical text when the class does not resolve.
    // Only Collection, Enumeration and Set count, so List, and subtypes of these three, do not.
    final String name = psiClass != null ? psiClass.getQualifiedName() : type.getCanonicalText();
    return "java.util.Collection".equals(name) || "java.util.Enumeration".equals(name) || "java.util.Set".equals(name);
  }

  /**
   * The local (or remote) component and business interfaces of a bean.
   */
  public static List<PsiClass> getComponentInterfaces(@NotNull EnterpriseBean bean, boolean local) {
    // The component interface of a bean with a home comes first, then a session bean's business
    // interfaces; addClass drops unresolved values and repeats.
    final List<PsiClass> result = new ArrayList<PsiClass>();
    if (bean instanceof EjbWithHome) {
      addClass(result, local ? ((EjbWithHome)bean).getLocal() : ((EjbWithHome)bean).getRemote());
    }
    if (bean instanceof SessionBean) {
      for (GenericValue<PsiClass> value : local ? ((SessionBean)bean).getBusinessLocals() : ((SessionBean)bean).getBusinessRemotes()) {
        addClass(result, value);
      }
    }
    return result;
  }

  /**
   * Keeps the list free of nulls and duplicates while keeping first-seen order.
   */
  private static void addClass(List<PsiClass> result, @Nullable GenericValue<PsiClass> value) {
    final PsiClass psiClass = value == null ? null : value.getValue();
    if (psiClass != null && !result.contains(psiClass)) result.add(psiClass);
  }

  public static boolean isSpecialEjbClassMethod(@NotNull String name) {
    // Matches exact callback names or a prefix: ejbCreateOrder and ejbFindByPrimaryKey qualify,
    // findAll does not, and a bare ejbCreate or ejbFind also matches.
    return SPECIAL_METHODS.contains(name) || name.startsWith("ejbCreate") || name.startsWith("ejbPostCreate") ||
           name.startsWith("ejbFind") || name.startsWith("ejbHome") || name.startsWith("ejbSelect");
  }

  /**
   * Whether the class plays the role itself (rather than being a superclass of a class that plays it).
   */
  public static boolean isTopLevelClass(@Nullable PsiClass psiClass, @NotNull EjbClassRoleEnum type, @NotNull EjbClassRole[] roles) {
    // A null class never matches. The class must equal the role's own class, so its subclasses and
    // superclasses do not count.
    if (psiClass == null) return false;
    for (EjbClassRole role : roles) {
      if (role.getType() == type && psiClass.equals(role.getPsiClass())) return true;
    }
    return false;
  }

  public static boolean isInheritedFromBusinessInterface(@NotNull PsiMethod method, @NotNull Collection<PsiClass> businessInterfaces) {
    // Matches when the method itself, or any method returned by findSuperMethods, is declared
    // directly in one of the given interfaces.
    if (businessInterfaces.contains(method.getContainingClass())) return true;
    for (PsiMethod superMethod : method.findSuperMethods()) {
      if (businessInterfaces.contains(superMethod.getContainingClass())) return true;
    }
    return false;
  }

  /**
   * Declarations (in the bean's interfaces) of a bean class method.
   */
  public static PsiMethod[] findEjbDeclarations(@NotNull PsiMethod method) {
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    // Collects declarations from every implementation role of the method, in role order; other
    // roles contribute nothing.
    for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(method)) {
      if (role instanceof EjbImplMethodRole) result.addAll(Arrays.asList(((EjbImplMethodRole)role).findAllDeclarations()));
    }
    return result.toArray(new PsiMethod[result.size()]);
  }

  /**
   * Methods declared in the interfaces of the beans a bean class belongs to that the class does not implement yet.
   */
  public static PsiMethod[] getEjbMethodsToImplement(@NotNull PsiClass psiClass) {
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(psiClass)) {
      // Only bean-class roles that are tied to a bean contribute.
      if (role.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS || role.getEnterpriseBean() == null) continue;
      for (PsiClass anInterface : EjbCommonModelUtil.getEjbClasses(role.getEnterpriseBean(), false, true, true)) {
        for (PsiMethod method : anInterface.getMethods()) {
          for (EjbMethodRole methodRole : OldEjbRolesUtil.getEjbRoles(method)) {
            // A method is added once, even when several of its declaration roles report it as not
            // completely implemented.
            if (methodRole instanceof EjbDeclMethodRole && !((EjbDeclMethodRole)methodRole).isCompletelyImplemented() && !result.contains(method)) {
              result.add(method);
            }
          }
        }
      }
    }
    return result.toArray(new PsiMethod[result.size()]);
  }

  /**
   * Prototypes of the bean class methods implementing a declaration.
   */
  public static PsiMethod[] suggestImplementations(@NotNull PsiMethod declaration) {
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    // Gathers suggestions from every declaration role of the method; other roles are ignored.
    for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(declaration)) {
      if (role instanceof EjbDeclMethodRole) result.addAll(Arrays.asList(((EjbDeclMethodRole)role).suggestImplementations()));
    }
    return result.toArray(new PsiMethod[result.size()]);
  }

  /**
   * Fits a prototype for the bean class: the bean class does not throw the remote exceptions its remote interfaces declare.
   */
  public static void tuneMethodForEjb(@Nullable EjbClassRole role, @NotNull PsiMethod declaration, @NotNull PsiMethod prototype) {
    // Only prototypes meant for a bean class are changed; any other role type, or a null role,
    // leaves the prototype as it is.
    if (role == null || role.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) return;
    // Edits the prototype in place. Each throws reference whose qualified name is
    // java.rmi.RemoteException is deleted, other exceptions stay, and a deletion the PSI refuses
    // is skipped.
    for (PsiJavaCodeReferenceElement reference : prototype.getThrowsList().getReferenceElements()) {
      if ("java.rmi.RemoteException".equals(reference.getQualifiedName())) {
        try {
          reference.delete();
        }
        catch (IncorrectOperationException ignored) {
        }
      }
    }
  }

  /**
   * Whether a type may be passed over RMI-IIOP: primitives, remote interfaces, serializable classes and arrays of them.
   */
  public static boolean isTypeRMICompatible(@Nullable PsiType type, @NotNull Project project) {
    // A null type and every primitive pass.
    if (type == null || type instanceof PsiPrimitiveType) return true;
    // Arrays are judged by their component type, recursively, so int[][] passes and an array of a
    // class that is neither serializable nor remote fails.
    if (type instanceof PsiArrayType) return isTypeRMICompatible(((PsiArrayType)type).getComponentType(), project);
    if (!(type instanceof PsiClassType)) return false;
    final PsiClass psiClass = ((PsiClassType)type).resolve();
    // A class type that does not resolve is accepted.
    if (psiClass == null) return true;
    // A resolved class passes when it inherits from Serializable or Remote. For example, String
    // passes, while a plain class with neither fails.
    return InheritanceUtil.isInheritor(psiClass, "java.io.Serializable") || InheritanceUtil.isInheritor(psiClass, "java.rmi.Remote") ||
           psiClass.isInterface() && "java.rmi.Remote".equals(psiClass.getQualifiedName());
  }

  /**
   * Types a resource reference may have: the resource manager connection factories, the container's services and the environment
   * entry types.
   */
  public static Set<String> getAllowedResourceTypeNames(@Nullable PsiClass context) {
    // Every call returns the RESOURCE_TYPES set itself.
    return RESOURCE_TYPES;
  }

  // ---- facets and beans

  @Nullable
  public static EjbFacet getEjbFacet(@Nullable PsiElement element) {
    // A null element gives null; otherwise JavaeeFacetUtil looks up the facet with the EJB facet
    // ID for it.
    return element == null ? null : JavaeeFacetUtil.getInstance().getJavaeeFacet(element, EjbFacet.ID);
  }

  @Nullable
  public static EjbFacet getEjbFacet(@Nullable JavaeeModelElement element) {
    // Same lookup for a model element instead of a PSI element.
    return element == null ? null : JavaeeFacetUtil.getInstance().getJavaeeFacet(element, EjbFacet.ID);
  }

  public static List<EjbFacet> getAllEjbFacets(@NotNull Project project) {
    // Facets are listed module by module, in ModuleManager order.
    final List<EjbFacet> result = new ArrayList<EjbFacet>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      result.addAll(EjbFacet.getInstances(module));
    }
    return result;
  }

  public static List<EnvironmentGroup> getAllEnvironmentGroups(@NotNull Project project, @Nullable Module module, @Nullable EjbFacet facet) {
    // Beans come before interceptors in the result; module and facet are passed unchanged to both
    // queries.
    final List<EnvironmentGroup> result = new ArrayList<EnvironmentGroup>();
    result.addAll(EjbCommonModelUtil.getAllEjbs(project, module, facet));
    result.addAll(EjbCommonModelUtil.getAllInterceptors(project, module, facet));
    return result;
  }

  public static List<EjbBase> getAllEjbs(@NotNull EnterpriseBeans beans) {
    // Sessions first, then entities, then message-driven beans.
    final List<EjbBase> result = new ArrayList<EjbBase>();
    result.addAll(beans.getSessions());
    result.addAll(beans.getEntities());
    result.addAll(beans.getMessageDrivens());
    return result;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends EnterpriseBean> T findEjbByName(@NotNull Module module, @Nullable String name) {
    // Returns the first bean in the module whose ejb-name equals name. The cast to T is unchecked,
    // so a caller that asks for the wrong bean kind gets a ClassCastException where it uses the
    // result, not here.
    if (name == null) return null;
    for (EnterpriseBean bean : EjbCommonModelUtil.getAllEjbs(module.getProject(), module, null)) {
      if (name.equals(bean.getEjbName().getValue())) return (T)bean;
    }
    return null;
  }

  /**
   * Beans matching an ejb-link / beanName (a name, or "jar#name") and a bean interface; either may be null.
   */
  public static List<EnterpriseBean> findEjbsByLink(@Nullable JavaeeFacet facet, @Nullable PsiClass beanInterface, @Nullable String link) {
    final List<EnterpriseBean> result = new ArrayList<EnterpriseBean>();
    if (facet == null) return result;
    // Everything up to and including the first '#' is dropped: jar#Order gives Order, Order stays
    // Order because indexOf returns -1, and a link ending in '#' leaves an empty name.
    final String name = link == null ? null : link.substring(link.indexOf('#') + 1);
    // Beans are searched across the facet's whole project, with null module and facet arguments.
    for (EnterpriseBean bean : EjbCommonModelUtil.getAllEjbs(facet.getModule().getProject(), null, null)) {
      // A null or empty name skips the name test, leaving only the interface filter; when both
      // filters are null, every bean matches.
      if (name != null && name.length() > 0 && !name.equals(bean.getEjbName().getValue())) continue;
      if (beanInterface != null && !hasInterface(bean, beanInterface)) continue;
      result.add(bean);
    }
    return result;
  }

  @Nullable
  public static EnterpriseBean findEjbByLink(@Nullable JavaeeFacet facet, @Nullable PsiClass beanInterface, @Nullable String link) {
    final List<EnterpriseBean> beans = findEjbsByLink(facet, beanInterface, link);
    // Takes the first match and ignores any others.
    return beans.isEmpty() ? null : beans.get(0);
  }

  private static boolean hasInterface(EnterpriseBean bean, PsiClass beanInterface) {
    // A bean matches when any class that getEjbClasses returns for it is the interface itself or
    // inherits from it at any depth.
    for (PsiClass psiClass : EjbCommonModelUtil.getEjbClasses(bean, true, true, true)) {
      if (InheritanceUtil.isInheritorOrSelf(psiClass, beanInterface, true)) return true;
    }
    return false;
  }

  public static Set<EnvironmentGroup> getEnterpriseBeansAndInterceptors(@NotNull VirtualFile file, @NotNull Project project) {
    // A virtual file with no PSI file gives a new empty set.
    final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    return psiFile == null ? new LinkedHashSet<EnvironmentGroup>() : getEnterpriseBeansAndInterceptors(psiFile);
  }

  /**
   * The beans and interceptors a file defines: those whose class it holds, or all of those of the descriptor it is.
   */
  public static Set<EnvironmentGroup> getEnterpriseBeansAndInterceptors(@NotNull PsiFile file) {
    // The LinkedHashSet keeps first-seen order and drops a bean that is reached through several
    // roles or facets.
    final Set<EnvironmentGroup> result = new LinkedHashSet<EnvironmentGroup>();
    if (file instanceof PsiJavaFile) {
      for (PsiClass psiClass : ((PsiJavaFile)file).getClasses()) {
        for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(psiClass)) {
          // Only bean-class and interceptor-class roles that carry a model element add anything.
          if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS && role.getEnterpriseBean() != null) result.add(role.getEnterpriseBean());
          if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS && role.getInterceptor() != null) result.add(role.getInterceptor());
        }
      }
    }
    else if (file instanceof XmlFile) {
      for (EjbFacet facet : getAllEjbFacets(file.getProject())) {
        // Each facet whose XML descriptor is this file adds all its beans, then all its
        // interceptors.
        if (file.equals(facet.getXmlDescriptor())) {
          result.addAll(EjbCommonModelUtil.getAllEjbs(file.getProject(), null, facet));
          final List<Interceptor> interceptors = EjbCommonModelUtil.getAllInterceptors(file.getProject(), null, facet);
          result.addAll(interceptors);
        }
      }
    }
    // Files that are neither Java nor XML give an empty set.
    return result;
  }

  /** Removes the element from the EJB deployment descriptor. */
  public static void deleteModelElement(@NotNull com.intellij.javaee.model.common.CommonModelElement element, com.intellij.jam.view.JamUserResponse response) {
    // Delegates to CommonModelManager and passes on the caller's response object.
    com.intellij.javaee.CommonModelManager.getInstance().deleteModelElement(element, response);
  }
}
