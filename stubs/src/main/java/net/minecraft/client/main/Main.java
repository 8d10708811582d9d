// Stand-in for Minecraft 1.20.1's client main (the host, not rebuilt here): loads the mod, starts the
// integrated server with Dev (permission 4) and one player a program argument (permission 0), logs the
// client in and, twenty times a second, runs the lines typed on standard input as Dev's commands, ticks
// the client and draws a frame (in a window when a display exists). End of input logs out and ends.
package net.minecraft.client.main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    private static volatile BufferedImage frame = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);

    private Main() {}

    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT, Path.of("run"));
        MinecraftServer server = new MinecraftServer();
        ServerPlayer dev = server.join("Dev", 4, new Connection());
        for (String name : args) server.join(name, 0, null);
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.login();

        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add));
        input.setDaemon(true);
        input.start();
        JPanel window = GraphicsEnvironment.isHeadless() ? null : openWindow();
        while (input.isAlive() || !lines.isEmpty()) {
            for (String line; (line = lines.poll()) != null; ) {
                if (!line.isBlank()) server.runCommand(dev, line.strip());
            }
            minecraft.tick();
            GuiGraphics graphics = new GuiGraphics(new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB));
            minecraft.gui.render(graphics, 0.0F);
            frame = graphics.image;
            if (window != null) window.repaint();
            Thread.sleep(50);
        }
        minecraft.logout();
        System.exit(0);
    }

    /** An 854 x 480 window at GUI scale 2 over a plain sky. */
    private static JPanel openWindow() {
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics graphics) {
                graphics.setColor(new Color(0x7BA4FF));
                graphics.fillRect(0, 0, 854, 480);
                graphics.drawImage(frame, 0, 0, 854, 480, null);
            }
        };
        panel.setPreferredSize(new Dimension(854, 480));
        JFrame window = new JFrame("Minecraft 1.20.1 (stand-in)");
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.add(panel);
        window.pack();
        window.setVisible(true);
        return panel;
    }
}
