/*
 * Inherits everything from BaseEntity and adds no members.
 */
package com.calbedor.plugin.attention.entity;

public class HorizontalDakaEntity extends BaseEntity {
}
