/*
 * Lets an entity fill its own fields from a JSONObject; parsing may throw any Exception.
 */
package com.calbedor.plugin.attention.entity.interfaces;

import org.json.JSONObject;

public interface IEntity {
    void parseJSON(JSONObject data)  throws Exception ;
}
