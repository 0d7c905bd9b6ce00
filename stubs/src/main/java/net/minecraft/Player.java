// Stand-in for the game's client player: only its position.
package net.minecraft;

public class Player {
    public class_243 position;

    public Player(class_243 position) {
        this.position = position;
    }

    public class_243 method_19538() {
        return position;
    }
}
