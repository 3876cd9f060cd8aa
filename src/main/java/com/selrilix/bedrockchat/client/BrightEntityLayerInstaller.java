/*
 * Attaches one `BrightEntityLayer` to each living-entity renderer in the render manager's entity
 * map and to each player renderer in its skin map. A static flag makes repeated calls do nothing,
 * and failures are reported on standard output rather than thrown.
 */
package com.selrilix.bedrockchat.client;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.RendererLivingEntity;

public class BrightEntityLayerInstaller {

    private static boolean installed = false;

    public static void install() {
        if (installed) {
            return;
        }

        // Set before any work, so even a failed install is never retried.
        installed = true;

        try {
            RenderManager manager = Minecraft.func_71410_x().func_175598_ae();

            for (Object obj : manager.field_78729_o.values()) {
                if (!(obj instanceof RendererLivingEntity)) {
                    continue;
                }

                RendererLivingEntity renderer = (RendererLivingEntity) obj;
                renderer.func_177094_a(new BrightEntityLayer(renderer));
            }

            // Player renderers are kept in the skin map, not in the entity render map
            try {
                Map skinMap = manager.getSkinMap();
                for (Object obj : skinMap.values()) {
                    if (!(obj instanceof RenderPlayer)) {
                        continue;
                    }

                    RenderPlayer renderer = (RenderPlayer) obj;
                    renderer.func_177094_a(new BrightEntityLayer(renderer));
                }
            } catch (Throwable ignored) {
            }

            System.out.println("[BetterBedrockChat] Bright entity layer installed");
        } catch (Throwable t) {
            System.out.println("[BetterBedrockChat] Bright entity layer install failed");
        }
    }
}
