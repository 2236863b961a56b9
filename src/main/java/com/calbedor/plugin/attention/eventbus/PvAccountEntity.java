/*
 * Adds nothing to PvIdPTSBaseEntity; the constructor passes id, p, t and s to it unchanged.
 */
package com.calbedor.plugin.attention.eventbus;

public class PvAccountEntity extends PvIdPTSBaseEntity {

    public PvAccountEntity(int id, int p, int t, String s) {
        super(id, p, t, s);
    }
}
