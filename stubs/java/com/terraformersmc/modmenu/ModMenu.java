// Stand-in for Mod Menu's part of the game: opens the config screen of the mods' "modmenu" entrypoints over the
// current screen.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ModMenu {
    private ModMenu() {}

    public static void openConfigScreen(class_310 client) {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            class_437 screen = api.getModConfigScreenFactory().create(client.field_1755);
            if (screen != null) {
                client.method_1507(screen);
                return;
            }
        }
    }
}
