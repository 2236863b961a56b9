/*
 * Groups the feed's two entrances: a Mission and an Activity. Activity extends Mission, so it
 * inherits state, type, name, imgUrl and scheme and adds an optional Dialog. Both entrance fields
 * stay null until set, so a caller must check each one before reading it. Unlike AccountEntity,
 * none of these classes is Serializable.
 */
package com.calbedor.plugin.attention.entity;

/**
 * The feed's task and activity entrances (extend/getActivityEntranceInfoV2): a mission shown by
 * TaskFloatView and an activity badge that opens a scheme or a dialog.
 */
public class ActivityEntity {
    /**
     * Null when the response carried no mission, because nothing here gives it a default.
     */
    private Mission mission;
    private Activity activity;

    public Mission getMission() {
        return mission;
    }

    public void setMission(Mission mission) {
        this.mission = mission;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** An entrance; state 0 hides it. */
    public static class Mission {
        /**
         * Starts at 0 when the server omits it, so under the rule above a mission without a state
         * counts as hidden.
         */
        private int state;
        /**
         * Has a setter only, so the type can be stored but not read through this class.
         */
        private int type;
        private String name;
        private String imgUrl;
        private String scheme;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }
    }

    /** The same entrance fields plus the dialog shown when there is no scheme. */
    public static class Activity extends Mission {
        /**
         * Null when the activity has no dialog. A caller using the dialog as the fallback for a
         * missing scheme must check for null first.
         */
        private Dialog dialog;

        public Dialog getDialog() {
            return dialog;
        }

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Holds the dialog's text and buttons. agreeScheme goes with agreeButton, and the cancel label
     * has no scheme field, so the cancel button carries no target of its own.
     */
    public static class Dialog {
        private String title;
        private String content;
        private String agreeButton;
        private String agreeScheme;
        private String cancelButton;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAgreeButton() {
            return agreeButton;
        }

        public void setAgreeButton(String agreeButton) {
            this.agreeButton = agreeButton;
        }

        public String getAgreeScheme() {
            return agreeScheme;
        }

        public void setAgreeScheme(String agreeScheme) {
            this.agreeScheme = agreeScheme;
        }

        public void setCancelButton(String cancelButton) {
            this.cancelButton = cancelButton;
        }
    }
}
