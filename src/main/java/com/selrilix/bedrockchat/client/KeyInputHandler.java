/*
 * Registers two key bindings, P and O by default in the BedrockChat category, after loading the
 * saved particle settings. On each key input, a press advances the arrow or knife particle type
 * through 0 to 6, wrapping to 0. It then saves the settings and shows the chosen type's name
 * through ParticleSelectPopup.
 */
package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;

import org.lwjgl.input.Keyboard;

public class KeyInputHandler {

    private static final Minecraft mc = Minecraft.func_71410_x();

    private static final KeyBinding arrowParticleKey =
            new KeyBinding("Arrow Particles", Keyboard.KEY_P, "BedrockChat");

    private static final KeyBinding knifeParticleKey =
            new KeyBinding("Knife Particles", Keyboard.KEY_O, "BedrockChat");

    public KeyInputHandler() {
        ParticleSettingsManager.load();

        ClientRegistry.registerKeyBinding(arrowParticleKey);
        ClientRegistry.registerKeyBinding(knifeParticleKey);
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        // All key input is ignored while that client reference is null.
        if (mc.field_71439_g == null) {
            return;
        }

        // Example: type 6 goes to 7, which wraps to 0 ("Flame").
        if (arrowParticleKey.func_151468_f()) {
            ArrowTrailHandler.currentType++;

            // The upper bound 6 must match the last case in getParticleName, or a type would
            // display as "Unknown".
            if (ArrowTrailHandler.currentType > 6) {
                ArrowTrailHandler.currentType = 0;
            }

            ParticleSettingsManager.save();

            ParticleSelectPopup.show(
                    "Стрела: " + getParticleName(ArrowTrailHandler.currentType)
            );
        }

        if (knifeParticleKey.func_151468_f()) {
            KnifeParticleHandler.currentKnifeType++;

            if (KnifeParticleHandler.currentKnifeType > 6) {
                KnifeParticleHandler.currentKnifeType = 0;
            }

            // Saving after every change keeps the stored value in step with the cycled type.
            ParticleSettingsManager.save();

            ParticleSelectPopup.show(
                    "Нож: " + getParticleName(KnifeParticleHandler.currentKnifeType)
            );
        }
    }

    /**
     * Maps types 0 to 6 to display names; any other value gives "Unknown".
     */
    private String getParticleName(int type) {
        switch (type) {
            case 0:
                return "Flame";

            case 1:
                return "Hearts";

            case 2:
                return "Notes";

            case 3:
                return "Spell";

            case 4:
                return "Smoke";

            case 5:
                return "Barrier";

            case 6:
                return "Fire Block";

            default:
                return "Unknown";
        }
    }
}
