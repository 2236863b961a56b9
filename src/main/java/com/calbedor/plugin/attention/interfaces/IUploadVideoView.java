/*
 * Supplies two String paths, one for a video and one for an image.
 */
package com.calbedor.plugin.attention.interfaces;

public interface IUploadVideoView {

    String getVideoPath();

    String getImagePath();

}
