// Stand-in for the host IDE (not rebuilt): the host's message bus, delivering each published call to the subscribers of its topic.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageBusImpl implements MessageBus {
  private final Map<Topic<?>, List<Object>> myHandlers = new HashMap<Topic<?>, List<Object>>();

  private synchronized List<Object> handlers(Topic<?> topic) {
    List<Object> handlers = myHandlers.get(topic);
    if (handlers == null) myHandlers.put(topic, handlers = new ArrayList<Object>());
    return handlers;
  }

  public MessageBusConnection connect() {
    final Map<Topic<?>, List<Object>> subscribed = new HashMap<Topic<?>, List<Object>>();
    return new MessageBusConnection() {
      public <L> void subscribe(Topic<L> topic, L handler) {
        handlers(topic).add(handler);
        if (!subscribed.containsKey(topic)) subscribed.put(topic, new ArrayList<Object>());
        subscribed.get(topic).add(handler);
      }

      public void disconnect() {
        for (Map.Entry<Topic<?>, List<Object>> entry : subscribed.entrySet()) handlers(entry.getKey()).removeAll(entry.getValue());
        subscribed.clear();
      }
    };
  }

  /**
   * Ignores the parent: unlike the host's bus, the connection is not disconnected when the parent
   * is disposed.
   */
  public MessageBusConnection connect(Disposable parentDisposable) {
    return connect();
  }

  public <L> L syncPublisher(final Topic<L> topic) {
    Class<L> listenerClass = topic.getListenerClass();
    return listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        return "equals".equals(method.getName()) ? proxy == args[0] : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : topic.toString();
      }
      for (Object handler : new ArrayList<Object>(handlers(topic))) method.invoke(handler, args);
      return null;
    }));
  }
}
