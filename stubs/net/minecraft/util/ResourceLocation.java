// Stand-in for Minecraft 1.12.2's net.minecraft.util.ResourceLocation: "domain:path", domain minecraft when none is given.
package net.minecraft.util;

public class ResourceLocation {
    private final String domain;
    private final String path;

    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        // A leading colon gives an empty domain here; Minecraft falls back to minecraft.
        this.domain = colon < 0 ? "minecraft" : location.substring(0, colon).toLowerCase();
        this.path = (colon < 0 ? location : location.substring(colon + 1)).toLowerCase();
    }

    public ResourceLocation(String domain, String path) {
        this(domain + ":" + path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return domain + ":" + path;
    }
}
