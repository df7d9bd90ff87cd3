package pl.galberia.wwlycanth;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.Net;
import standin.Start;

/**
 * The mod started in the stand-in host as the game starts it, with a fresh server level and client
 * level per test: {@link #player} on the server, {@link #localPlayer} its client copy, paired on
 * the loopback network.
 */
public abstract class GameTest {
    protected ServerLevel level;
    protected ClientLevel clientLevel;
    protected ServerPlayer player;
    protected LocalPlayer localPlayer;

    @BeforeAll
    static void startMod() {
        Start.boot();
    }

    @BeforeEach
    void newWorld() {
        level = new ServerLevel();
        clientLevel = new ClientLevel();
        UUID id = UUID.randomUUID();
        player = new ServerPlayer(level, new GameProfile(id, "Steve"));
        localPlayer = new LocalPlayer(clientLevel, new GameProfile(id, "Steve"));
        localPlayer.m_20234_(player.m_19879_());
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = localPlayer;
        minecraft.f_91080_ = null;
        Net.pair(player);
        level.m_7967_(player);
        clientLevel.m_7967_(localPlayer);
    }

    /** Adds the server entity and a client copy with the same id and UUID; returns the copy. */
    protected <T extends Entity> T addWithClientCopy(T server, T client) {
        level.m_7967_(server);
        client.m_20234_(server.m_19879_());
        client.m_20084_(server.m_20148_());
        clientLevel.m_7967_(client);
        return client;
    }

    /** One game tick: the server level, then the client tick (events and client level). */
    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.m_8793_(() -> true);
            Minecraft.m_91087_().m_91398_();
        }
    }
}
