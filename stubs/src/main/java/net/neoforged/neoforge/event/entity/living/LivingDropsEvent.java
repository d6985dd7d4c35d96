// Stand-in for NeoForge's LivingDropsEvent.
package net.neoforged.neoforge.event.entity.living;

import java.util.Collection;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.bus.api.Event;

/**
 * Not cancellable here, unlike NeoForge, and carries no damage source.
 */
public class LivingDropsEvent extends Event {
    private final Entity entity;
    private final Collection<ItemEntity> drops;

    public LivingDropsEvent(Entity entity, Collection<ItemEntity> drops) { this.entity = entity; this.drops = drops; }

    public Entity getEntity() { return entity; }
    public Collection<ItemEntity> getDrops() { return drops; }
}
