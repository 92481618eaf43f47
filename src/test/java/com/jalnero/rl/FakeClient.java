/*
 * Builds a proxy Client for tests: each call is optionally recorded, then answered from a copy of
 * the answers map, matched by method name alone so all overloads share one answer; unmatched calls
 * get zero or false for primitive returns and null otherwise.
 */
package com.jalnero.rl;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.runelite.api.Client;

/**
 * A Client whose methods answer from a name-to-value map, and with defaults otherwise; each call
 * is noted as "name(args)" in calls, when given.
 */
public final class FakeClient {
  private FakeClient() {}

  public static Client of(Map<String, Object> answers, List<String> calls) {
    Map<String, Object> a = new HashMap<>(answers);
    return (Client) Proxy.newProxyInstance(Client.class.getClassLoader(), new Class<?>[] {Client.class},
        (proxy, m, args) -> {
          // A method with no arguments passes null args, so it is recorded with an empty list, for
          // example "getGameState[]".
          if (calls != null) calls.add(m.getName() + java.util.Arrays.toString(args == null ? new Object[0] : args));
          if (a.containsKey(m.getName())) return a.get(m.getName());
          Class<?> r = m.getReturnType();
          if (r == boolean.class) return false;
          if (r == int.class) return 0;
          if (r == long.class) return 0L;
          if (r == float.class) return 0f;
          if (r == double.class) return 0d;
          if (m.getName().equals("equals")) return proxy == args[0];
          if (m.getName().equals("hashCode")) return System.identityHashCode(proxy);
          return null;
        });
  }
}
