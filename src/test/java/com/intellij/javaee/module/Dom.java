package com.intellij.javaee.module;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.function.Function;

/** Model elements for tests: an interface answered by name from a map (a Function gets the arguments), false/0/null otherwise. */
public final class Dom {
  private Dom() {
  }

  @SuppressWarnings("unchecked")
  public static <T> T of(Class<T> type, Map<String, Object> answers) {
    // The proxy implements only the one interface and is loaded from that interface's class
    // loader.
    return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
      // equals and hashCode are by identity whatever the map holds, so proxies work as map keys
      // and in assertEquals.
      if (method.getName().equals("equals")) return proxy == args[0];
      if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
      final Object answer = answers.get(method.getName());
      // A Function answer receives the call's arguments; for a call without arguments, Proxy
      // passes null.
      if (answer instanceof Function) return ((Function<Object[], Object>)answer).apply(args);
      if (answer != null) return answer;
      // Unanswered methods give false for boolean and 0 for int; every other return type gets
      // null, so no other primitive may be left unanswered.
      return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? (Object)0 : null;
    });
  }

  /** A value of the type holding what was set last (getValue and getStringValue give it, undefine clears it). */
  public static <T> T value(Class<T> type, Object initial) {
    // The one-element array lets all three lambdas share and change the same value.
    final Object[] holder = {initial};
    final Function<Object[], Object> get = args -> holder[0];
    final Function<Object[], Object> set = args -> holder[0] = args[0];
    final Function<Object[], Object> undefine = args -> holder[0] = null;
    return of(type, Map.of("getValue", get, "getStringValue", get, "setValue", set, "setStringValue", set, "undefine", undefine));
  }

  /** An instance of an abstract DOM implementation class, as the host's DOM makes one (for the given DOM interfaces too): its abstract methods answered as of() does. */
  @SuppressWarnings("unchecked")
  public static <T> T impl(Class<T> implementation, Map<String, Object> answers, Class<?>... interfaces) {
    try {
      // Only abstract methods are intercepted; concrete methods run as written, and equals and
      // hashCode are not given identity handling as in of().
      return new net.bytebuddy.ByteBuddy().subclass(implementation).implement(interfaces)
        .method(net.bytebuddy.matcher.ElementMatchers.isAbstract())
        .intercept(net.bytebuddy.implementation.InvocationHandlerAdapter.of((proxy, method, args) -> {
          final Object answer = answers.get(method.getName());
          if (answer instanceof Function) return ((Function<Object[], Object>)answer).apply(args);
          if (answer != null) return answer;
          return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? (Object)0 : null;
        }))
        .make().load(implementation.getClassLoader(), net.bytebuddy.dynamic.loading.ClassLoadingStrategy.Default.INJECTION)
        .getLoaded().getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e) {
      // Reflection failures are rethrown unchecked, so callers need no throws clause.
      throw new IllegalStateException(e);
    }
  }
}
