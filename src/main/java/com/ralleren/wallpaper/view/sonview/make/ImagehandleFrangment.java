/*
 * Reuses the picture-to-picture flow and changes only the apiType sent and the title handed to the
 * result screen.
 */
package com.ralleren.wallpaper.view.sonview.make;

/**
 * Picture refinement (图片精修 / 图像处理): ImgetoimageFrangment with apiType "imgmax".
 */
public class ImagehandleFrangment extends ImgetoimageFrangment {
    public ImagehandleFrangment() {
        apiType = "imgmax";
        title = "图片精修";
    }

    public static ImagehandleFrangment getInstance(String maketype, boolean free) {
        // Uses the shared withArgs, so both screens read the same str and free arguments.
        return withArgs(new ImagehandleFrangment(), maketype, free);
    }
}
