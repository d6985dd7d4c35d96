// Stand-in for Curios' DropRulesEvent.
package top.theillusivec4.curios.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.Tuple;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import top.theillusivec4.curios.api.type.capability.ICurio;

/**
 * Lacks Curios' damage source, looting level and recent-hit flag.
 */
public class DropRulesEvent extends Event {
    private final Entity entity;
    private final List<Tuple<Predicate<ItemStack>, ICurio.DropRule>> overrides = new ArrayList<>();

    public DropRulesEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
    public void addOverride(Predicate<ItemStack> predicate, ICurio.DropRule rule) { overrides.add(new Tuple<>(predicate, rule)); }
    public List<Tuple<Predicate<ItemStack>, ICurio.DropRule>> getOverrides() { return overrides; }
}
