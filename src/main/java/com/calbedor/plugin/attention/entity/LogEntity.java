/*
 * Plain record holding an id, a time text, JSON content, and an operation's data and type.
 */
package com.calbedor.plugin.attention.entity;

public class LogEntity {
    public int id;
    public static final int REQUEST_FEEDS = 1;
    public String time;
    public String jsonContent;
    public String optData;
    public int optType;
}
