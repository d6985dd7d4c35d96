// Stand-in for Minecraft's FluidState: there are no fluids here, so a broken block leaves air.
package net.minecraft.world.level.material;

public class FluidState {
}
