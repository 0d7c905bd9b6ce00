// Stand-in for the game's client world: the mod only checks that there is one.
package net.minecraft;

public class World {
}
