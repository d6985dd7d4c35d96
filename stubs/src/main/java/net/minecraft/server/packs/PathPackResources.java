// Stand-in for Minecraft's PathPackResources.
package net.minecraft.server.packs;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.packs.repository.Pack;

public record PathPackResources(Path root) {
    /**
     * Gives the file's Path, unlike Minecraft's stream supplier; null if absent.
     */
    public Path getRootResource(String path) {
        Path file = root.resolve(path);
        return Files.isRegularFile(file) ? file : null;
    }

    public record PathResourcesSupplier(Path content) implements Pack.ResourcesSupplier {
        @Override
        public PathPackResources openPrimary(PackLocationInfo location) { return new PathPackResources(content); }
    }
}
