/*
 * Pairs a boolean query on an IPraiseEntity with a follow action that takes a boolean flag and a
 * BaseEntity.
 */
package com.calbedor.plugin.attention.interfaces;

import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.IPraiseEntity;

public interface ActionListener {
    boolean isCanPraise(IPraiseEntity entity);
    void follow(boolean follow, BaseEntity entity);
}
