// Example host, a stand-in for the game and the Fabric loader: it starts each client entrypoint
// that fabric.mod.json names, then renders HUD frames every 100 ms, first outside a world, then
// with a player moving at the given blocks per second along x and z. Usage: ExampleHost X Z
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.DrawContext;
import net.minecraft.Player;
import net.minecraft.Window;
import net.minecraft.World;
import net.minecraft.class_243;
import net.minecraft.class_310;

public class ExampleHost {
    public static void main(String[] args) throws Exception {
        double speedX = Double.parseDouble(args[0]);
        double speedZ = Double.parseDouble(args[1]);

        InputStreamReader manifest =
                new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"));
        for (JsonElement entrypoint : JsonParser.parseReader(manifest).getAsJsonObject()
                .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString())
                    .getDeclaredConstructor().newInstance()).onInitializeClient();
        }

        class_310 client = class_310.method_1551();
        client.window = new Window(427, 240);
        long start = 0;
        for (int frame = 1; frame <= 27; frame++) {
            if (frame == 2) {
                client.field_1687 = new World();
            } else if (frame == 3) {
                client.field_1724 = new Player(new class_243(0, 0));
                start = System.currentTimeMillis();
            }
            if (client.field_1724 != null) {
                double seconds = (System.currentTimeMillis() - start) / 1000.0;
                client.field_1724.position = new class_243(speedX * seconds, speedZ * seconds);
            }
            DrawContext context = new DrawContext();
            HudRenderCallback.EVENT.invoker().onHudRender(context, 1.0f);
            System.out.println("frame " + frame + ": "
                    + (context.drawn.isEmpty() ? "nothing drawn" : context.drawn));
            Thread.sleep(100);
        }
    }
}
