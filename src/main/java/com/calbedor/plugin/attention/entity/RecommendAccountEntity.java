package com.calbedor.plugin.attention.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A card of recommended accounts (accountrecommend, secondAccount, thirdAccount, guidefollow).
 */
public class RecommendAccountEntity extends BaseEntity {
    /** True once "follow all" has followed the whole card. */
    public boolean isFollow = false;
    private List<AccountEntity> list;

    /**
     * Never null: a card parsed without a "list" gives an empty list, which is stored.
     */
    public List<AccountEntity> getList() {
        if (list == null) {
            list = new ArrayList<>(0);
        }
        return list;
    }

    public void setList(List<AccountEntity> list) {
        this.list = list;
    }
}
