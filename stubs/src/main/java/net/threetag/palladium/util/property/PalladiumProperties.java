// Stand-in for Palladium `net.threetag.palladium.util.property.PalladiumProperties`: plain, only what the mod calls.
package net.threetag.palladium.util.property;

public final class PalladiumProperties {
    public static final PalladiumProperty<Boolean> FORWARD_KEY_DOWN = new PalladiumProperty<>();
    public static final PalladiumProperty<Boolean> BACKWARDS_KEY_DOWN = new PalladiumProperty<>();
    public static final PalladiumProperty<Boolean> LEFT_KEY_DOWN = new PalladiumProperty<>();
    public static final PalladiumProperty<Boolean> RIGHT_KEY_DOWN = new PalladiumProperty<>();
    public static final PalladiumProperty<Boolean> JUMP_KEY_DOWN = new PalladiumProperty<>();

    private PalladiumProperties() {}
}
