// Stand-in for NeoForge's FakePlayer.
package net.neoforged.neoforge.common.util;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    /**
     * Unlike NeoForge's FakePlayer, takes no GameProfile.
     */
    public FakePlayer(ServerLevel level) { super(level, UUID.randomUUID()); }
}
