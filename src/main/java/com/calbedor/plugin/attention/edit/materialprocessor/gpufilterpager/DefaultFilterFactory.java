/*
 * Abstracts how a Filter is produced; callers obtain one through create.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.gpufilterpager;

public interface DefaultFilterFactory {
    Filter create();
}
