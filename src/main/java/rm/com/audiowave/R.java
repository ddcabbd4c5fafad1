package rm.com.audiowave;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int animateExpansion = 0x7f03002d;
        public static final int chunkHeight = 0x7f0300a6;
        public static final int chunkRadius = 0x7f0300a7;
        public static final int chunkSpacing = 0x7f0300a8;
        public static final int chunkWidth = 0x7f0300a9;
        public static final int minChunkHeight = 0x7f0301f3;
        public static final int progress = 0x7f030213;
        public static final int touchable = 0x7f0302c2;
        public static final int waveColor = 0x7f0302cb;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] AudioWaveView = {
            0x7f03002d, 0x7f0300a6, 0x7f0300a7, 0x7f0300a8,
            0x7f0300a9, 0x7f0301f3, 0x7f030213, 0x7f0302c2,
            0x7f0302cb
        };
        public static final int AudioWaveView_animateExpansion = 0;
        public static final int AudioWaveView_chunkHeight = 1;
        public static final int AudioWaveView_chunkRadius = 2;
        public static final int AudioWaveView_chunkSpacing = 3;
        public static final int AudioWaveView_chunkWidth = 4;
        public static final int AudioWaveView_minChunkHeight = 5;
        public static final int AudioWaveView_progress = 6;
        public static final int AudioWaveView_touchable = 7;
        public static final int AudioWaveView_waveColor = 8;
    }
}
