/*
 * Holds the list of accounts and the "more" title and scheme for a recommendation card, set by
 * parsers through its setters.
 */
package com.calbedor.plugin.attention.entity;

import java.util.List;

/**
 * contentext of the recommended-account cards (card types 40200 and 40300).
 */
public class RecommendAccountContentExt extends BaseContentExt {
    private String morescheme;
    private String moretitle;
    /**
     * Has no getter and no default here, so it stays null until setList is called.
     */
    private List<AccountEntity> list;

    public void setMorescheme(String morescheme) {
        this.morescheme = morescheme;
    }

    public void setMoretitle(String moretitle) {
        this.moretitle = moretitle;
    }

    public void setList(List<AccountEntity> list) {
        this.list = list;
    }
}
