// Stand-in for Forge's ItemTooltipEvent: the tooltip lines of a hovered item.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ItemTooltipEvent extends Event {
    public final List<String> toolTip;

    public ItemTooltipEvent(List<String> toolTip) {
        this.toolTip = toolTip;
    }
}
