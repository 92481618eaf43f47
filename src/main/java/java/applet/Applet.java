package java.applet;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Panel;
import java.net.URL;

/**
 * Compatibility-level applet base class.
 *
 * <p>Host-dependent queries are delegated to the applet stub, if one is set.
 */
public class Applet extends Panel {

  /**
   * Null until setStub is called. Every host query checks it and falls back to null or false, so
   * an applet with no host still works.
   */
  private AppletStub stub;

  /**
   * Sets the embedding host stub for the applet.
   *
   * @param stub the applet stub.
   */
  public final void setStub(AppletStub stub) {
    // May be called again or with null. A null stub returns every delegated query to its fallback
    // value.
    this.stub = stub;
  }

  /**
   * Returns whether the stub reports the applet as active.
   *
   * @return true if the applet is active, false otherwise or if no stub is set.
   */
  public boolean isActive() {
    // The null check runs first, so an applet with no host reports inactive instead of throwing.
    return stub != null && stub.isActive();
  }

  /**
   * Returns the document base URL.
   *
   * @return the document base URL, or null if not available.
   */
  public URL getDocumentBase() {
    return stub != null ? stub.getDocumentBase() : null;
  }

  /**
   * Returns the code base URL.
   *
   * @return the code base URL, or null if not available.
   */
  public URL getCodeBase() {
    return stub != null ? stub.getCodeBase() : null;
  }

  /**
   * Looks up an applet parameter by name.
   *
   * @param name the parameter name.
   * @return the parameter value, or null if not found.
   */
  public String getParameter(String name) {
    // Name matching follows the stub's rules. With no stub every name yields null.
    return stub != null ? stub.getParameter(name) : null;
  }

  /**
   * Returns the applet context associated with this applet.
   *
   * @return the applet context, or null if not available.
   */
  public AppletContext getAppletContext() {
    return stub != null ? stub.getAppletContext() : null;
  }

  /**
   * Resizes the applet.
   *
   * @param width the new width.
   * @param height the new height.
   */
  public void resize(int width, int height) {
    // Changes only the local size and does not tell the host, unlike appletResize.
    setSize(width, height);
  }

  /**
   * Resizes the applet.
   *
   * @param dim the new dimensions.
   */
  public void resize(Dimension dim) {
    setSize(dim);
  }

  /**
   * Requests a resize from the host.
   *
   * @param width the requested width.
   * @param height the requested height.
   */
  public void appletResize(int width, int height) {
    // With no stub the request is dropped without notice, and the local size stays unchanged.
    if (stub != null) {
      stub.appletResize(width, height);
    }
  }

  /** Initialization hook; does nothing by default. */
  public void init() {}

  /** Start hook; does nothing by default. */
  public void start() {}

  /** Stop hook; does nothing by default. */
  public void stop() {}

  /** Destruction hook; does nothing by default. */
  public void destroy() {}

  /**
   * Returns descriptive information about this applet.
   *
   * @return always null.
   */
  public String getAppletInfo() {
    return null;
  }

  /**
   * Audio clips are not supported.
   *
   * @param url the audio clip URL.
   * @return always null.
   */
  public AudioClip getAudioClip(URL url) {
    return null;
  }

  /**
   * Image loading by URL is not supported.
   *
   * @param url the image URL.
   * @return always null.
   */
  public Image getImage(URL url) {
    return null;
  }

  /**
   * URL resolution is not supported.
   *
   * @param name the relative URL.
   * @return always null.
   */
  public URL getURL(String name) {
    return null;
  }

  /**
   * Status display is not supported; does nothing.
   *
   * @param status the status string.
   */
  public void showStatus(String status) {}
}
