// Stand-in for the game's TextureMap: the block atlas, a sprite per name.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

public class TextureMap {
    private final Map<String, TextureAtlasSprite> sprites = new HashMap<String, TextureAtlasSprite>();

    public TextureAtlasSprite func_110572_b(String name) {
        // Unknown names get a new sprite, unlike the game's missing-image sprite.
        TextureAtlasSprite sprite = sprites.get(name);
        if (sprite == null) sprites.put(name, sprite = new TextureAtlasSprite());
        return sprite;
    }
}
