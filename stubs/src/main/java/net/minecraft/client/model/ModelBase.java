// Stand-in for the game's ModelBase: drawing a model prints the entity and the light in use.
package net.minecraft.client.model;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.entity.Entity;

public class ModelBase {
    /**
     * Prints; the game's ModelBase draws nothing here.
     */
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                             float netHeadYaw, float headPitch, float scale) {
        System.out.println("[model] " + entity.func_70005_c_() + " light=" + (int) OpenGlHelper.lastBrightnessX);
    }
}
