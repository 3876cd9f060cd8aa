// Stand-in for Forge's RenderGameOverlayEvent: posted before (Pre) and after (Post) each HUD part.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
    public final ElementType type;

    public RenderGameOverlayEvent(ElementType type) {
        this.type = type;
    }

    /**
     * Only five of Forge's many element kinds are listed here.
     */
    public enum ElementType {
        ALL, HOTBAR, TEXT, CHAT, PLAYER_LIST
    }

    public static class Pre extends RenderGameOverlayEvent {
        public Pre(ElementType type) {
            super(type);
        }
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(ElementType type) {
            super(type);
        }
    }
}
