// Stand-in for Minecraft's Tuple.
package net.minecraft.util;

public record Tuple<A, B>(A getA, B getB) {
}
