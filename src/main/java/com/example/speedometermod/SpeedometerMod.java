/*
 * Shows the player's horizontal speed as text on the client HUD. At start-up, loadConfig fills the
 * static position and unit settings from a JSON file, creating or repairing that file as needed,
 * and then a HUD render callback is registered. On each render the callback calls calculateSpeed
 * to update the shared smoothed speed, formats it in the chosen unit, and places it on screen by
 * position. The static fields carry both settings and sampling state between frames.
 */
package com.example.speedometermod;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DecimalFormat;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_243;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class SpeedometerMod implements ClientModInitializer {
    /**
     * Relative path, so it resolves against the process working directory.
     */
    private static final File CONFIG_FILE = new File("config/speedometermod.json");

    
    /**
     * Defaults; loadConfig replaces them only with values that pass validation, and
     * saveDefaultConfig writes whatever they hold at that moment.
     */
    private static String position = "bottom_center";
    private static String unit = "b/s";

    /**
     * lastPosition and lastUpdateTime stay null and 0 until the first sample seeds them.
     */
    private static class_243 lastPosition = null;
    private static long lastUpdateTime = 0;
    /**
     * Smoothed speed in blocks per second, kept between frames.
     */
    private static double currentSpeed = 0.0;
    private static final DecimalFormat SPEED_FORMAT = new DecimalFormat("#0.0");

    /**
     * Minimum milliseconds between samples; frames inside this window reuse currentSpeed
     * unchanged.
     */
    private static final long UPDATE_INTERVAL = 100;
    /**
     * Share of the old average kept per sample. From 0 at a steady 10 b/s the readings go 3.0,
     * 5.1, 6.57.
     */
    private static final double SMOOTHING_FACTOR = 0.7;

    @Override
    public void onInitializeClient() {

        // Runs before registration so the first frame already uses the loaded settings.
        loadConfig();
        
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            class_310 client = class_310.method_1551();
            // Skips both sampling and drawing while either field is null, so calculateSpeed never
            // reads a null field_1724.
            if (client.field_1724 == null || client.field_1687 == null) return;
            calculateSpeed(client);

            String speedText;
            // Any unit other than exactly "km/h" takes the b/s branch.
            if (unit.equals("km/h")) {

                // One block is taken as one metre, so 5.0 b/s shows as 18.0 km/h.
                double speedKmH = currentSpeed * 3.6;
                speedText = "[" + SPEED_FORMAT.format(speedKmH) + " km/h]";
            } else {
                speedText = "[" + SPEED_FORMAT.format(currentSpeed) + " b/s]";
            }

            int screenWidth = client.method_22683().method_4486();
            int screenHeight = client.method_22683().method_4502();
            int textWidth = client.field_1772.method_1727(speedText);

            int x = 5, y = 5;
            
            // Unknown values fall through to bottom_center.
            switch (position.toLowerCase()) {
                case "top_left":
                    x = 5;
                    y = 5;
                    break;
                case "top_right":
                    x = screenWidth - textWidth - 5;
                    y = 5;
                    break;
                case "top_center":
                    // Centres the text, e.g. screen 480 and text 60 gives x = 240 - 30 = 210.
                    x = (screenWidth / 2) - (textWidth / 2);
                    y = 20;
                    break;
                case "bottom_left":
                    x = 5;
                    y = screenHeight - 15;
                    break;
                case "bottom_right":
                    x = screenWidth - textWidth - 5;
                    y = screenHeight - 15;
                    break;
                case "bottom_center":
                default:
                    x = (screenWidth / 2) - (textWidth / 2);
                    y = screenHeight - 49;
                    break;
            }

            drawContext.method_51433(client.field_1772, speedText, x, y, 0xFFFFFF, true);
        });
    }

    /**
     * The first call only seeds the baseline and reports 0. Later calls sample only once
     * UPDATE_INTERVAL of wall-clock time has passed.
     */
    private void calculateSpeed(class_310 client) {
        long currentTime = System.currentTimeMillis();
        class_243 currentPosition = client.field_1724.method_19538();

        if (lastPosition == null || lastUpdateTime == 0) {
            lastPosition = currentPosition;
            lastUpdateTime = currentTime;
            currentSpeed = 0.0;
            return;
        }

        if (currentTime - lastUpdateTime >= UPDATE_INTERVAL) {
            double deltaTime = (currentTime - lastUpdateTime) / 1000.0;

            // Only the two components the code treats as X and Z are compared.
            double deltaX = currentPosition.field_1352 - lastPosition.field_1352;
            double deltaZ = currentPosition.field_1350 - lastPosition.field_1350;

            // horizontal distance only; vertical movement is ignored
            double distance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

            // deltaTime is at least 0.1 s, so the divisor is never zero; e.g. 0.9 blocks in 0.15 s
            // gives 6.0 b/s.
            double newSpeed = distance / deltaTime;

            currentSpeed = SMOOTHING_FACTOR * currentSpeed + (1 - SMOOTHING_FACTOR) * newSpeed;

            // The baseline moves only when a sample is taken, so the next interval is measured
            // from here.
            lastPosition = currentPosition;
            lastUpdateTime = currentTime;
        }
    }

/**
 * A missing file is created with defaults. Otherwise valid keys are applied, and missing or
 * invalid ones are filled with current values and written back. Any exception, such as a
 * non-object root, logs and overwrites the file with the current field values.
 */
private void loadConfig() {
    try {
        if (!CONFIG_FILE.exists()) {

            saveDefaultConfig();
            return;
        }

        JsonObject json;
        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }

        // Stays false for a fully valid file, which is then left untouched.
        boolean updated = false;
        
        if (json.has("position")) {
            String loadedPosition = json.get("position").getAsString();
            if (isValidPosition(loadedPosition)) {
                position = loadedPosition;
            } else {

                json.addProperty("position", position);
                updated = true;
            }
        } else {

            json.addProperty("position", position);
            updated = true;
        }

        if (json.has("unit")) {
            String loadedUnit = json.get("unit").getAsString();
            // Exact, case-sensitive match; "KM/H" is replaced with the current unit.
            if (loadedUnit.equals("b/s") || loadedUnit.equals("km/h")) {
                unit = loadedUnit;
            } else {

                json.addProperty("unit", unit);
                updated = true;
            }
        } else {

            json.addProperty("unit", unit);
            updated = true;
        }

        if (updated) {
            FileWriter writer = new FileWriter(CONFIG_FILE);
            new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
            writer.close();
        }

    } catch (Exception e) {
        System.err.println("SpeedometerMod: Failed to load config, using defaults. Error: " + e.getMessage());
        saveDefaultConfig();
    }
}

/**
 * Exact, case-sensitive match against the six names the render switch handles.
 */
private boolean isValidPosition(String pos) {
    return pos.equals("top_left") || pos.equals("top_right") || pos.equals("top_center") ||
           pos.equals("bottom_left") || pos.equals("bottom_right") || pos.equals("bottom_center");
}

/**
 * mkdirs creates the config directory if it is absent. The two _comment_ keys are ignored by
 * loadConfig. Failures are only logged, and the fields keep their values.
 */
private void saveDefaultConfig() {
    try {
        CONFIG_FILE.getParentFile().mkdirs();
        
        JsonObject json = new JsonObject();
        json.addProperty("position", position);
        json.addProperty("unit", unit);
        json.addProperty("_comment_position", "Valid positions: top_left, top_right, top_center, bottom_left, bottom_right, bottom_center");
        json.addProperty("_comment_unit", "Valid units: b/s (blocks per second), km/h (kilometers per hour)");
        
        FileWriter writer = new FileWriter(CONFIG_FILE);
        new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
        writer.close();
        
        System.out.println("SpeedometerMod: Default config saved to " + CONFIG_FILE.getPath());
    } catch (Exception e) {
        System.err.println("SpeedometerMod: Failed to save default config. Error: " + e.getMessage());
    }
}

	
}
