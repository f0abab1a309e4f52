/*
 * Stand-in for TakePhoto's CropOptions (com.jph.takephoto, not served here): how a picked image is
 * cropped. The callers ask for the system's crop screen (withOwnCrop false), the only one the
 * stand-in has.
 */
package com.jph.takephoto.model;

public class CropOptions {

    private CropOptions() {
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        /**
         * The flag is dropped here; TakePhoto's builder stores it in the options.
         */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
