/*
 * Pairs a feed entity with an ADD or REMOVE action for horizontal-list show events. Two instances
 * are equal when both the action and the entity are equal, so hashed collections treat a repeated
 * identical event as one entry.
 */
package com.calbedor.plugin.attention.eventbus;

import com.calbedor.plugin.attention.entity.BaseEntity;

public class PvHorizontalShowEntity {

    public static final int ADD = 1;

    public static final int REMOVE = 2;

    private int type;

    private BaseEntity entity;

    public PvHorizontalShowEntity(int type, BaseEntity entity) {
        this.type = type;
        this.entity = entity;
    }

    public int getType() {
        return type;
    }

    public BaseEntity getEntity() {
        return entity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PvHorizontalShowEntity that = (PvHorizontalShowEntity) o;

        if (type != that.type) return false;
        return entity != null ? entity.equals(that.entity) : that.entity == null;

    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (entity != null ? entity.hashCode() : 0);
        return result;
    }
}
