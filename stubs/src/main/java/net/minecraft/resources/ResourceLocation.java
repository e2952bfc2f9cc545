// Stand-in for Minecraft 1.20.1 `net.minecraft.resources.ResourceLocation`: plain, only what the mod calls.
package net.minecraft.resources;

public final class ResourceLocation {
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /**
     * No characters are checked, unlike the game, which throws for ones a namespace or path may
     * not hold.
     */
    public ResourceLocation(String id) { this(id.contains(":") ? id.split(":", 2)[0] : "minecraft", id.contains(":") ? id.split(":", 2)[1] : id); }

    public static ResourceLocation m_135820_(String id) { return id == null || id.isBlank() ? null : new ResourceLocation(id); }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }

    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return namespace.hashCode() * 31 + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
