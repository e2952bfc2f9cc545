// Stand-in for Simple Voice Chat `de.maxhenkel.voicechat.api.ServerPlayer`: plain, only what the mod calls.
package de.maxhenkel.voicechat.api;

import java.util.UUID;

public interface ServerPlayer {
    UUID getUuid();
}
