/*
 * Drives the mod through the shared client and the HUD event, then checks the drawn text and the
 * JSON config on disk. start resets the config file and client state before initializing the mod.
 * frame renders one HUD pass. assertMovedReading checks the speed shown after a 5-block move.
 */
package com.example.speedometermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.DrawContext;
import net.minecraft.Player;
import net.minecraft.Window;
import net.minecraft.World;
import net.minecraft.class_243;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;

/** The mod's jobs, each in a fresh JVM whose working directory is under target/. */
class SpeedometerModTest {
    static final Path CONFIG = Path.of("config/speedometermod.json");
    /**
     * One shared client instance whose fields the tests set directly, so every start sets the
     * window, world and player again.
     */
    static final class_310 CLIENT = class_310.method_1551();

    /** Writes the config (none when null), puts a player at 0,0 in a world and starts the mod. */
    static void start(String config) throws Exception {
        // Deleting first means a null config really starts with no file, which the first-start
        // test needs.
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, config);
        }
        CLIENT.window = new Window(427, 240);
        CLIENT.field_1687 = new World();
        CLIENT.field_1724 = new Player(new class_243(0, 0));
        new SpeedometerMod().onInitializeClient();
    }

    static List<DrawContext.Text> frame() {
        DrawContext context = new DrawContext();
        // A new context on each call means the returned list holds only this frame's draws.
        HudRenderCallback.EVENT.invoker().onHudRender(context, 1.0f);
        return context.drawn;
    }

    static JsonObject assertConfig(String position, String unit) throws Exception {
        JsonObject json = JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
        assertEquals(position, json.get("position").getAsString());
        assertEquals(unit, json.get("unit").getAsString());
        return json;
    }

    /** Moves 5 blocks from a reading of 0 sampled in [lastBefore, lastAfter]; the next shows 30%. */
    static void assertMovedReading(long lastBefore, long lastAfter, double factor, String unit)
            throws Exception {
        // Moving from 0,0 to 3,4 covers 5 blocks horizontally.
        CLIENT.field_1724.position = new class_243(3, 4);
        Thread.sleep(150);
        long before = System.currentTimeMillis();
        String text = frame().get(0).text();
        long after = System.currentTimeMillis();
        assertTrue(text.endsWith(" " + unit + "]"), text);
        // Takes the number between the bracket and the first space, e.g. 10.0 from "[10.0 b/s]".
        double reading = Double.parseDouble(text.substring(1, text.indexOf(' ')));
        // 30% of 5 blocks over t ms is factor·1500/t. The longest possible interval (after minus
        // lastBefore) sets the lower bound and the shortest (before minus lastAfter) sets the
        // upper bound, each with 0.05 slack for one-decimal rounding; t = 150 ms gives 10.0 b/s.
        assertTrue(reading >= factor * 1500 / (after - lastBefore) - 0.05, text);
        assertTrue(reading <= factor * 1500 / (before - lastAfter) + 0.05, text);
    }

    @Test
    void firstStartWritesDefaultConfig() throws Exception {
        start(null);
        JsonObject json = assertConfig("bottom_center", "b/s");
        assertTrue(json.has("_comment_position") && json.has("_comment_unit"));
    }

    @Test
    void drawsHorizontalSpeed() throws Exception {
        start("{\"position\": \"bottom_center\", \"unit\": \"b/s\"}");
        long before = System.currentTimeMillis();
        // "[0.0 b/s]" is 9 characters, 54 px in the stub renderer, so x is 213 − 27 = 186.
        assertEquals(new DrawContext.Text("[0.0 b/s]", 186, 191, 0xFFFFFF, true), frame().get(0));
        assertMovedReading(before, System.currentTimeMillis(), 1, "b/s");
    }
}
