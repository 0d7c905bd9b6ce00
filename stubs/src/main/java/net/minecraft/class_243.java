// Stand-in for the game's position vector: field_1352 is x, field_1350 is z.
package net.minecraft;

public class class_243 {
    public final double field_1352;
    public final double field_1350;

    public class_243(double x, double z) {
        field_1352 = x;
        field_1350 = z;
    }
}
