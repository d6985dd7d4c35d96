// Stand-in for Minecraft's ExperienceOrb.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level, UUID.randomUUID());
        setPos(x, y, z);
        this.value = value;
    }
}
