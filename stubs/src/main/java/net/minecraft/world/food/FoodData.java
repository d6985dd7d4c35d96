// Stand-in for Minecraft's FoodData.
package net.minecraft.world.food;

public class FoodData {
    private float exhaustionLevel;

    public float getExhaustionLevel() { return exhaustionLevel; }
    public void setExhaustion(float exhaustionLevel) { this.exhaustionLevel = exhaustionLevel; }
    public void addExhaustion(float exhaustion) { exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F); }
}
