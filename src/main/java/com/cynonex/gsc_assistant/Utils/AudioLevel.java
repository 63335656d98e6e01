package com.cynonex.gsc_assistant.Utils;

/**
 * Speech level for the speak dialog's wave view: the loudest sample of the last ten blocks
 * (100 ms at 10 ms blocks) mapped to a level from 0 (silence) to 9 (full scale).
 */
public class AudioLevel {
    // Index is the peak divided by 1000 (0..32); roughly logarithmic, so speech moves the bars.
    private static final int[] LEVELS = {
            0, 1, 2, 3, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6, 6, 7, 7, 7, 7, 8, 8, 8, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9
    };
    private static final int BLOCKS_PER_UPDATE = 10;

    private static int absMax = 0;
    private static int blockCount = 0;
    private static int level = 0;

    /**
     * Takes the first count samples of one recorded block.
     */
    public static synchronized void ComputeLevel(short[] samples, int count) {
        int n = Math.min(count, samples.length);
        for (int i = 0; i < n; i++) {
            // The sample is widened to int first, so -32768 becomes 32768 instead of overflowing
            // back to a negative short.
            int abs = Math.abs((int) samples[i]);
            if (abs > absMax) {
                absMax = abs;
            }
        }
        if (++blockCount >= BLOCKS_PER_UPDATE) {
            // absMax is at most 32768, so the index is at most 32, the table's last entry. For
            // example, a peak of 20000 gives index 20 and level 8, and the peak then decays to
            // 5000.
            level = LEVELS[absMax / 1000];
            blockCount = 0;
            // Decay the peak so the level falls again after a loud sound.
            absMax >>= 2;
        }
    }

    public static synchronized int audioLevel() {
        return level;
    }
}
