// Stand-in for FML's FMLPaths: the game folder, set by the host in the property fml.gameDir.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    public Path get() { return Path.of(System.getProperty("fml.gameDir", ".")); }
}
