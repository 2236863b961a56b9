// Stand-in for the host's small-video upload store (not rebuilt): only the content entity is used.
package com.calbedor.mainlib.littleVideo.utils.upload;

public class ContentDB {

    /** One small video to publish. */
    public static class CEntity {
        public String title;
        public String filepath;
        public String imgfilepath;
    }
}
