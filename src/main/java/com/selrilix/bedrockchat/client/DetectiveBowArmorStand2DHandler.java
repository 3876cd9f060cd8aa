package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * The bow counterpart of KnifeArmorStand2DHandler: the detective's dropped bow stands on an armor
 * stand, which is replaced by the same flat, camera-facing sprite of the bow.
 */
public class DetectiveBowArmorStand2DHandler {

    /**
     * Looked up once when the class loads; every render event reads the world and player through
     * it.
     */
    private static final Minecraft mc = Minecraft.func_71410_x();

    @SubscribeEvent
    public void onRenderLiving(RenderLivingEvent.Pre event) {
        // Without a player and a world there is nothing to replace, so the stand is left to the
        // normal renderer.
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }

        if (!(event.entity instanceof EntityArmorStand)) {
            return;
        }

        EntityArmorStand stand = (EntityArmorStand) event.entity;

        // A stand flagged by field_70128_L is not drawn as a sprite.
        if (stand.field_70128_L) {
            return;
        }

        ItemStack bow = findBow(stand);

        if (bow == null) {
            return;
        }

        // Cancelling the Pre event stops the stand model from drawing; the sprite below takes its
        // place.
        event.setCanceled(true);

        // event.x/y/z are relative to the camera, so a stand at 3,64,3 is drawn at 2,2,3 in
        // FlatSpriteTest.
        KnifeArmorStand2DHandler.render2DItem(bow, event.x, event.y, event.z);
    }

    /**
     * Held item first, then equipment slots 0 to 4.
     */
    private ItemStack findBow(EntityArmorStand stand) {
        if (isBow(stand.func_70694_bm())) {
            return stand.func_70694_bm();
        }

        // The first bow found wins; a stand with no bow keeps its model.
        for (int i = 0; i <= 4; i++) {
            ItemStack stack = stand.func_71124_b(i);

            if (isBow(stack)) {
                return stack;
            }
        }

        return null;
    }

    private boolean isBow(ItemStack stack) {
        return stack != null && stack.func_77973_b() == Items.field_151031_f;
    }
}
