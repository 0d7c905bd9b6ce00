// Stand-in for the game's draw context: a renderer that keeps what it was asked to draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class DrawContext {
    public record Text(String text, int x, int y, int color, boolean shadow) {
    }

    public final List<Text> drawn = new ArrayList<>();

    public void method_51433(TextRenderer textRenderer, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Text(text, x, y, color, shadow));
    }
}
