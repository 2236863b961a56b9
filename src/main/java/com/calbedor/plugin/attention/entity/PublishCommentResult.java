/*
 * Empty class with no fields or methods; only its type is available.
 */
package com.calbedor.plugin.attention.entity;

public class PublishCommentResult {
}
