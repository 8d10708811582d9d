package com.selrirel.subtitles;

import com.selrirel.subtitles.api.CinematicSubtitle;
import com.selrirel.subtitles.api.SubtitleImportance;
import com.selrirel.subtitles.config.CinematicSubtitlesConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The mod loaded once, as the game loads it, into a temporary game directory; the integrated server with
 * Dev (operator, the local client's player) and Alex (permission 0, no client here); the local client.
 */
public final class Game {
    public static final Path CONFIG_FILE;
    public static final Object MOD;
    public static final MinecraftServer SERVER;
    public static final ServerPlayer DEV;
    public static final ServerPlayer ALEX;
    public static final Minecraft CLIENT = Minecraft.m_91087_();

    static {
        try {
            Path gameDir = Files.createTempDirectory("game");
            CONFIG_FILE = gameDir.resolve("config/cinematic_subtitles-client.toml");
            MOD = ModLoader.load(Dist.CLIENT, gameDir);
        } catch (Exception exception) {
            throw new ExceptionInInitializerError(exception);
        }
        SERVER = new MinecraftServer();
        DEV = SERVER.join("Dev", 4, new Connection());
        ALEX = SERVER.join("Alex", 0, null);
    }

    private Game() {}

    /** The player's config file holds these lines under [subtitles], read as the loader reads it. */
    public static void config(String... lines) throws IOException {
        Files.createDirectories(CONFIG_FILE.getParent());
        Files.writeString(CONFIG_FILE, "[subtitles]\n" + String.join("\n", lines));
        CinematicSubtitlesConfig.CLIENT_SPEC.load(CONFIG_FILE);
    }

    /** A fresh session: the config as given, no screen, not paused, GUI shown, logged in anew. */
    public static void reset(String... configLines) throws IOException {
        config(configLines);
        CLIENT.f_91080_ = null;
        CLIENT.paused = false;
        CLIENT.f_91066_.f_92062_ = false;
        CLIENT.logout();
        CLIENT.login();
    }

    public static Component text(String text) {
        return Component.m_237113_(text);
    }

    /** A line typed in one tick and held for one, with no delay, fades or sounds. */
    public static CinematicSubtitle line(String text, SubtitleImportance importance, boolean interrupt) {
        return new CinematicSubtitle(text(text), null, importance, 0, 0, 0, 1, 0, 0, null, null, interrupt);
    }

    /** A frame of the given GUI width, 240 high, as the host draws it. */
    public static GuiGraphics frame(int width, float partialTick) {
        GuiGraphics graphics = new GuiGraphics(new BufferedImage(width, 240, BufferedImage.TYPE_INT_ARGB));
        CLIENT.gui.render(graphics, partialTick);
        return graphics;
    }

    /** Left, top, right and bottom of what a frame draws above the hotbar, or an empty list. */
    public static List<Integer> bounds(GuiGraphics frame) {
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
        for (int y = 0; y < frame.image.getHeight() - 22; y++) {
            for (int x = 0; x < frame.image.getWidth(); x++) {
                if (frame.image.getRGB(x, y) >>> 24 == 0) continue;
                left = Math.min(left, x);
                top = Math.min(top, y);
                right = Math.max(right, x + 1);
                bottom = Math.max(bottom, y + 1);
            }
        }
        return right == 0 ? List.of() : List.of(left, top, right, bottom);
    }

    /** Ticks the client and gives, for each tick, the strings the next frame draws joined by "/". */
    public static List<String> play(int ticks) {
        List<String> seen = new ArrayList<>();
        for (int tick = 0; tick < ticks; tick++) {
            CLIENT.tick();
            seen.add(String.join("/", frame(427, 0.0F).drawnText));
        }
        return seen;
    }

    /** What the action prints for the players, the speaker and the log. */
    public static String output(Runnable action) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(captured, true);
        System.setOut(capture);
        System.setErr(capture);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return captured.toString();
    }
}
