/*
 * Hands Mod Menu a factory that builds this mod's configuration screen through
 * ItemDropTweaksScreen.create.
 */
package com.gardatix.itemdroptweaks.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ItemDropTweaksScreen::create;
    }
}
