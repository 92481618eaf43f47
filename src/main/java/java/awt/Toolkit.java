/*
 * Serves one shared toolkit whose clipboard and event queue are static, built on first request and
 * then reused by every caller. Byte arrays are decoded into images through ImageIO, and any
 * failure gives null. File and URL image loading gives null, and beep and sync do nothing. Screen
 * size and resolution are fixed values that never query a display.
 */
package java.awt;

import java.awt.datatransfer.Clipboard;
import java.io.ByteArrayInputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.apache.harmony.awt.gl.font.FontMetricsImpl;

public class Toolkit {

    /**
     * Starts null and is set once by getSystemClipboard; being static, it is shared by any Toolkit
     * object, not only INSTANCE.
     */
    private static Clipboard juniperClipboard = null;
    public static final Toolkit INSTANCE = new Toolkit();
    private static final String RECOURCE_PATH = "org.apache.harmony.awt.resources.AWTProperties";
    /**
     * Starts null and is set once by getSystemEventQueue, so every caller receives the same queue.
     */
    private static EventQueue juniperEventQueue = null;

    public FontMetrics getFontMetrics(final Font font) {
        return new FontMetricsImpl(font);
    }

    // JDK AWT classes (Dimension, the events, ...) call this in their static set-up; there is no
    // native library to load here.
    static void loadLibraries() {
    }

    public static Toolkit getDefaultToolkit() {
        return INSTANCE;
    }

    public Clipboard getSystemClipboard() {
        if (juniperClipboard == null) {
            juniperClipboard = new Clipboard("System");
        }
        return juniperClipboard;
    }

    public final EventQueue getSystemEventQueue() {
        if (juniperEventQueue == null) {
            juniperEventQueue = new EventQueue();
        }
        return juniperEventQueue;
    }

    public Image createImage(byte[] imagedata) {
        // A null array is passed on with length 0; the stream constructor then throws
        // NullPointerException inside the try, so the result is null.
        return createImage(imagedata, 0, imagedata == null ? 0 : imagedata.length);
    }

    public Image createImage(byte[] imagedata, int imageoffset, int imagelength) {
        Image localImage = null;
        try {
            // ImageIO.read gives null when no reader recognises the bytes, and the stream clamps
            // the end to the array size: offset 10 and length 5 on a 12-byte array reads only 2
            // bytes.
            localImage = ImageIO.read(new ByteArrayInputStream(imagedata, imageoffset, imagelength));
        } catch (Throwable localThrowable) {
            localImage = null;
        }
        return localImage;
    }

    public void beep() {
    }

    public Image createImage(String filename) {
        return null;
    }

    public Image createImage(URL url) {
        return null;
    }

    public Image getImage(String filename) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Dimension getScreenSize() {
        return new Dimension(765, 503);
    }

    public int getScreenResolution() {
        return 96;
    }

    public void sync() {
    }

}
