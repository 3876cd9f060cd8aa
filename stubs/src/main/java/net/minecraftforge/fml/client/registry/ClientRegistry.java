// Stand-in for FML's ClientRegistry: the key bindings a mod adds to the controls.
package net.minecraftforge.fml.client.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
    public static final List<KeyBinding> REGISTERED = new ArrayList<KeyBinding>();

    public static void registerKeyBinding(KeyBinding key) {
        REGISTERED.add(key);
    }
}
