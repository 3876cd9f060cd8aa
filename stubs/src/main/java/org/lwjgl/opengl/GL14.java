// Stand-in for LWJGL 2's GL14: the blend colour (state only).
package org.lwjgl.opengl;

public class GL14 {
    public static final int GL_CONSTANT_ALPHA = 0x8003;

    public static final float[] blendColor = {1.0F, 1.0F, 1.0F, 1.0F};

    /**
     * Only stored in this stub, unlike LWJGL, which passes it to OpenGL.
     */
    public static void glBlendColor(float r, float g, float b, float a) {
        blendColor[0] = r;
        blendColor[1] = g;
        blendColor[2] = b;
        blendColor[3] = a;
    }
}
