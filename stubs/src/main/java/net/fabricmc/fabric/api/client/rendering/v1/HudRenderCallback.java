// Stand-in for the Fabric API's HUD render event, fired by the host once a frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.DrawContext;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(listeners -> (drawContext, tickDelta) -> {
        for (HudRenderCallback listener : listeners) {
            listener.onHudRender(drawContext, tickDelta);
        }
    });

    void onHudRender(DrawContext drawContext, float tickDelta);
}
