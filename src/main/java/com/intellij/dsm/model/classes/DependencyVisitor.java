package com.intellij.dsm.model.classes;

import com.intellij.openapi.module.Module;

import java.util.LinkedHashMap;
import java.util.Map;

import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Reads classes (given to ClassReader.accept) and counts, for each class, its references to other classes: super types,
 * field, method and local variable types, annotations, and the classes the code names. Nested classes count as their
 * top-level class; references of a class to itself are not counted.
 */
class DependencyVisitor extends ClassVisitor {
  private final Dependencies myDependencies = new Dependencies();
  private Module myCurrentModule;
  String myCurrentClassName;
  private Map<String, Integer> myCurrentDeps;

  public DependencyVisitor() {
    super(Opcodes.ASM9);
  }

  public void setCurrentModule(Module module) {
    myCurrentModule = module;
  }

  public String getCurrentClassName() {
    return myCurrentClassName;
  }

  public Dependencies getDependencies() {
    return myDependencies;
  }

  /** The dotted name of the top-level class of an internal name, e.g. a/b/C$D gives a.b.C. */
  private static String toClassName(String internalName) {
    // The $ search starts after the last slash, so a $ in a package name is not taken as nesting.
    // a/b/C$D$E gives a.b.C.
    int dollar = internalName.indexOf('$', internalName.lastIndexOf('/') + 1);
    return (dollar > 0 ? internalName.substring(0, dollar) : internalName).replace('/', '.');
  }

  public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
    // Set before the module/package-info check, because addName compares against it for those too.
    myCurrentClassName = toClassName(name);
    // module-info and package-info are no classes: their references are read but not kept
    if ((access & Opcodes.ACC_MODULE) != 0 || name.endsWith("package-info")) {
      // A throwaway map, so later callbacks for this class still have somewhere to count.
      myCurrentDeps = new LinkedHashMap<String, Integer>();
      return;
    }
    ClassNode node = new ClassNode(myCurrentClassName, myCurrentModule);
    // Nested classes, and a class read twice in the same module, share their top-level class's
    // map, so their counts add up.
    myCurrentDeps = myDependencies.myMap.get(node);
    if (myCurrentDeps == null) myDependencies.myMap.put(node, myCurrentDeps = new LinkedHashMap<String, Integer>());
    if (superName != null) addName(superName);
    if (interfaces != null) for (String i : interfaces) addName(i);
  }

  public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
    addDesc(descriptor);
    // Returning null skips the annotation's values; only the annotation type counts.
    return null;
  }

  public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
    addDesc(descriptor);
    // Returning null skips the field's annotations; only the field type counts.
    return null;
  }

  public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
    addDesc(descriptor);
    if (exceptions != null) for (String e : exceptions) addName(e);
    return new MethodVisitor(Opcodes.ASM9) {
      public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
        addDesc(descriptor);
        return null;
      }

      public void visitTypeInsn(int opcode, String type) {
        addName(type);
      }

      public void visitFieldInsn(int opcode, String owner, String name, String descriptor) {
        addName(owner);
        addDesc(descriptor);
      }

      public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
        addName(owner);
        addDesc(descriptor);
      }

      public void visitLdcInsn(Object value) {
        // Only class literals (Type constants) name a class; strings and numbers are skipped.
        if (value instanceof Type) addType((Type)value);
      }

      public void visitMultiANewArrayInsn(String descriptor, int numDimensions) {
        addDesc(descriptor);
      }

      public void visitTryCatchBlock(Label start, Label end, Label handler, String type) {
        // A null type is a finally handler, which names no class.
        if (type != null) addName(type);
      }

      // Present only when the class file carries a local variable table.
      public void visitLocalVariable(String name, String descriptor, String signature, Label start, Label end, int index) {
        addDesc(descriptor);
      }
    };
  }

  /** An internal name, or an array descriptor (type instructions name arrays so). */
  private void addName(String internalName) {
    // Type instructions name array classes by descriptor, e.g. a cast to String[] gives
    // "[Ljava/lang/String;".
    if (internalName.startsWith("[")) {
      addDesc(internalName);
      return;
    }
    String name = toClassName(internalName);
    // References to its own top-level class, from nested classes too, are not counted.
    if (name.equals(myCurrentClassName)) return;
    Integer count = myCurrentDeps.get(name);
    // Each reference adds one: a class naming String in two fields and one call gets String → 3.
    myCurrentDeps.put(name, count == null ? 1 : count + 1);
  }

  private void addDesc(String descriptor) {
    addType(Type.getType(descriptor));
  }

  private void addType(Type type) {
    // Primitive types and void fall through to default and are not counted.
    switch (type.getSort()) {
      case Type.ARRAY:
        addType(type.getElementType());
        break;
      case Type.OBJECT:
        addName(type.getInternalName());
        break;
      case Type.METHOD:
        // A method type counts each argument type and the return type.
        for (Type t : type.getArgumentTypes()) addType(t);
        addType(type.getReturnType());
        break;
      default:
    }
  }

  /**
   * The counts read so far: for each class read, the names of the classes it refers to with the number of references.
   */
  static class Dependencies {
    private final Map<ClassNode, Map<String, Integer>> myMap = new LinkedHashMap<ClassNode, Map<String, Integer>>();

    public Map<ClassNode, Map<String, Integer>> getMap() {
      return myMap;
    }

    /** The graph over the names of the classes read; references to classes that were not read are left out. */
    public DataGraph<String, Integer> toSimpleGraph() {
      Map<String, Integer> vertices = new LinkedHashMap<String, Integer>();
      for (ClassNode node : myMap.keySet()) {
        // Same-named classes from several modules share one vertex, numbered in the order they
        // were first read.
        if (!vertices.containsKey(node.className)) vertices.put(node.className, vertices.size());
      }
      DataGraph<String, Integer> graph = new DataGraphImpl<String, Integer>(vertices.size(), true);
      for (Map.Entry<String, Integer> vertex : vertices.entrySet()) graph.setNode(vertex.getValue(), vertex.getKey());
      for (Map.Entry<ClassNode, Map<String, Integer>> entry : myMap.entrySet()) {
        String from = entry.getKey().className;
        for (Map.Entry<String, Integer> dep : entry.getValue().entrySet()) {
          // References to classes that were not read (e.g. JDK or library classes) have no vertex
          // and are dropped.
          if (!vertices.containsKey(dep.getKey())) continue;
          // Same-named classes from different modules sum into one edge: weights 2 and 3 give 5.
          Integer old = graph.edge(from, dep.getKey());
          graph.insert(from, dep.getKey(), old == null ? dep.getValue() : old + dep.getValue());
        }
      }
      return graph;
    }
  }
}
