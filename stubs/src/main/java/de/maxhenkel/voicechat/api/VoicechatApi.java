// Stand-in for Simple Voice Chat `de.maxhenkel.voicechat.api.VoicechatApi`: plain, only what the mod calls.
package de.maxhenkel.voicechat.api;

public interface VoicechatApi {}
