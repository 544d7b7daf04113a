package com.yuyh.library.imgsel;

/**
 * Stand-in for the image picker library's ImgSelConfig (com.yuyh.library.imgsel), which no
 * registry serves: what ImgSelActivity shows and how many pictures it lets the user choose.
 * needCrop and needCamera are kept but not acted on (no camera or cropping is rebuilt).
 */
public class ImgSelConfig {
    public String filePath;
    ImageLoader loader;
    boolean multiSelect;
    int btnBgColor;
    int btnTextColor;
    int statusBarColor;
    int backResId;
    String title;
    int titleColor;
    int titleBgColor;
    boolean needCrop;
    boolean needCamera;
    int maxNum;

    public static class Builder {
        /**
         * Options never set keep Java's defaults here (maxNum 0, multiSelect false, title null),
         * whereas the library's Builder starts from its own defaults, such as a maxNum of nine.
         */
        private ImgSelConfig config = new ImgSelConfig();

        public Builder(ImageLoader loader) {
            config.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            config.btnBgColor = btnBgColor;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            config.btnTextColor = btnTextColor;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            config.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            config.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            config.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            config.titleBgColor = titleBgColor;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public ImgSelConfig build() {
            return config;
        }
    }
}
