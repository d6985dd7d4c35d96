// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class Entity {
    private final Level level;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z;

    public Entity(Level level, UUID uuid) { this.level = level; this.uuid = uuid; }

    public Level level() { return level; }
    public Level getCommandSenderWorld() { return level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public UUID getUUID() { return uuid; }
    public CompoundTag getPersistentData() { return persistentData; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    /**
     * Only the coordinates are stored here; Minecraft's setPos also moves the bounding box and
     * cached block position.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
