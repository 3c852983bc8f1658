package com.gardatix.itemdroptweaks.client;

import com.gardatix.itemdroptweaks.ItemDropTweaks;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client entry. Loads the config and registers with LumiLib when it is present.
 */
public class ItemDropTweaksClient implements ClientModInitializer {
    public static final String MOD_ID = ItemDropTweaks.MOD_ID;
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        // Config is loaded first so the LumiLib pages registered below read the stored values.
        ItemDropTweaks.load();
        LOGGER.info("[Item Drop Tweaks] Client-Init ok.");

        // Optional integration — only touches LumiLib when it's actually loaded.
        if (FabricLoader.getInstance().isModLoaded("lumilib")) {
            // Throwable is caught so that a LumiLib API mismatch surfacing as a linkage error only
            // logs, and client start-up continues.
            try {
                LumiLibCompat.register();
            } catch (Throwable t) {
                LOGGER.warn("[Item Drop Tweaks] LumiLib-Anmeldung fehlgeschlagen.", t);
            }
        }
    }
}
