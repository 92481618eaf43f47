package com.jalnero.rl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a class's tests in the order of their names' prefixes (the part before the first '_': a_,
 * b_, ..., m_, m2_, n_), each reported as a test of its own, on one instance in ONE
 * Robolectric test: one application, one main looper and one app start for them all (the client
 * boots once a process, and Robolectric resets Android's state between tests). A failing test
 * leaves the ones after it to run; the class's @AfterClass methods run at the end.
 */
public class SessionRunner extends Runner {
  private static final String NOTIFIER = SessionRunner.class.getName() + ".notifier";
  private final Class<?> type;

  public SessionRunner(Class<?> type) {
    this.type = type;
  }

  @Override
  public Description getDescription() {
    Description suite = Description.createSuiteDescription(type);
    for (Method test : tests(type)) suite.addChild(Description.createTestDescription(type.getName(), test.getName()));
    return suite;
  }

  @Override
  public void run(RunNotifier notifier) {
    // The session's test runs in Robolectric's sandbox, which loads the class anew but shares
    // JUnit's classes: it finds the class's name and the notifier in the system properties.
    System.getProperties().put(NOTIFIER, notifier);
    System.setProperty(Session.class.getName(), type.getName());
    RunNotifier session = new RunNotifier();
    session.addListener(new RunListener() {
      @Override
      public void testFailure(Failure failure) {
        notifier.fireTestFailure(new Failure(getDescription(), failure.getException()));
      }
    });
    try {
      new RobolectricTestRunner(Session.class).run(session);
    } catch (Exception e) {
      notifier.fireTestFailure(new Failure(getDescription(), e));
    }
  }

  private static Method[] tests(Class<?> type) {
    Method[] tests = Arrays.stream(type.getMethods()).filter(m -> m.isAnnotationPresent(Test.class)).toArray(Method[]::new);
    Arrays.sort(tests, Comparator.comparing((Method test) -> test.getName().split("_")[0]).thenComparing(Method::getName));
    return tests;
  }

  /** The one Robolectric test: the class's tests, one after another, on a landscape screen as the start's. */
  @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land-mdpi")
  public static class Session {
    @Test
    public void run() throws Throwable {
      RunNotifier notifier = (RunNotifier) System.getProperties().get(NOTIFIER);
      Class<?> type = Class.forName(System.getProperty(Session.class.getName()));
      Object instance = type.getDeclaredConstructor().newInstance();
      try {
        for (Method test : tests(type)) {
          Description description = Description.createTestDescription(type.getName(), test.getName());
          notifier.fireTestStarted(description);
          try {
            test.invoke(instance);
          } catch (InvocationTargetException e) {
            notifier.fireTestFailure(new Failure(description, e.getCause()));
          }
          notifier.fireTestFinished(description);
        }
      } finally {
        for (Method after : type.getMethods()) {
          if (after.isAnnotationPresent(AfterClass.class) && Modifier.isStatic(after.getModifiers())) after.invoke(null);
        }
      }
    }
  }
}
