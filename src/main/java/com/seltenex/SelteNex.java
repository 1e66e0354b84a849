package com.seltenex;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.network.SelteNexNetwork;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * NeoForge main entry point.
 * Registers the common configuration and the network payload listener.
 */
@Mod(SelteNex.MOD_ID)
public final class SelteNex {
    /**
     * Namespace for this mod's resource locations, such as the clear-mode setting key.
     */
    public static final String MOD_ID = "seltenex";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * NeoForge passes in the mod event bus and the container. The common config is registered
     * under an explicit file name, so it is saved as seltenex-common.toml.
     */
    public SelteNex(IEventBus modEventBus, ModContainer modContainer) {
        // 1. Register the common configuration specification under its file name
        modContainer.registerConfig(ModConfig.Type.COMMON, SelteNexConfig.SPEC, "seltenex-common.toml");

        // 2. Register network payloads listener on modEventBus
        modEventBus.addListener(SelteNexNetwork::onRegisterPayloads);

        LOGGER.info("Advanced Colonies initialized with modular configuration and network debug sync.");
    }
}
