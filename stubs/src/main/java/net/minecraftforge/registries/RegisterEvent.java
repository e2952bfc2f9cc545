// Stand-in for Forge 47 `net.minecraftforge.registries.RegisterEvent`: plain, only what the mod calls.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {}
