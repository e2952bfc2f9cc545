// Stand-in for Palladium `net.threetag.palladium.entity.PalladiumPlayerExtension`: plain, only what the mod calls.
package net.threetag.palladium.entity;

public interface PalladiumPlayerExtension {
    FlightHandler palladium$getFlightHandler();
}
