/*
 * Stand-in for TakePhoto's CropOptions (com.jph.takephoto, not served here): how a picked image is
 * cropped. withOwnCrop false hands the image to the system's crop screen.
 */
package com.jph.takephoto.model;

public class CropOptions {

    private CropOptions() {
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
