/*
 * Turns an entity's media type, card type and flags into the numeric codes carried by pv records.
 * The two media-type mappers share one table and differ only in how they read the entity: a
 * BaseEntity through fields, a BaseFeedsEntity through getters. Each sends media types 240 and 244
 * to its own topic helper, and getPvClassId and getTypeid send topics to getTopicType2. Every
 * method is static and keeps no state, so calls may come in any order.
 */
package com.calbedor.plugin.attention.pvpoint;

import android.text.TextUtils;

import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.BaseFeedsEntity;
import com.calbedor.plugin.attention.entity.TopicContentExt;

public class PvParmaCreateUtil {


    /**
     * Returns the mapped code as a string, or the media type itself when the table has no entry:
     * mediatype 7 gives "14", while the unmapped 204 gives "204".
     */
    public static String mediaType2PvType(BaseEntity entity) {
        // -1 marks "not mapped", and no case assigns it, so 230, which maps to 0, still returns
        // "0" rather than falling back to "230".
        int pvType = -1;

        switch (entity.mediatype) {
            case 1:
                pvType = 1;
                break;
            case 3:
                pvType = 2;
                break;
            case 5:
                pvType = 5;
                break;
            case 7:
                pvType = 14;
                break;
            case 10:
                pvType = 12;
                break;
            case 11:
                pvType = 7;
                break;
            case 12:
                pvType = 8;
                break;
            case 13:
                pvType = 9;
                break;
            case 14:
                pvType = 10;
                break;
            case 15:
                pvType = 11;
                break;
            case 20:
                pvType = 3;
                break;
            case 21:
                pvType = 13;
                break;
            case 25:
                pvType = 4;
                break;
            case 28:
                pvType = 18;
                break;
            case 36:
                pvType = 6;
                break;
            case 68:
                // Media type 68 splits on the live line value: 1 gives 21, and any other value
                // gives 16.
                if (entity.getLive_line() == 1) {
                    pvType = 21;
                } else {
                    pvType = 16;
                }
                break;
            case 230:
                pvType = 0;
                break;
            case 231:
                pvType = 1;
                break;
            case 232:
                pvType = 2;
                break;

            case 240:
            case 244:
                pvType = getTopicType1(entity);
                break;
            case 270:
                pvType = 28;
                break;
            case 271:
                pvType = 29;
                break;
            case 999:
                pvType = 15;
                break;
            default:
                break;
        }

        return pvType == -1 ? entity.mediatype + "" : pvType + "";
    }

    /**
     * Uses the same table as mediaType2PvType, read through getMediatype and getLive_line, with
     * topic entries resolved by getWaterTopicType1; a change to one table must be repeated in the
     * other for both feeds to report alike.
     */
    public static String mediaType2WaterPvType(BaseFeedsEntity entity) {
        int pvType = -1;

        switch (entity.getMediatype()) {
            case 1:
                pvType = 1;
                break;
            case 3:
                pvType = 2;
                break;
            case 5:
                pvType = 5;
                break;
            case 7:
                pvType = 14;
                break;
            case 10:
                pvType = 12;
                break;
            case 11:
                pvType = 7;
                break;
            case 12:
                pvType = 8;
                break;
            case 13:
                pvType = 9;
                break;
            case 14:
                pvType = 10;
                break;
            case 15:
                pvType = 11;
                break;
            case 20:
                pvType = 3;
                break;
            case 21:
                pvType = 13;
                break;
            case 25:
                pvType = 4;
                break;
            case 28:
                pvType = 18;
                break;
            case 36:
                pvType = 6;
                break;
            case 68:
                if (entity.getLive_line() == 1) {
                    pvType = 21;
                } else {
                    pvType = 16;
                }
                break;
            case 230:
                pvType = 0;
                break;
            case 231:
                pvType = 1;
                break;
            case 232:
                pvType = 2;
                break;

            case 240:
            case 244:
                pvType = getWaterTopicType1(entity);
                break;
            case 270:
                pvType = 28;
                break;
            case 271:
                pvType = 29;
                break;
            case 999:
                pvType = 15;
                break;
            default:
                break;
        }

        return pvType == -1 ? entity.getMediatype() + "" : pvType + "";
    }

    /**
     * The checks run in a fixed priority: card type, then media type, then the two flag fields;
     * the first match wins, and 0 means nothing matched.
     */
    public static int getPvClassId(BaseEntity entity) {

        // Card type 20500 returns 14 before the media type is read, so such a card with mediatype
        // 230 still gives 14, not 6.
        if (entity.cardtype == 20500) {
            return 14;
        }

        switch (entity.mediatype) {
            case 204:
                return 3;
            case 230:
                return 6;
            case 231:
                return 5;
            case 232:
                return 7;
            case 240:
            case 244:
                return getTopicType2(entity);
            case 270:
                return 18;
            case 271:
                return 19;
        }

        // isDaKa is tested before isHorizontalDaKa, so an entity with both set never gets 17; with
        // car info it gets 4, and without car info it gets 1.
        if (entity.isDaKa) {
            if(entity.getCarinfo() !=null){
                if(entity.mediatype == 204){
                    return  3;
                }
                return 4;
            }else {
                return 1;
            }
        }
        if (entity.isHorizontalDaKa) {
            return 17;
        }
        return 0;
    }

    /**
     * For horizontal entries, returns the car series id when car info exists and the member id
     * otherwise; a null entity or any other entry gives 0.
     */
    public static int getAttentionPvObjectId(BaseEntity entity){
        if(entity !=null && entity.isHorizontalDaKa){
            if(entity.getCarinfo() !=null){
                return entity.getCarinfo().getSeriesid();
            }
            return entity.memberid;
        }

        return 0;
    }

    /**
     * Media types 201 to 204 and 230 to 232 have fixed ids, and topics go to getTopicType2. Every
     * other type, including 270 and 271, falls to the flags: isDaKa gives 2, isHorizontalDaKa
     * gives 20, and neither gives 1.
     */
    public static int getTypeid(BaseEntity entity) {
        int typeId;
        switch (entity.mediatype) {
            case 201:
            case 202:
            case 203:
                typeId = 4;
                break;
            case 204:
                typeId = 5;
                break;
            case 230:
                typeId = 7;
                break;
            case 231:
                typeId = 6;
                break;
            case 232:
                typeId = 8;
                break;
            case 240:
                typeId = getTopicType2(entity);
                break;
            case 244:
                typeId = getTopicType2(entity);
                break;

            default:
                if (entity.isDaKa) {
                    typeId = 2;
                } else if (entity.isHorizontalDaKa) {
                    typeId = 20;
                } else {
                    typeId = 1;
                }
        }

        return typeId;
    }

    /**
     * Returns 22 only when contentext is a TopicContentExt with a non-empty tname; no extension,
     * another extension type, or an empty tname gives 23.
     */
    public static int getWaterTopicType1(BaseFeedsEntity entity){
        int result = 23;
        if (entity.getContentext() != null
                && entity.getContentext() instanceof TopicContentExt) {
            if(TextUtils.isEmpty(((TopicContentExt) entity.getContentext()).getTname())){
                result = 23;
            }else{
                result = 22;
            }
        }
        return result;
    }

    public static int getTopicType1(BaseEntity entity) {//PvMediaType
        int result = 23;
        if (entity.getContentExt() != null
                && entity.getContentExt() instanceof TopicContentExt) {
            if(TextUtils.isEmpty(((TopicContentExt) entity.getContentExt()).getTname())){
                result = 23;
            }else{
                result = 22;
            }
        }
        return result;
    }

    /**
     * A non-empty top title returns 13 even when a topic extension exists; otherwise a
     * TopicContentExt with a non-empty tname gives 10, and every other case gives 11.
     */
    public static int getTopicType2(BaseEntity entity){
        int result;
        if(!TextUtils.isEmpty(entity.getToptitle())){
            result = 13;
        }else{

            if (entity.getContentExt() != null
                    && entity.getContentExt() instanceof TopicContentExt) {
                if(TextUtils.isEmpty(((TopicContentExt) entity.getContentExt()).getTname())){
                    result = 11;
                }else{
                    result = 10;
                }
            }else{
                result = 11;
            }
        }
        return result;

    }


}
