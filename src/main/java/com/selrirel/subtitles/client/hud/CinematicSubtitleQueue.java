/*
 * Holds subtitle notifications on the client, plays the current one through a timed sequence of
 * phases, and draws it as a centred panel near the bottom of the screen. enqueue either sorts an
 * entry into the pending list by priority, or makes it active at once and pushes any running entry
 * onto the suspended stack. tick must be called once per game tick to advance the active entry,
 * and it refills the slot from the suspended stack before the pending list. render reads the
 * active entry's phase, progress and age for fading, sliding and partial text. A single shared
 * instance holds all three stores, and their combined size is capped.
 */
package com.selrirel.subtitles.client.hud;

import com.selrirel.subtitles.CinematicSubtitlesMod;
import com.selrirel.subtitles.api.CinematicSubtitle;
import com.selrirel.subtitles.api.SubtitleImportance;
import com.selrirel.subtitles.config.CinematicSubtitlesConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client-side queue and renderer for cinematic subtitles.
 */
public final class CinematicSubtitleQueue {

    /**
     * Cap on pending, suspended and active entries counted together; makeRoom enforces it.
     */
    private static final int MAX_QUEUED_NOTIFICATIONS = 64;
    private static final int MAX_TEXT_WIDTH = 480;
    private static final int MIN_TEXT_WIDTH = 96;

    /**
     * Sorted by descending priority, with entries of equal priority in arrival order; only tick
     * removes from the front.
     */
    private final List<CinematicSubtitle> pending = new ArrayList<>();
    /**
     * Entries displaced by interrupts, newest at the head. They keep their phase and progress, so
     * a popped entry resumes where it stopped.
     */
    private final ArrayDeque<ActiveNotification> suspended = new ArrayDeque<>();
    private ActiveNotification active;
    private static final CinematicSubtitleQueue INSTANCE = new CinematicSubtitleQueue();

    private CinematicSubtitleQueue() {
    }

    public static CinematicSubtitleQueue get() {
        return INSTANCE;
    }

    /**
     * Dropped silently when the client config disables the feature or when makeRoom finds nothing
     * it may evict. Critical entries always interrupt, even without the interrupt flag.
     */
    public void enqueue(CinematicSubtitle notification) {
        if (!CinematicSubtitlesConfig.CLIENT.enabled.get()) {
            return;
        }

        boolean shouldInterrupt = notification.interrupt()
                || notification.importance() == SubtitleImportance.CRITICAL;
        if (!makeRoom(notification.importance(), shouldInterrupt)) {
            return;
        }

        // The displaced entry goes to the head of the stack, so tick resumes the most recently
        // interrupted one first.
        if (shouldInterrupt && active != null) {
            suspended.push(active);
            active = new ActiveNotification(notification);
            return;
        }

        if (shouldInterrupt) {
            active = new ActiveNotification(notification);
            return;
        }

        // Inserts before the first entry of strictly lower priority, so ties stay first-come
        // first-served. With pending priorities [5, 3, 3], a new 3 lands at index 3 and a new 4 at
        // index 1.
        int insertAt = pending.size();
        for (int index = 0; index < pending.size(); index++) {
            if (notification.importance().priority() > pending.get(index).importance().priority()) {
                insertAt = index;
                break;
            }
        }
        pending.add(insertAt, notification);
    }

    /**
     * Disabling the feature discards everything, not just playback.
     */
    public void tick(Minecraft minecraft) {
        if (!CinematicSubtitlesConfig.CLIENT.enabled.get()) {
            clear();
            return;
        }
        // While any of these client fields is null, or the last call returns true, time stands
        // still: no phase or delay advances.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || minecraft.f_91080_ != null || minecraft.m_91104_()) {
            return;
        }

        // Suspended entries win over pending ones, so an interrupted subtitle finishes before
        // anything new starts.
        if (active == null) {
            if (!suspended.isEmpty()) {
                active = suspended.pop();
            } else if (!pending.isEmpty()) {
                active = new ActiveNotification(pending.remove(0));
            } else {
                return;
            }
        }

        // A finished entry is cleared here, and its successor is only picked up on the next tick.
        if (active.tick(minecraft)) {
            active = null;
        }
    }

    /**
     * Draws nothing under the same client conditions that pause tick, and also when the active
     * entry is in DELAY or DONE.
     */
    public void render(Minecraft minecraft, GuiGraphics graphics, float partialTick,
                       int screenWidth, int screenHeight) {
        if (!CinematicSubtitlesConfig.CLIENT.enabled.get()
                || minecraft.f_91066_.f_92062_
                || minecraft.f_91074_ == null
                || minecraft.f_91073_ == null
                || minecraft.f_91080_ != null
                || minecraft.m_91104_()
                || active == null
                || !active.shouldRender()) {
            return;
        }

        Font font = minecraft.f_91062_;
        // Width is the smallest of 480, the screen minus a 32 px margin and 68% of the screen. It
        // is raised to 96 only when the margin allows. At width 320: min(480, 288, 217) = 217. At
        // width 100: 68, left below 96 because the margin is under 96.
        int maximumTextWidth = Math.max(32, screenWidth - 32);
        int responsiveTextWidth = Math.max(32, (int) (screenWidth * 0.68F));
        int textWidth = Math.min(MAX_TEXT_WIDTH, Math.min(maximumTextWidth, responsiveTextWidth));
        if (maximumTextWidth >= MIN_TEXT_WIDTH) {
            textWidth = Math.max(MIN_TEXT_WIDTH, textWidth);
        }
        // The layout is rebuilt every frame from the current width, so a resize takes effect
        // immediately.
        Layout layout = Layout.create(font, active.notification, textWidth);
        float opacity = active.opacity(partialTick);
        if (opacity <= 0.01F) {
            return;
        }

        boolean reduceAnimations = CinematicSubtitlesConfig.CLIENT.reduceAnimations.get();
        int slideOffset = 0;
        // Story-level and higher entries sink while faded. At opacity 0.5 the panel sits round(0.5
        // * 6) = 3 px lower.
        if (!reduceAnimations && active.notification.importance().priority() >= SubtitleImportance.STORY.priority()) {
            slideOffset = Math.round((1.0F - opacity) * 6.0F);
        }

        // 8 px padding on each side, but never wider than the screen minus the margin.
        int panelWidth = Math.min(maximumTextWidth, layout.widestLine + 16);
        int panelHeight = layout.contentHeight + 12;
        int left = (screenWidth - panelWidth) / 2;
        int gameplayInfoClearance = 46;
        // The bottom edge stays 46 px above the screen bottom. A single main line gives height 9 +
        // 12 = 21, so top = screenHeight - 67.
        int top = screenHeight - gameplayInfoClearance - panelHeight + slideOffset;
        int right = left + panelWidth;
        int bottom = top + panelHeight;
        int accent = accentColor(active.notification.importance());
        if (!reduceAnimations && active.notification.importance() == SubtitleImportance.CRITICAL) {
            // The multiplier swings between 0.70 and 1.00 because sin stays in [-1, 1], which dims
            // the accent rhythmically.
            float pulse = 0.85F + 0.15F * (float) Math.sin((active.ageTicks + partialTick) * 0.42F);
            accent = multiplyRgb(accent, pulse);
        }

        // Background, a bright top accent strip and a fainter bottom strip, all scaled by the
        // current opacity.
        graphics.m_280509_(left, top, right, bottom, withAlpha(0x10100E, Math.round(170.0F * opacity)));
        graphics.m_280509_(left, top, right, top + 1, withAlpha(accent, Math.round(235.0F * opacity)));
        graphics.m_280509_(left, bottom - 1, right, bottom, withAlpha(accent, Math.round(95.0F * opacity)));

        int primaryColor = withAlpha(0xF3EBD2, Math.round(255.0F * opacity));
        int secondaryColor = withAlpha(0xC7BEA5, Math.round(245.0F * opacity));
        int textY = top + 6;
        drawRevealedLines(graphics, font, layout.mainLines, active.revealedMain(),
                screenWidth / 2, textY, primaryColor);
        if (!layout.subtitleLines.isEmpty()) {
            // The subtitle block starts below the main block's full height plus the section gap,
            // matching the height Layout added.
            textY += layout.mainHeight + Layout.SECTION_GAP;
            drawRevealedLines(graphics, font, layout.subtitleLines, active.revealedSubtitle(),
                    screenWidth / 2, textY, secondaryColor);
        }
    }

    public void clear() {
        active = null;
        pending.clear();
        suspended.clear();
    }

    /**
     * Removes every pending, suspended and active entry in the group. An active entry is dropped
     * mid-animation with no fade-out.
     */
    public void cancelGroup(ResourceLocation groupId) {
        pending.removeIf(notification -> groupId.equals(notification.groupId()));
        suspended.removeIf(notification -> groupId.equals(notification.notification.groupId()));
        if (active != null && groupId.equals(active.notification.groupId())) {
            active = null;
        }
    }

    // When the queue is full, evicts the lowest-priority pending entry, or a suspended one for interrupting entries.
    private boolean makeRoom(SubtitleImportance incomingImportance, boolean incomingInterrupts) {
        // Below the cap nothing is evicted. At the cap exactly one entry is removed, which keeps
        // the total at the cap after the new entry is added.
        if (queuedCount() < MAX_QUEUED_NOTIFICATIONS) {
            return true;
        }

        int pendingTarget = -1;
        int pendingTargetPriority = Integer.MAX_VALUE;
        // Backwards scan with a strict comparison, so among equal lowest priorities the entry
        // nearest the end of the list is chosen.
        for (int index = pending.size() - 1; index >= 0; index--) {
            int priority = pending.get(index).importance().priority();
            if (priority < pendingTargetPriority) {
                pendingTargetPriority = priority;
                pendingTarget = index;
            }
        }

        // A normal entry must strictly outrank the victim, while an interrupting entry may replace
        // an equal one. At the cap, an incoming non-interrupting entry of the lowest pending
        // priority is rejected, and an interrupting one of the same priority evicts.
        boolean incomingOutranksTarget = pendingTarget >= 0 && (
                incomingImportance.priority() > pendingTargetPriority
                        || (incomingInterrupts && incomingImportance.priority() >= pendingTargetPriority));
        if (incomingOutranksTarget) {
            pending.remove(pendingTarget);
            return true;
        }

        ActiveNotification suspendedTarget = null;
        // Walks from the tail, the oldest suspension, and with a strict comparison keeps the
        // oldest among ties.
        Iterator<ActiveNotification> descending = suspended.descendingIterator();
        while (descending.hasNext()) {
            ActiveNotification candidate = descending.next();
            if (suspendedTarget == null || candidate.notification.importance().priority()
                    < suspendedTarget.notification.importance().priority()) {
                suspendedTarget = candidate;
            }
        }

        // Suspended entries are only sacrificed for interrupting arrivals. Non-interrupting ones
        // fall through to rejection.
        if (suspendedTarget != null && incomingInterrupts
                && incomingImportance.priority() >= suspendedTarget.notification.importance().priority()) {
            suspended.remove(suspendedTarget);
            return true;
        }

        return false;
    }

    private int queuedCount() {
        // The active entry counts toward the cap, so an interrupt that suspends it still uses one
        // slot.
        return pending.size() + suspended.size() + (active == null ? 0 : 1);
    }

    /**
     * Spends one budget of revealed code points across the wrapped lines in order. With lines of
     * 10 and 8 code points and 13 revealed, the first line is drawn whole and the second shows 3.
     */
    private static void drawRevealedLines(GuiGraphics graphics, Font font,
                                          List<FormattedCharSequence> lines, int revealedCharacters,
                                          int centerX, int startY, int color) {
        int remaining = Math.max(0, revealedCharacters);
        int y = startY;
        for (FormattedCharSequence line : lines) {
            int lineCodePoints = countCodePoints(line);
            if (remaining > 0 && lineCodePoints > 0) {
                FormattedCharSequence visible = prefix(line, Math.min(remaining, lineCodePoints));
                // Centred on the full line width, not the visible prefix, so text types in place
                // without shifting.
                int x = centerX - font.m_92724_(line) / 2;
                graphics.m_280649_(font, visible, x, y, color, true);
            }
            remaining = Math.max(0, remaining - lineCodePoints);
            y += Layout.LINE_STEP;
        }
    }

    /**
     * Each accept call starts a fresh counter, so the returned sequence can be iterated
     * repeatedly. Returning false stops the source's iteration after the limit.
     */
    private static FormattedCharSequence prefix(FormattedCharSequence source, int maximumCodePoints) {
        if (maximumCodePoints <= 0) {
            return FormattedCharSequence.f_13691_;
        }
        return sink -> {
            int[] remaining = {maximumCodePoints};
            return source.m_13731_((index, style, codePoint) -> {
                if (remaining[0]-- <= 0) {
                    return false;
                }
                return sink.m_6411_(index, style, codePoint);
            });
        };
    }

    /**
     * A one-element array lets the lambda update the count.
     */
    private static int countCodePoints(FormattedCharSequence sequence) {
        int[] count = {0};
        sequence.m_13731_((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0];
    }

    /**
     * Line breaks are excluded, so these arrays count only the code points that typing reveals.
     */
    private static int[] visibleCodePoints(Component component) {
        return component.getString().codePoints()
                .filter(codePoint -> codePoint != '\n' && codePoint != '\r')
                .toArray();
    }

    private static int accentColor(SubtitleImportance importance) {
        return switch (importance) {
            case CRITICAL -> 0xFF665E;
            case STORY -> 0x68D5C5;
            case MAJOR_DISCOVERY -> 0xE2A84C;
            case ENTRY -> 0xD0BE82;
            case MINOR_DISCOVERY -> 0x9A9888;
        };
    }

    /**
     * Clamps alpha to 0..255 and discards any alpha already in rgb. For example, 170 at opacity
     * 0.5 gives alpha 85.
     */
    private static int withAlpha(int rgb, int alpha) {
        int clamped = Math.max(0, Math.min(255, alpha));
        return (clamped << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * Each channel is scaled on its own and capped at 255, so multipliers above 1 saturate instead
     * of spilling into the next channel.
     */
    private static int multiplyRgb(int rgb, float multiplier) {
        int red = Math.min(255, Math.round(((rgb >> 16) & 0xFF) * multiplier));
        int green = Math.min(255, Math.round(((rgb >> 8) & 0xFF) * multiplier));
        int blue = Math.min(255, Math.round((rgb & 0xFF) * multiplier));
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * Shared by both failure paths, so each sound id is logged at most once for the class's
     * lifetime, whichever way it failed.
     */
    private static final Set<ResourceLocation> REPORTED_MISSING_SOUNDS = new HashSet<>();

    private static void playSound(Minecraft minecraft, ResourceLocation id,
                                  float volume, float pitch) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(id);
        if (sound == null) {
            if (REPORTED_MISSING_SOUNDS.add(id)) {
                CinematicSubtitlesMod.LOGGER.warn("Cinematic subtitle references unknown sound '{}'", id);
            }
            return;
        }
        // Playback errors are caught so a broken sound cannot interrupt subtitle ticking.
        try {
            minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound, pitch, volume));
        } catch (RuntimeException exception) {
            if (REPORTED_MISSING_SOUNDS.add(id)) {
                CinematicSubtitlesMod.LOGGER.warn("Could not play cinematic subtitle sound '{}'", id, exception);
            }
        }
    }

    /**
     * Usual order is DELAY, FADE_IN, TYPE_MAIN, LINE_DELAY, TYPE_SUBTITLE, HOLD, FADE_OUT, DONE.
     * Phases with zero duration or no subtitle are skipped.
     */
    private enum Phase {
        DELAY, FADE_IN, TYPE_MAIN, LINE_DELAY, TYPE_SUBTITLE, HOLD, FADE_OUT, DONE
    }

    private static final class Layout {
        private static final int LINE_STEP = 10;
        private static final int SECTION_GAP = 3;

        private final List<FormattedCharSequence> mainLines;
        private final List<FormattedCharSequence> subtitleLines;
        private final int widestLine;
        private final int mainHeight;
        private final int contentHeight;

        private Layout(List<FormattedCharSequence> mainLines,
                       List<FormattedCharSequence> subtitleLines,
                       int widestLine, int mainHeight, int contentHeight) {
            this.mainLines = mainLines;
            this.subtitleLines = subtitleLines;
            this.widestLine = widestLine;
            this.mainHeight = mainHeight;
            this.contentHeight = contentHeight;
        }

        /**
         * Wraps both texts to the given width. A null subtitle yields no lines at all, while empty
         * text still yields one blank line.
         */
        private static Layout create(Font font, CinematicSubtitle notification, int textWidth) {
            List<FormattedCharSequence> main = ensureLine(font.m_92923_(notification.text(), textWidth));
            List<FormattedCharSequence> subtitle = notification.subtitle() == null
                    ? List.of()
                    : ensureLine(font.m_92923_(notification.subtitle(), textWidth));

            int widest = 0;
            for (FormattedCharSequence line : main) {
                widest = Math.max(widest, font.m_92724_(line));
            }
            for (FormattedCharSequence line : subtitle) {
                widest = Math.max(widest, font.m_92724_(line));
            }

            int mainHeight = linesHeight(main.size());
            int subtitleHeight = linesHeight(subtitle.size());
            int contentHeight = mainHeight;
            if (!subtitle.isEmpty()) {
                contentHeight += SECTION_GAP + subtitleHeight;
            }
            return new Layout(main, subtitle, widest, mainHeight, contentHeight);
        }

        private static List<FormattedCharSequence> ensureLine(List<FormattedCharSequence> lines) {
            // An empty wrap result becomes one blank line so the main block always has height. The
            // copy is unmodifiable.
            return lines.isEmpty() ? List.of(FormattedCharSequence.f_13691_) : List.copyOf(lines);
        }

        private static int linesHeight(int lineCount) {
            // Every line but the last takes a 10 px step, and the last takes 9 px. Three lines
            // give 2 * 10 + 9 = 29.
            return lineCount <= 0 ? 0 : (lineCount - 1) * LINE_STEP + 9;
        }
    }

    /**
     * Playback state of one subtitle. Its phase, tick counters and fractional typing progress
     * survive suspension.
     */
    private static final class ActiveNotification {
        private final CinematicSubtitle notification;
        private final int[] mainCodePoints;
        private final int[] subtitleCodePoints;
        private final int fadeInDuration;
        private final int fadeOutDuration;
        private final int holdDuration;

        private Phase phase;
        private int phaseTicks;
        private int ageTicks;
        private double mainProgress;
        private double subtitleProgress;
        private boolean completionSoundPlayed;

        /**
         * Reduced animations zero both fades. Hold is scaled by the config multiplier and kept at
         * least 1: holdTicks 40 at 1.5 gives 60, and holdTicks 0 gives 1. The config is read once
         * here, apart from the later checks in tick.
         */
        private ActiveNotification(CinematicSubtitle notification) {
            this.notification = notification;
            this.mainCodePoints = visibleCodePoints(notification.text());
            this.subtitleCodePoints = notification.subtitle() == null
                    ? new int[0]
                    : visibleCodePoints(notification.subtitle());

            boolean reduceAnimations = CinematicSubtitlesConfig.CLIENT.reduceAnimations.get();
            this.fadeInDuration = reduceAnimations ? 0 : notification.fadeInTicks();
            this.fadeOutDuration = reduceAnimations ? 0 : notification.fadeOutTicks();
            this.holdDuration = Math.max(1, (int) Math.round(notification.holdTicks()
                    * CinematicSubtitlesConfig.CLIENT.holdDurationMultiplier.get()));
            this.phase = notification.delayTicks() > 0
                    ? Phase.DELAY
                    : (this.fadeInDuration > 0 ? Phase.FADE_IN : Phase.TYPE_MAIN);
        }

        /**
         * Returns true once the entry is finished, including on the very tick it reaches DONE.
         * ageTicks counts every call and drives the critical pulse.
         */
        private boolean tick(Minecraft minecraft) {
            ageTicks++;
            // Reduced animations may be switched on while an entry plays, so a running fade is cut
            // short: fade-in jumps to typing and fade-out straight to DONE.
            if (CinematicSubtitlesConfig.CLIENT.reduceAnimations.get()
                    && (phase == Phase.FADE_IN || phase == Phase.FADE_OUT)) {
                phase = phase == Phase.FADE_IN ? Phase.TYPE_MAIN : Phase.DONE;
                phaseTicks = 0;
            }

            switch (phase) {
                case DELAY -> {
                    phaseTicks++;
                    if (phaseTicks >= notification.delayTicks()) {
                        phaseTicks = 0;
                        phase = fadeInDuration > 0
                                && !CinematicSubtitlesConfig.CLIENT.reduceAnimations.get()
                                ? Phase.FADE_IN : Phase.TYPE_MAIN;
                    }
                }
                case FADE_IN -> {
                    phaseTicks++;
                    if (phaseTicks >= fadeInDuration) {
                        phaseTicks = 0;
                        phase = Phase.TYPE_MAIN;
                    }
                }
                case TYPE_MAIN -> tickMainText(minecraft);
                case LINE_DELAY -> {
                    // Pre-increment means lineDelayTicks 3 waits exactly 3 ticks. Instant text
                    // skips the wait.
                    if (CinematicSubtitlesConfig.CLIENT.instantText.get() || ++phaseTicks >= notification.lineDelayTicks()) {
                        phaseTicks = 0;
                        phase = Phase.TYPE_SUBTITLE;
                    }
                }
                case TYPE_SUBTITLE -> tickSubtitleText(minecraft);
                case HOLD -> {
                    phaseTicks++;
                    if (phaseTicks >= holdDuration) {
                        phaseTicks = 0;
                        phase = fadeOutDuration > 0
                                && !CinematicSubtitlesConfig.CLIENT.reduceAnimations.get()
                                ? Phase.FADE_OUT : Phase.DONE;
                    }
                }
                case FADE_OUT -> {
                    phaseTicks++;
                    if (phaseTicks >= fadeOutDuration) {
                        phase = Phase.DONE;
                    }
                }
                case DONE -> {
                    return true;
                }
            }
            return phase == Phase.DONE;
        }

        private void tickMainText(Minecraft minecraft) {
            // Instant text reveals both main text and subtitle and goes straight to HOLD, skipping
            // LINE_DELAY and TYPE_SUBTITLE.
            if (CinematicSubtitlesConfig.CLIENT.instantText.get()) {
                mainProgress = mainCodePoints.length;
                subtitleProgress = subtitleCodePoints.length;
                finishTyping(minecraft);
                return;
            }

            int before = revealedMain();
            // Progress is fractional. At 0.5 characters per tick, one more character shows every
            // second tick.
            mainProgress = Math.min(mainCodePoints.length, mainProgress + charactersPerTick());
            int after = revealedMain();
            playTypingSoundIfNeeded(minecraft, mainCodePoints, before, after);

            if (after >= mainCodePoints.length) {
                if (subtitleCodePoints.length == 0) {
                    finishTyping(minecraft);
                } else if (notification.lineDelayTicks() > 0) {
                    phaseTicks = 0;
                    phase = Phase.LINE_DELAY;
                } else {
                    phaseTicks = 0;
                    phase = Phase.TYPE_SUBTITLE;
                }
            }
        }

        private void tickSubtitleText(Minecraft minecraft) {
            if (CinematicSubtitlesConfig.CLIENT.instantText.get()) {
                subtitleProgress = subtitleCodePoints.length;
                finishTyping(minecraft);
                return;
            }

            int before = revealedSubtitle();
            subtitleProgress = Math.min(subtitleCodePoints.length, subtitleProgress + charactersPerTick());
            int after = revealedSubtitle();
            playTypingSoundIfNeeded(minecraft, subtitleCodePoints, before, after);
            if (after >= subtitleCodePoints.length) {
                finishTyping(minecraft);
            }
        }

        /**
         * A non-positive ticks-per-character reveals everything in one tick, because the huge step
         * is clamped by Math.min. Otherwise, a multiplier of 1 and 2 ticks per character give 0.5.
         */
        private double charactersPerTick() {
            if (notification.typingTicksPerCharacter() <= 0) {
                return Double.MAX_VALUE;
            }
            return CinematicSubtitlesConfig.CLIENT.typingSpeedMultiplier.get()
                    / notification.typingTicksPerCharacter();
        }

        /**
         * At most one click per tick, and only when the newly revealed span holds a non-whitespace
         * code point.
         */
        private void playTypingSoundIfNeeded(Minecraft minecraft, int[] codePoints, int before, int after) {
            if (!CinematicSubtitlesConfig.CLIENT.typingSounds.get()
                    || notification.typingSound() == null
                    || after <= before) {
                return;
            }

            int upperBound = Math.min(after, codePoints.length);
            for (int index = Math.max(0, before); index < upperBound; index++) {
                if (!Character.isWhitespace(codePoints[index])) {
                    // Pitch ranges from 0.92 to 1.04 depending on the revealed count. After 5
                    // characters, 155 % 7 = 1 gives 0.94.
                    float pitch = 0.92F + (after * 31 % 7) * 0.02F;
                    CinematicSubtitleQueue.playSound(minecraft, notification.typingSound(), 0.18F, pitch);
                    return;
                }
            }
        }

        /**
         * The single exit from typing. The flag keeps the completion sound to one play even if
         * this runs again.
         */
        private void finishTyping(Minecraft minecraft) {
            mainProgress = mainCodePoints.length;
            subtitleProgress = subtitleCodePoints.length;
            if (!completionSoundPlayed
                    && CinematicSubtitlesConfig.CLIENT.achievementSound.get()
                    && notification.completionSound() != null) {
                completionSoundPlayed = true;
                CinematicSubtitleQueue.playSound(minecraft, notification.completionSound(), 0.7F, 1.0F);
            }
            phaseTicks = 0;
            phase = Phase.HOLD;
        }

        private int revealedMain() {
            return Math.min(mainCodePoints.length, (int) Math.floor(mainProgress));
        }

        private int revealedSubtitle() {
            return Math.min(subtitleCodePoints.length, (int) Math.floor(subtitleProgress));
        }

        private boolean shouldRender() {
            return phase != Phase.DELAY && phase != Phase.DONE;
        }

        /**
         * Fade-in rises linearly. With 10 ticks, 4 elapsed and partialTick 0.5, opacity is 0.45.
         * Fade-out mirrors this from 1 down to 0, and every other phase is fully opaque.
         */
        private float opacity(float partialTick) {
            if (phase == Phase.FADE_IN && fadeInDuration > 0) {
                return clamp01((phaseTicks + partialTick) / fadeInDuration);
            }
            if (phase == Phase.FADE_OUT && fadeOutDuration > 0) {
                return clamp01(1.0F - ((phaseTicks + partialTick) / fadeOutDuration));
            }
            return 1.0F;
        }

        private static float clamp01(float value) {
            return Math.max(0.0F, Math.min(1.0F, value));
        }
    }
}
