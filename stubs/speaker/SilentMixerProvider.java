/*
 * Stand-in for the phone's speaker, for machines without a sound device: a Java Sound mixer whose
 * one output line takes the samples at the pace they would play and discards them. Java Sound's
 * synthesizer, which MicroEmulator's MIDI player opens, then finds a line to play into. It is on
 * the class path of the tests and the start command only, not in the game's classes.
 */
package speaker;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {
    static final Mixer.Info MIXER_INFO = new Mixer.Info("Silent speaker", "stubs",
            "Plays nothing, at the pace of the samples", "1.0") {
    };

    /**
     * Signed PCM of any rate, size and channel count, either byte order.
     */
    static final DataLine.Info LINE_INFO = new DataLine.Info(SourceDataLine.class, new AudioFormat[] {
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED,
                AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false),
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED,
                AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, true)
    }, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { MIXER_INFO };
    }

    public Mixer getMixer(Mixer.Info info) {
        if (!MIXER_INFO.equals(info)) {
            throw new IllegalArgumentException("Not this provider's mixer: " + info);
        }
        return new SilentMixer();
    }

    /**
     * What the mixer and its line have alike: an open flag, and no controls or listeners.
     */
    abstract static class SilentPart implements Line {
        boolean open;

        public void close() {
            open = false;
        }

        public boolean isOpen() {
            return open;
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("No controls");
        }

        /**
         * Listeners are dropped and never told anything, whereas a Java Sound line sends its
         * listeners OPEN, CLOSE, START and STOP events.
         */
        public void addLineListener(LineListener listener) {
        }

        public void removeLineListener(LineListener listener) {
        }
    }

    /**
     * The lines a real mixer would feed to a device; here only source data lines.
     */
    static class SilentMixer extends SilentPart implements Mixer {

        public Mixer.Info getMixerInfo() {
            return MIXER_INFO;
        }

        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[] { LINE_INFO };
        }

        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[0];
        }

        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
        }

        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return new Line.Info[0];
        }

        public boolean isLineSupported(Line.Info info) {
            return info.matches(LINE_INFO);
        }

        public Line getLine(Line.Info info) {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("Not supported: " + info);
            }
            return new SilentLine();
        }

        public int getMaxLines(Line.Info info) {
            return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
        }

        /**
         * No open lines are ever listed here, whereas a Java Sound mixer returns the source lines
         * currently open on it.
         */
        public Line[] getSourceLines() {
            return new Line[0];
        }

        public Line[] getTargetLines() {
            return new Line[0];
        }

        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("Lines cannot be synchronized");
        }

        public void unsynchronize(Line[] lines) {
            throw new IllegalArgumentException("Lines cannot be synchronized");
        }

        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }

        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        public void open() {
            open = true;
        }

    }

    /**
     * Plays its buffer out at the format's frame rate: write blocks while the frames written run
     * more than a buffer ahead of the clock, as a device's line does while its buffer is full.
     */
    static class SilentLine extends SilentPart implements SourceDataLine {
        AudioFormat format;
        int bufferSize;
        boolean running;
        long startMillis;
        long framesWritten;

        public void open(AudioFormat format, int bufferSize) {
            this.format = format;
            this.bufferSize = bufferSize > 0 ? bufferSize : (int) format.getFrameRate() * format.getFrameSize() / 2;
            open = true;
            flush();
        }

        public void open(AudioFormat format) {
            open(format, AudioSystem.NOT_SPECIFIED);
        }

        public void open() {
            open(new AudioFormat(44100, 16, 2, true, false));
        }

        /**
         * A Java Sound line rejects a length that is not whole frames and holds data back while
         * stopped. Here write drops the remainder and plays on the clock flush set, whether or not
         * start was called.
         */
        public int write(byte[] b, int off, int len) {
            framesWritten += len / format.getFrameSize();
            long ahead = millisOf(framesWritten) - millisOf(bufferSize / format.getFrameSize())
                    - (System.currentTimeMillis() - startMillis);
            if (ahead > 0) {
                sleep(ahead);
            }
            return len;
        }

        long millisOf(long frames) {
            return (long) (frames * 1000 / format.getFrameRate());
        }

        void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        public void drain() {
            long left = millisOf(framesWritten) - (System.currentTimeMillis() - startMillis);
            if (left > 0) {
                sleep(left);
            }
        }

        public void flush() {
            startMillis = System.currentTimeMillis();
            framesWritten = 0;
        }

        public void start() {
            running = true;
        }

        public void stop() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }

        public boolean isActive() {
            return running;
        }

        public AudioFormat getFormat() {
            return format;
        }

        public int getBufferSize() {
            return bufferSize;
        }

        /**
         * Always the whole buffer here, whereas a Java Sound line reports the space still free in
         * its buffer.
         */
        public int available() {
            return bufferSize;
        }

        public int getFramePosition() {
            return (int) getLongFramePosition();
        }

        public long getLongFramePosition() {
            long played = (long) ((System.currentTimeMillis() - startMillis) * format.getFrameRate() / 1000);
            return Math.min(played, framesWritten);
        }

        public long getMicrosecondPosition() {
            return millisOf(getLongFramePosition()) * 1000;
        }

        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        public Line.Info getLineInfo() {
            return LINE_INFO;
        }

        public void close() {
            super.close();
            running = false;
        }

    }
}
