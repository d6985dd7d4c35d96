// Stand-in for Minecraft's Pack.
package net.minecraft.server.packs.repository;

import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;

public record Pack(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selectionConfig) {
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig config) {
        // Only checks that pack.mcmeta exists, unlike Minecraft, which also parses it and rejects
        // bad metadata.
        return resources.openPrimary(location).getRootResource("pack.mcmeta") == null ? null : new Pack(location, resources, type, config);
    }

    public PathPackResources open() { return resources.openPrimary(location); }

    public enum Position { TOP }

    public interface ResourcesSupplier {
        PathPackResources openPrimary(PackLocationInfo location);
    }
}
