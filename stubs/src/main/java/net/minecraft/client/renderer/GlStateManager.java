// Stand-in for the game's GlStateManager: matrix calls go to GL11's stack; the rest only hold state.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

/**
 * Unlike the game's GlStateManager, the enable and disable calls only set these flags and never
 * switch the OpenGL capability.
 */
public class GlStateManager {
    public static boolean blend;
    public static boolean lighting = true;
    public static boolean depth = true;
    public static boolean depthMask = true;
    public static boolean texture2D = true;
    public static boolean cull = true;
    public static boolean rescaleNormal;

    public static void func_179094_E() {
        GL11.glPushMatrix();
    }

    public static void func_179121_F() {
        GL11.glPopMatrix();
    }

    public static void func_179096_D() {
        GL11.glLoadIdentity();
    }

    /** Clears buffers: there are none here. */
    public static void func_179086_m(int mask) {
    }

    public static void func_179109_b(float x, float y, float z) {
        GL11.glTranslatef(x, y, z);
    }

    public static void func_179137_b(double x, double y, double z) {
        GL11.glTranslated(x, y, z);
    }

    public static void func_179114_b(float angle, float x, float y, float z) {
        GL11.glRotatef(angle, x, y, z);
    }

    public static void func_179152_a(float x, float y, float z) {
        GL11.glScalef(x, y, z);
    }

    public static void func_179131_c(float r, float g, float b, float a) {
        GL11.glColor4f(r, g, b, a);
    }

    public static void func_179147_l() {
        blend = true;
    }

    public static void func_179084_k() {
        blend = false;
    }

    /**
     * The alpha factors are ignored here, while the game passes all four factors on.
     */
    public static void func_179120_a(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
        GL11.glBlendFunc(srcRgb, dstRgb);
    }

    public static void func_179140_f() {
        lighting = false;
    }

    public static void func_179145_e() {
        lighting = true;
    }

    public static void func_179097_i() {
        depth = false;
    }

    public static void func_179126_j() {
        depth = true;
    }

    public static void func_179132_a(boolean flag) {
        depthMask = flag;
    }

    public static void func_179098_w() {
        texture2D = true;
    }

    public static void func_179090_x() {
        texture2D = false;
    }

    public static void func_179129_p() {
        cull = false;
    }

    public static void func_179089_o() {
        cull = true;
    }

    public static void func_179091_B() {
        rescaleNormal = true;
    }

    public static void func_179101_C() {
        rescaleNormal = false;
    }
}
