// Stand-in for LWJGL 2's GL11: the matrix stack (shared with GlStateManager) and plain GL state.
package org.lwjgl.opengl;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GL11 {
    public static final int GL_ZERO = 0;
    public static final int GL_ONE = 1;
    public static final int GL_QUADS = 7;
    public static final int GL_DEPTH_BUFFER_BIT = 256;
    public static final int GL_EQUAL = 514;
    public static final int GL_LEQUAL = 515;
    public static final int GL_SRC_ALPHA = 770;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 771;
    public static final int GL_DEPTH_TEST = 2929;
    public static final int GL_BLEND = 3042;

    /** The current matrix (row-major 4x4) and the transforms that built it since the last reset. */
    private static double[] matrix = identity();
    private static List<String> ops = new ArrayList<String>();
    private static final Deque<Object[]> stack = new ArrayDeque<Object[]>();

    public static final Set<Integer> enabled = new HashSet<Integer>();
    public static final float[] color = {1.0F, 1.0F, 1.0F, 1.0F};
    /**
     * Starts at GL_LEQUAL, while OpenGL's initial depth function is GL_LESS.
     */
    public static int depthFunc = GL_LEQUAL;
    public static int blendSrc = GL_ONE;
    public static int blendDst = 0;

    private static double[] identity() {
        return new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }

    /** Back to the identity with an empty stack, as at the start of a frame. */
    public static void resetMatrix() {
        matrix = identity();
        ops = new ArrayList<String>();
        stack.clear();
    }

    /** The current matrix back to the identity; the pushed ones stay. */
    public static void glLoadIdentity() {
        matrix = identity();
        ops = new ArrayList<String>();
    }

    /**
     * One stack serves every matrix here, where OpenGL keeps a separate stack for each matrix mode
     * chosen with glMatrixMode.
     */
    public static void glPushMatrix() {
        stack.push(new Object[] {matrix.clone(), new ArrayList<String>(ops)});
    }

    @SuppressWarnings("unchecked")
    public static void glPopMatrix() {
        // Throws on an empty stack, where OpenGL only records a stack-underflow error and leaves
        // the matrix as it was.
        if (stack.isEmpty()) throw new IllegalStateException("matrix stack underflow");
        Object[] top = stack.pop();
        matrix = (double[]) top[0];
        ops = (List<String>) top[1];
    }

    private static void multiply(double[] m, String op) {
        double[] r = new double[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                double sum = 0;
                for (int k = 0; k < 4; k++) sum += matrix[i * 4 + k] * m[k * 4 + j];
                r[i * 4 + j] = sum;
            }
        }
        matrix = r;
        ops.add(op);
    }

    public static void glTranslated(double x, double y, double z) {
        multiply(new double[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1},
                "translate(" + num(x) + "," + num(y) + "," + num(z) + ")");
    }

    public static void glTranslatef(float x, float y, float z) {
        glTranslated(x, y, z);
    }

    public static void glScalef(float x, float y, float z) {
        multiply(new double[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1},
                "scale(" + num(x) + "," + num(y) + "," + num(z) + ")");
    }

    public static void glRotatef(float angle, float x, float y, float z) {
        double len = Math.sqrt(x * x + y * y + z * z);
        double ux = x / len, uy = y / len, uz = z / len;
        double c = Math.cos(Math.toRadians(angle)), s = Math.sin(Math.toRadians(angle)), t = 1 - c;
        multiply(new double[] {
                t * ux * ux + c, t * ux * uy - s * uz, t * ux * uz + s * uy, 0,
                t * ux * uy + s * uz, t * uy * uy + c, t * uy * uz - s * ux, 0,
                t * ux * uz - s * uy, t * uy * uz + s * ux, t * uz * uz + c, 0,
                0, 0, 0, 1}, "rotate(" + num(angle) + "," + num(x) + "," + num(y) + "," + num(z) + ")");
    }

    /** Where a point lands after the current matrix. */
    public static double[] transform(double x, double y, double z) {
        return new double[] {
                matrix[0] * x + matrix[1] * y + matrix[2] * z + matrix[3],
                matrix[4] * x + matrix[5] * y + matrix[6] * z + matrix[7],
                matrix[8] * x + matrix[9] * y + matrix[10] * z + matrix[11]};
    }

    /** The transforms in force, oldest first ("none" for the identity). */
    public static String transforms() {
        return ops.isEmpty() ? "none" : String.join(" ", ops);
    }

    public static String num(double v) {
        String s = String.format(Locale.ROOT, "%.2f", v).replaceAll("0+$", "").replaceAll("\\.$", "");
        return s.equals("-0") ? "0" : s;
    }

    public static void glEnable(int cap) {
        enabled.add(cap);
    }

    public static void glDisable(int cap) {
        enabled.remove(cap);
    }

    public static void glBlendFunc(int src, int dst) {
        blendSrc = src;
        blendDst = dst;
    }

    public static void glDepthFunc(int func) {
        depthFunc = func;
    }

    public static void glColor4f(float r, float g, float b, float a) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }

    /**
     * glBegin, glVertex3f and glEnd do nothing here, so nothing is drawn or recorded; in OpenGL
     * they build primitives from the given vertices.
     */
    public static void glBegin(int mode) {
    }

    public static void glVertex3f(float x, float y, float z) {
    }

    public static void glEnd() {
    }
}
