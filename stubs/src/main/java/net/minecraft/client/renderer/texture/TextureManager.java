// Stand-in for the game's TextureManager: binds textures; a mod texture is read once from the class path.
package net.minecraft.client.renderer.texture;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, Boolean> loaded = new HashMap<ResourceLocation, Boolean>();
    public ResourceLocation bound;

    public boolean func_110577_a(ResourceLocation location) {
        bound = location;
        Boolean present = loaded.get(location);
        if (present == null) {
            // Vanilla textures count as present without a lookup, whereas the game reads every
            // texture from its resource packs.
            present = "minecraft".equals(location.func_110624_b()) || exists(location);
            loaded.put(location, present);
            if (!present) System.out.println("[texture] missing " + location);
        }
        return present;
    }

    private static boolean exists(ResourceLocation location) {
        String path = "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        try (InputStream in = TextureManager.class.getClassLoader().getResourceAsStream(path)) {
            return in != null && in.read() >= 0;
        } catch (Exception e) {
            return false;
        }
    }
}
