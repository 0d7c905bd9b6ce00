/*
 * Checks text placement, the km/h unit, drawing with no player or world, and config repair,
 * reusing SpeedometerModTest's helpers. Each start rewrites or removes the config and resets the
 * client before frames are drawn.
 */
package com.example.speedometermod;

import static com.example.speedometermod.SpeedometerModTest.CLIENT;
import static com.example.speedometermod.SpeedometerModTest.assertConfig;
import static com.example.speedometermod.SpeedometerModTest.assertMovedReading;
import static com.example.speedometermod.SpeedometerModTest.frame;
import static com.example.speedometermod.SpeedometerModTest.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import net.minecraft.DrawContext;
import net.minecraft.Player;
import net.minecraft.class_243;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on; only usesKilometresPerHour moves the player. */
class SpeedometerRulesTest {
    @Test
    void placesTextAtEachPosition() throws Exception {
        String[] positions = {"top_left", "top_right", "top_center", "bottom_left", "bottom_right",
            "bottom_center"};
        for (int i = 0; i < positions.length; i++) {
            start("{\"position\": \"" + positions[i] + "\"}");
            DrawContext.Text text = frame().get(0);
            int width = CLIENT.field_1772.method_1727(text.text());
            // Width depends on the drawn text, so the expected values are built per position.
            // Margins are 5 px in the 427×240 window, right x is 422 minus width, and centre x is
            // 213 minus half the width, rounded down. For example, 54 px gives 368 at top_right.
            int[][] expected = {{5, 5}, {422 - width, 5}, {213 - width / 2, 20},
                {5, 225}, {422 - width, 225}, {213 - width / 2, 191}};
            assertEquals(expected[i][0], text.x(), positions[i]);
            assertEquals(expected[i][1], text.y(), positions[i]);
        }
    }

    @Test
    void usesKilometresPerHour() throws Exception {
        start("{\"position\": \"top_left\", \"unit\": \"km/h\"}");
        // The checked 0.0 reading comes from a second frame, drawn 150 ms after this one with the
        // player still at 0,0.
        frame();
        Thread.sleep(150);
        long before = System.currentTimeMillis();
        assertEquals("[0.0 km/h]", frame().get(0).text());
        // A factor of 3.6 converts blocks per second to km/h, so t = 150 ms gives 36.0.
        assertMovedReading(before, System.currentTimeMillis(), 3.6, "km/h");
    }

    @Test
    void drawsNothingWithoutPlayerOrWorld() throws Exception {
        start(null);
        CLIENT.field_1724 = null;
        assertTrue(frame().isEmpty());
        // Restoring the player before removing the world tests each absence on its own.
        CLIENT.field_1724 = new Player(new class_243(0, 0));
        CLIENT.field_1687 = null;
        assertTrue(frame().isEmpty());
    }

    @Test
    void replacesBadOrMissingValuesWithCurrentOnes() throws Exception {
        start("{\"position\": \"top_left\", \"unit\": \"km/h\"}");
        // With an invalid position and unit, the values from the previous start (top_left, km/h)
        // are expected to stay, and the unknown note key must survive the rewrite.
        start("{\"position\": \"middle\", \"unit\": \"mph\", \"note\": \"kept\"}");
        assertEquals("kept", assertConfig("top_left", "km/h").get("note").getAsString());
        // A missing unit keeps the current km/h.
        start("{\"position\": \"top_right\"}");
        assertConfig("top_right", "km/h");
        // A JSON array instead of an object must still leave top_right and km/h, with the comment
        // keys written back.
        start("[1]");
        // Lists this process's open descriptors under Linux /proc to check that the config file is
        // not left open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().endsWith("speedometermod.json"));
        }
        assertTrue(assertConfig("top_right", "km/h").has("_comment_unit"));
    }
}
