// Stand-in for the game's text renderer: every character is 6 pixels wide.
package net.minecraft;

public class TextRenderer {
    public int method_1727(String text) {
        return text.length() * 6;
    }
}
