/*
 * Records that a card was shown: an id, card type, type id and follow state, all set in the
 * constructor.
 */
package com.calbedor.plugin.attention.eventbus;

public class PvShowEntity {

    private int id;

    private int cardType;

    private String typeId;

    private boolean isFollow;

    public PvShowEntity(int id, int cardType, String typeId, boolean isFollow) {
        this.id = id;
        this.cardType = cardType;
        this.typeId = typeId;
        this.isFollow = isFollow;
    }

    public int getId() {
        return id;
    }

    public int getCardType() {
        return cardType;
    }

    public String getTypeId() {
        return typeId;
    }

    public boolean isFollow() {
        return isFollow;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PvShowEntity that = (PvShowEntity) o;

        if (id != that.id) return false;
        return typeId != null ? typeId.equals(that.typeId) : that.typeId == null;

    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (typeId != null ? typeId.hashCode() : 0);
        return result;
    }
}
