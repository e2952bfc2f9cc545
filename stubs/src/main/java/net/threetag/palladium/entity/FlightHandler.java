// Stand-in for Palladium `net.threetag.palladium.entity.FlightHandler`: plain, only what the mod calls.
package net.threetag.palladium.entity;

import net.minecraft.world.entity.player.Player;
import net.threetag.palladium.power.SuperpowerUtil;

public class FlightHandler {
    public float flightBoost;
    private FlightType flightType = FlightType.NONE;

    /** A player flies while one of its powers holds a flight ability. */
    public static FlightType getAvailableFlightType(Player player) {
        return SuperpowerUtil.getSuperpowerIds(player).stream().anyMatch(id -> SuperpowerUtil.abilities(id).contains("flight"))
                ? FlightType.NORMAL : FlightType.NONE;
    }

    public FlightType getFlightType() { return flightType; }
    public void setFlightType(FlightType type) { flightType = type; }
    public float getFlightAnimation(float partialTick) { return flightType.isNotNull() ? flightBoost : 0; }

    public enum FlightType {
        NONE, NORMAL;

        public boolean isNotNull() { return this != NONE; }
    }
}
