/*
 * Stand-in for the device's OpenGL ES 1.x renderer (the GL10 that the engine's GL thread gets
 * from EGL on a device; off a device there is none). It draws nothing: it records what it is
 * asked, so a run can tell what the scene drew. It hands out texture names, keeps each
 * uploaded texture's size and average colour, follows the model-view matrix in the screen plane (translate, scale,
 * rotate about z, push, pop) and turns each glDrawArrays into a Quad: the bound texture, the
 * colour, and the box that the transformed vertices cover.
 */
package com.norlano.stubs.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public final class RecordingGL implements InvocationHandler {

    /** One glDrawArrays: what was bound and where it landed. */
    public static final class Quad {
        public final int texture;
        public final float x, y, width, height;
        public final float[] color;

        Quad(int texture, float x, float y, float width, float height, float[] color) {
            this.texture = texture;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.color = color;
        }

        @Override
        public String toString() {
            return String.format("tex %d at (%.1f, %.1f) size %.1f x %.1f rgba %s", texture, x, y, width, height, Arrays.toString(color));
        }
    }

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, this);
    public final List<String> calls = new ArrayList<>();
    public final List<Quad> quads = new ArrayList<>();
    /** Texture name to {width, height, average ARGB colour of its opaque pixels} of its upload. */
    public final Map<Integer, int[]> textures = new HashMap<>();

    private int nextTexture = 1;
    private int boundTexture;
    private float[] color = {1, 1, 1, 1};
    private int matrixMode = GL10.GL_MODELVIEW;
    // model-view as the affine map (x, y) -> (a x + c y + tx, b x + d y + ty)
    private float[] matrix = identity();
    private final Deque<float[]> stack = new ArrayDeque<>();
    private FloatBuffer vertices;
    private int vertexStart;
    private int vertexSize;

    private static float[] identity() {
        return new float[]{1, 0, 0, 1, 0, 0};
    }

    /** Forgets the calls and quads recorded so far; textures and matrices stay. */
    public void reset() {
        calls.clear();
        quads.clear();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "RecordingGL@" + Integer.toHexString(System.identityHashCode(proxy));
            default:
                break;
        }
        calls.add(name + (args == null ? "()" : Arrays.deepToString(args)));
        float[] m = matrix;
        switch (name) {
            case "glGenTextures": {
                int[] ids = (int[]) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) {
                    ids[(Integer) args[2] + i] = nextTexture++;
                }
                break;
            }
            case "glDeleteTextures": {
                int[] ids = (int[]) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) {
                    textures.remove(ids[(Integer) args[2] + i]);
                }
                break;
            }
            case "glBindTexture":
                boundTexture = (Integer) args[1];
                break;
            case "glTexImage2D":
                textures.put(boundTexture, new int[]{(Integer) args[3], (Integer) args[4], average((ByteBuffer) args[8])});
                break;
            case "glColor4f":
                color = new float[]{(Float) args[0], (Float) args[1], (Float) args[2], (Float) args[3]};
                break;
            case "glMatrixMode":
                matrixMode = (Integer) args[0];
                break;
            case "glLoadIdentity":
                if (matrixMode == GL10.GL_MODELVIEW) {
                    matrix = identity();
                }
                break;
            case "glPushMatrix":
                if (matrixMode == GL10.GL_MODELVIEW) {
                    stack.push(m.clone());
                }
                break;
            case "glPopMatrix":
                if (matrixMode == GL10.GL_MODELVIEW && !stack.isEmpty()) {
                    matrix = stack.pop();
                }
                break;
            case "glTranslatef":
                if (matrixMode == GL10.GL_MODELVIEW) {
                    float x = (Float) args[0], y = (Float) args[1];
                    m[4] += m[0] * x + m[2] * y;
                    m[5] += m[1] * x + m[3] * y;
                }
                break;
            case "glScalef":
                if (matrixMode == GL10.GL_MODELVIEW) {
                    float sx = (Float) args[0], sy = (Float) args[1];
                    m[0] *= sx;
                    m[1] *= sx;
                    m[2] *= sy;
                    m[3] *= sy;
                }
                break;
            case "glRotatef":
                if (matrixMode == GL10.GL_MODELVIEW && (Float) args[3] != 0) {
                    double r = Math.toRadians((Float) args[0]) * Math.signum((Float) args[3]);
                    float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
                    matrix = new float[]{m[0] * cos + m[2] * sin, m[1] * cos + m[3] * sin,
                            m[2] * cos - m[0] * sin, m[3] * cos - m[1] * sin, m[4], m[5]};
                }
                break;
            case "glVertexPointer":
                vertexSize = (Integer) args[0];
                vertices = (FloatBuffer) args[3];
                vertexStart = vertices.position();
                break;
            case "glDrawArrays":
                draw((Integer) args[1], (Integer) args[2]);
                break;
            default:
                break;
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            return 0;
        }
        if (type == boolean.class) {
            return false;
        }
        return null;
    }

    private static int average(ByteBuffer rgba) {
        long r = 0, g = 0, b = 0, n = 0;
        for (int i = rgba.position(); i + 3 < rgba.limit(); i += 4) {
            if (rgba.get(i + 3) != 0) {
                r += rgba.get(i) & 0xff;
                g += rgba.get(i + 1) & 0xff;
                b += rgba.get(i + 2) & 0xff;
                n++;
            }
        }
        return n == 0 ? 0 : 0xff000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    private void draw(int first, int count) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        float[] m = matrix;
        for (int i = first; i < first + count; i++) {
            float vx = vertices.get(vertexStart + i * vertexSize);
            float vy = vertices.get(vertexStart + i * vertexSize + 1);
            float x = m[0] * vx + m[2] * vy + m[4];
            float y = m[1] * vx + m[3] * vy + m[5];
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        quads.add(new Quad(boundTexture, minX, minY, maxX - minX, maxY - minY, color.clone()));
    }
}
