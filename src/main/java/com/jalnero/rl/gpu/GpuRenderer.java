package com.jalnero.rl.gpu;

import android.opengl.GLES30;
import android.opengl.GLSurfaceView;

import com.jalnero.rl.boot.JuniperBoot;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.runelite.api.Client;

/**
 * Presents the client's software framebuffer on a GLES 3 surface: the last frame handed to
 * {@link #publishFrame} is uploaded as a texture and drawn letterboxed into the surface. While the
 * keyboard is down the chatbox region is drawn again, magnified by {@link #chatMag} and anchored
 * at its bottom-left corner.
 */
public class GpuRenderer implements GLSurfaceView.Renderer {
    /** Where the game buffer lies in the surface (view pixels); 0 until a frame is laid out. */
    public static volatile int fitX, fitY, fitW, fitH;
    public static volatile int surfaceW, surfaceH;

    /** The chatbox rect in game pixels, published by the client thread while it may be magnified. */
    public static volatile int chatMagX, chatMagY, chatMagW, chatMagH;
    public static volatile boolean chatMagValid;
    /** How much larger the chatbox is drawn than in the letterboxed frame. */
    public static volatile float chatMag = 1.5f;

    // Counters for the state line. Only the software present path runs, so the scene counters
    // stay 0.
    public static volatile long framesRequested, framesDrawn, cDraw;
    public static volatile int lastVerts, cScene, cPaint, cTile, cModel, cGeomErr, cWalk,
            cPaintFound, cModelFound, lastBuiltV, walkPlanes, cActors, lastDynV, worldPx, worldChk;
    public static volatile String presentSrc = "none", geomErr = "";

    private static final String VERTEX =
            "#version 300 es\n"
            + "in vec2 aPos;\n"
            + "uniform vec4 uRect;\n"
            + "out vec2 vTex;\n"
            + "void main() {\n"
            + "  vTex = vec2(mix(uRect.x, uRect.z, aPos.x * 0.5 + 0.5), mix(uRect.y, uRect.w, 0.5 - aPos.y * 0.5));\n"
            + "  gl_Position = vec4(aPos, 0.0, 1.0);\n"
            + "}\n";
    // The int[] pixels are 0xRRGGBB; uploaded as bytes they arrive as B, G, R, A.
    private static final String FRAGMENT =
            "#version 300 es\n"
            + "precision mediump float;\n"
            + "in vec2 vTex;\n"
            + "uniform sampler2D uTex;\n"
            + "out vec4 color;\n"
            + "void main() { color = vec4(texture(uTex, vTex).bgr, 1.0); }\n";

    private final Object lock = new Object();
    private int[] frame;
    private int frameW, frameH;
    private boolean dirty;

    private volatile Client client;
    private volatile Runnable requestRender;

    private int program, texture, uRect;
    private int texW, texH;
    private IntBuffer upload;
    private final FloatBuffer quad = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(new float[] {-1, -1, 1, -1, -1, 1, 1, 1});

    public void setClient(Client client) {
        this.client = client;
    }

    public void setRequestRender(Runnable requestRender) {
        this.requestRender = requestRender;
    }

    /** Takes a copy of the client's frame; px may be null with a 0x0 size, which is ignored. */
    public void publishFrame(int[] px, int w, int h) {
        if (px == null || w <= 0 || h <= 0 || px.length < w * h) return;
        synchronized (lock) {
            if (frame == null || frame.length != w * h) frame = new int[w * h];
            System.arraycopy(px, 0, frame, 0, w * h);
            frameW = w;
            frameH = h;
            dirty = true;
        }
        framesRequested++;
        presentSrc = w + "x" + h;
        layout(w, h);
        Runnable r = requestRender;
        if (r != null) r.run();
    }

    /** A copy of the last frame received, or null; its size is {@link #frameWidth()} x {@link #frameHeight()}. */
    public int[] lastFrame() {
        synchronized (lock) {
            return frame == null ? null : frame.clone();
        }
    }

    public int frameWidth() {
        return frameW;
    }

    public int frameHeight() {
        return frameH;
    }

    /** Fits a w x h frame into the surface, keeping its aspect, centred. */
    private static void layout(int w, int h) {
        int sw = surfaceW, sh = surfaceH;
        if (sw <= 0 || sh <= 0 || w <= 0 || h <= 0) return;
        double scale = Math.min((double) sw / w, (double) sh / h);
        int fw = (int) Math.round(w * scale), fh = (int) Math.round(h * scale);
        fitX = (sw - fw) / 2;
        fitY = (sh - fh) / 2;
        fitW = fw;
        fitH = fh;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES30.glCreateProgram();
        GLES30.glAttachShader(program, shader(GLES30.GL_VERTEX_SHADER, VERTEX));
        GLES30.glAttachShader(program, shader(GLES30.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES30.glBindAttribLocation(program, 0, "aPos");
        GLES30.glLinkProgram(program);
        uRect = GLES30.glGetUniformLocation(program, "uRect");
        int[] ids = new int[1];
        GLES30.glGenTextures(1, ids, 0);
        texture = ids[0];
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
        texW = texH = 0;
    }

    private static int shader(int type, String src) {
        int s = GLES30.glCreateShader(type);
        GLES30.glShaderSource(s, src);
        GLES30.glCompileShader(s);
        return s;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceW = width;
        surfaceH = height;
        JuniperBoot.requestSurfaceSize(width, height);
        layout(frameW, frameH);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        framesDrawn++;
        int w, h;
        synchronized (lock) {
            w = frameW;
            h = frameH;
            if (dirty) {
                if (upload == null || upload.capacity() < w * h) {
                    upload = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
                }
                upload.clear();
                upload.put(frame, 0, w * h).flip();
                dirty = false;
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
                if (w != texW || h != texH) {
                    GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA, w, h, 0,
                            GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, upload);
                    texW = w;
                    texH = h;
                } else {
                    GLES30.glTexSubImage2D(GLES30.GL_TEXTURE_2D, 0, 0, 0, w, h,
                            GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, upload);
                }
            }
        }
        int sw = surfaceW, sh = surfaceH;
        GLES30.glViewport(0, 0, sw, sh);
        GLES30.glClearColor(0f, 0f, 0f, 1f);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        if (texW <= 0 || fitW <= 0 || fitH <= 0) return;

        GLES30.glUseProgram(program);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        quad.position(0);
        GLES30.glVertexAttribPointer(0, 2, GLES30.GL_FLOAT, false, 0, quad);
        GLES30.glEnableVertexAttribArray(0);

        int fx = fitX, fy = fitY, fw = fitW, fh = fitH;
        drawQuad(sh, fx, fy, fw, fh, 0f, 0f, 1f, 1f);

        float m = chatMag;
        int cx = chatMagX, cy = chatMagY, cw = chatMagW, ch = chatMagH;
        if (chatMagValid && m > 1.001f && cw > 0 && ch > 0 && w > 0 && h > 0) {
            // Anchored at the unmagnified bottom-left corner, growing up and right by m.
            float zx = fx + (float) cx * fw / w;
            float bottom = fy + (float) (cy + ch) * fh / h;
            float zw = (float) cw * fw / w * m, zh = (float) ch * fh / h * m;
            drawQuad(sh, Math.round(zx), Math.round(bottom - zh), Math.round(zw), Math.round(zh),
                    (float) cx / w, (float) cy / h, (float) (cx + cw) / w, (float) (cy + ch) / h);
        }
        cDraw++;
    }

    /** Draws the texture region (u0,v0)-(u1,v1) into the view rect x,y,w,h (y from the top). */
    private void drawQuad(int surfaceHeight, int x, int y, int w, int h, float u0, float v0, float u1, float v1) {
        GLES30.glViewport(x, surfaceHeight - y - h, w, h);
        GLES30.glUniform4f(uRect, u0, v0, u1, v1);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
    }
}
