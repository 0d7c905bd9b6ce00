// Stand-in for the game client: the player and world are null outside a world.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public Player field_1724;
    public World field_1687;
    public TextRenderer field_1772 = new TextRenderer();
    public Window window;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public Window method_22683() {
        return window;
    }
}
