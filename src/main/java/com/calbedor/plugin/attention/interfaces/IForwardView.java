/*
 * Read-only contract supplying six int parameters and one boolean share flag to its caller.
 */
package com.calbedor.plugin.attention.interfaces;

public interface IForwardView {

    int getSendAPIType();

    int getTargetreplyid();

    int getOriginPostId();

    int getIdentitytype();

    int getMediaType();

    boolean isShare();

    int getBbsId();
}
