/*
 * invokeLater posts the task to the Android main looper through a new Handler. invokeAndWait runs
 * it at once on the calling thread, and the queue methods return null or do nothing.
 */
package java.awt;

import android.os.Handler;
import android.os.Looper;

public class EventQueue {
  public static void invokeLater(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  public static void invokeAndWait(Runnable runnable) throws InterruptedException {
    runnable.run();
  }

  public static boolean isDispatchThread() {
    return false;
  }

  public AWTEvent getNextEvent() {
    return null;
  }

  public AWTEvent getNextEventPriv() {
    return null;
  }

  public AWTEvent peekEvent() {
    return null;
  }

  public AWTEvent peekEvent(int id) {
    return null;
  }

  public void postEvent(AWTEvent theEvent) {}
}
