// Stand-in for the game's TextureAtlasSprite: a picture on the block atlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
