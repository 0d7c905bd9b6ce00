// Stand-in for the game's window, with a fixed scaled size.
package net.minecraft;

public record Window(int width, int height) {
    public int method_4486() {
        return width;
    }

    public int method_4502() {
        return height;
    }
}
