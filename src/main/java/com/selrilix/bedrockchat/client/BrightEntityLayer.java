/*
 * Adds a second pass over each living entity's model that brightens the pixels it already drew.
 * The render callback binds the entity's texture through `bindEntityTextureSafe`, which uses
 * `findMethod` to locate the renderer's texture methods by reflection, walking up the class
 * hierarchy. It then sets additive blending with a constant alpha, depth-equal testing and a full
 * lightmap, and redraws the model through the renderer's main model. Blend, depth and colour state
 * are put back to standard alpha blending afterwards, or in the catch block if anything throws.
 */
package com.selrilix.bedrockchat.client;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.RendererLivingEntity;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public class BrightEntityLayer implements LayerRenderer<EntityLivingBase> {

    /**
     * Used only by the fallback path, to bind a texture through the client's texture manager.
     */
    private static final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Supplies the model that is redrawn and is the target of the reflective texture lookups.
     */
    private final RendererLivingEntity renderer;

    /**
     * Constant blend alpha, so each overlay texel adds 21 percent of its colour to the pixel
     * beneath.
     */
    private static final float OVERLAY_ALPHA = 0.21F;
    /**
     * Lightmap coordinate passed for both lightmap axes during the overlay draw.
     */
    private static final float ENTITY_LIGHT = 240.0F;

    public BrightEntityLayer(RendererLivingEntity renderer) {
        this.renderer = renderer;
    }

    @Override
    public void func_177141_a(
            EntityLivingBase entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch,
            float scale
    ) {
        // This guard also matters to `findMethod`, which calls `entity.getClass()`.
        if (entity == null) {
            return;
        }

        try {
            GlStateManager.func_179094_E();
            GlStateManager.func_179098_w();

            boolean textureBound = bindEntityTextureSafe(entity);
            // Without a texture the model is not redrawn, but the same call that closes the normal
            // path still runs so the state opened above stays balanced.
            if (!textureBound) {
                GlStateManager.func_179121_F();
                return;
            }

            // Redraw the model additively at full brightness on top of the already drawn pixels
            GlStateManager.func_179147_l();
            GlStateManager.func_179140_f();
            // With depth writes off, only fragments exactly on the depth the model wrote in its
            // normal pass are brightened, and the depth buffer is left unchanged.
            GL11.glDepthFunc(GL11.GL_EQUAL);
            GlStateManager.func_179132_a(false);
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, ENTITY_LIGHT, ENTITY_LIGHT);
            GL14.glBlendColor(1.0F, 1.0F, 1.0F, OVERLAY_ALPHA);
            // Blend result is src × 0.21 + dst; a red texel of 0.5 over a red pixel of 0.4 gives
            // 0.4 + 0.105 = 0.505, clamped at 1.0.
            GL11.glBlendFunc(GL14.GL_CONSTANT_ALPHA, GL11.GL_ONE);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

            // `partialTicks` is not forwarded; the model call takes only the other seven values.
            renderer.func_177087_b().func_78088_a(
                    entity,
                    limbSwing,
                    limbSwingAmount,
                    ageInTicks,
                    netHeadYaw,
                    headPitch,
                    scale
            );

            // Restores standard alpha blending and `GL_LEQUAL` depth so later draws are not
            // affected by the overlay state.
            GL14.glBlendColor(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glDepthFunc(GL11.GL_LEQUAL);
            GlStateManager.func_179132_a(true);
            GlStateManager.func_179145_e();
            GlStateManager.func_179084_k();
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

            GlStateManager.func_179121_F();
        } catch (Throwable ignored) {
            // Best-effort restore of the same state as the normal path; the inner catch keeps a
            // second failure from escaping the render callback.
            try {
                GL14.glBlendColor(1.0F, 1.0F, 1.0F, 1.0F);
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                GL11.glDepthFunc(GL11.GL_LEQUAL);
                GlStateManager.func_179132_a(true);
                GlStateManager.func_179145_e();
                GlStateManager.func_179084_k();
                GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
                GlStateManager.func_179121_F();
            } catch (Throwable ignored2) {
            }
        }
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }

    /**
     * Tries the renderer's own texture-binding method first and takes its result as the answer; if
     * that method is absent or throws, it falls back to fetching the texture location and binding
     * it directly.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private boolean bindEntityTextureSafe(EntityLivingBase entity) {
        try {
            Method bindEntityTexture = findMethod(
                    renderer.getClass(),
                    entity,
                    "bindEntityTexture",
                    "func_110777_b"
            );

            if (bindEntityTexture != null) {
                Object result = bindEntityTexture.invoke(renderer, entity);
                // A `Boolean` result is returned as is; any other result, including null from a
                // void method, counts as bound.
                if (result instanceof Boolean) {
                    return (Boolean) result;
                }
                return true;
            }
        } catch (Throwable ignored) {
        }

        // Fall back to looking up the texture and binding it directly
        try {
            Method getEntityTexture = findMethod(
                    renderer.getClass(),
                    entity,
                    "getEntityTexture",
                    "func_110775_a"
            );

            if (getEntityTexture == null) {
                return false;
            }

            Object result = getEntityTexture.invoke(renderer, entity);
            // A null or non-`ResourceLocation` result means nothing can be bound.
            if (!(result instanceof ResourceLocation)) {
                return false;
            }

            mc.func_110434_K().func_110577_a((ResourceLocation) result);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns the first method found whose name is one of `names` and whose single parameter
     * accepts the entity's runtime class, made accessible, or null if none is found. Within one
     * class the order of `getDeclaredMethods` decides, not the order of `names`.
     */
    private Method findMethod(Class<?> cls, Entity entity, String... names) {
        Class<?> current = cls;

        while (current != null) {
            Method[] methods = current.getDeclaredMethods();

            for (Method method : methods) {
                for (String name : names) {
                    if (!method.getName().equals(name)) {
                        continue;
                    }

                    Class<?>[] params = method.getParameterTypes();
                    if (params.length == 1 && params[0].isAssignableFrom(entity.getClass())) {
                        method.setAccessible(true);
                        return method;
                    }
                }
            }

            // Subclasses are searched before their superclasses, so an override is found before
            // the method it replaces.
            current = current.getSuperclass();
        }

        return null;
    }
}
