// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.FMLCommonHandler: the running server.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private MinecraftServer server;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    /**
     * Only stores the server; Forge's also notifies the mods.
     */
    public void handleServerAboutToStart(MinecraftServer minecraftServer) {
        this.server = minecraftServer;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return server;
    }
}
