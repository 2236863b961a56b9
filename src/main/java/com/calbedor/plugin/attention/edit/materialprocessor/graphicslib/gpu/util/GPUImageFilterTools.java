/*
 * Maps filter names to display labels, to FilterType values and to filter instances. A name string
 * passes through filterType to become an enum value, which createFilterForType turns into a
 * GPUImageFilter. getDisPlayName separately looks up a label keyed by the exact name. Many enum
 * values have no dedicated case in either method, so they fall back to NONE or to a base
 * GPUImageFilter.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.util;

import android.content.Context;

import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageFilter;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter.GPUImageToneCurveFilter22;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter.MagicAntiqueFilter;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter.MagicBlackCatFilter;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter.MagicEmeraldFilter;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter.MagicEvergreenFilter;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter.MagicLatteFilter;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter.MagicRomanceFilter;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter.MagicSkinWhitenFilter;

import java.util.HashMap;

public class GPUImageFilterTools {

    /**
     * Static and mutable, and shared by all callers. Its keys are case-sensitive, unlike the
     * matching in filterType, so "Antique" finds a label while "antique" does not.
     */
    static HashMap<String,String> FILTER_NAMES=new HashMap<>();
    static{
        FILTER_NAMES.put("Normal","正常");
        FILTER_NAMES.put("Antique","复古");
        FILTER_NAMES.put("BlackCat","暗黑");
        FILTER_NAMES.put("Evergreen","泛黄");
        FILTER_NAMES.put("Emerald","鲜明");
        FILTER_NAMES.put("Latte","唯美");
        FILTER_NAMES.put("Romance","紫调");
        FILTER_NAMES.put("SkinWhiten","质感");
        FILTER_NAMES.put("ToneCurve","胶片");
    }

    /**
     * Returns null for any name that was never put into FILTER_NAMES, including null.
     */
    public static String getDisPlayName(String filterName){
        return FILTER_NAMES.get(filterName);
    }

    /**
     * filterType never yields NORMAL, the adjustment constants from CONTRAST to IMAGE_ADJUST, or
     * several others such as FAIRYTALE and WALDEN; these are reachable only by using the enum
     * directly.
     */
    public enum FilterType {
        NONE, FAIRYTALE, SUNRISE, SUNSET, WHITECAT, BLACKCAT, SKINWHITEN, HEALTHY, SWEETS, ROMANCE,
        SAKURA, WARM, ANTIQUE, NOSTALGIA, CALM, LATTE, TENDER, COOL, EMERALD, EVERGREEN, CRAYON,
        SKETCH, AMARO, BRANNAN, BROOKLYN, EARLYBIRD, FREUD, HEFE, HUDSON, INKWELL, KEVIN, LOMO,
        N1977, NASHVILLE, PIXAR, RISE, SIERRA, SUTRO, TOASTER, VALENCIA, WALDEN, XPROII, CONTRAST,
        BRIGHTNESS, EXPOSURE, HUE, SATURATION, SHARPEN, IMAGE_ADJUST, TONECURVE, NORMAL,BEAUTY
    }

    /**
     * Eight types get a dedicated filter; every other value, including NONE, NORMAL and BEAUTY,
     * yields a base GPUImageFilter. Only the Magic filters receive the context. A null type makes
     * the enum switch throw NullPointerException.
     */
    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        GPUImageFilter filter;
        switch (type) {
            case ANTIQUE:
                filter = new MagicAntiqueFilter(context);
                break;
            case ROMANCE:
                filter = new MagicRomanceFilter(context);
                break;
            case TONECURVE:
                // Unlike the other dedicated cases, this one is built without the context.
                filter = new GPUImageToneCurveFilter22();
                break;
            case BLACKCAT:
                filter = new MagicBlackCatFilter(context);
                break;
            case EMERALD:
                filter = new MagicEmeraldFilter(context);
                break;
            case EVERGREEN:
                filter = new MagicEvergreenFilter(context);
                break;
            case LATTE:
                filter = new MagicLatteFilter(context);
                break;
            case SKINWHITEN:
                filter = new MagicSkinWhitenFilter(context);
                break;
            default:
                // Each branch creates a new object, so the method never returns null.
                filter = new GPUImageFilter();
                break;
        }
        return filter;
    }

    /**
     * Compares case-insensitively in a fixed order and returns NONE for anything unmatched,
     * including null, because equalsIgnoreCase(null) is false. For example, "SKINWHITEN" gives
     * SKINWHITEN and "Normal" gives NONE. "Sunrise" gives SUNRISE, which createFilterForType then
     * turns into a base GPUImageFilter.
     */
    public static FilterType filterType(String filterType) {
        if ("sunrise".equalsIgnoreCase(filterType)) {
            return FilterType.SUNRISE;
        } else if ("sunset".equalsIgnoreCase(filterType)) {
            return FilterType.SUNSET;
        } else if ("amaro".equalsIgnoreCase(filterType)) {
            return FilterType.AMARO;
        } else if ("antique".equalsIgnoreCase(filterType)) {
            return FilterType.ANTIQUE;
        } else if ("brannan".equalsIgnoreCase(filterType)) {
            return FilterType.BRANNAN;
        } else if ("brooklyn".equalsIgnoreCase(filterType)) {
            return FilterType.BROOKLYN;
        } else if ("crayon".equalsIgnoreCase(filterType)) {
            return FilterType.CRAYON;
        } else if ("hefe".equalsIgnoreCase(filterType)) {
            return FilterType.HEFE;
        } else if ("hudson".equalsIgnoreCase(filterType)) {
            return FilterType.HUDSON;
        } else if ("inkwell".equalsIgnoreCase(filterType)) {
            return FilterType.INKWELL;
        } else if ("kevin".equalsIgnoreCase(filterType)) {
            return FilterType.KEVIN;
        } else if ("lomo".equalsIgnoreCase(filterType)) {
            return FilterType.LOMO;
        } else if ("1977".equalsIgnoreCase(filterType)) {
            return FilterType.N1977;
        } else if ("nashville".equalsIgnoreCase(filterType)) {
            return FilterType.NASHVILLE;
        } else if ("romance".equalsIgnoreCase(filterType)) {
            return FilterType.ROMANCE;
        } else if ("sierra".equalsIgnoreCase(filterType)) {
            return FilterType.SIERRA;
        } else if ("toaster".equalsIgnoreCase(filterType)) {
            return FilterType.TOASTER;
        } else if ("valencia".equalsIgnoreCase(filterType)) {
            return FilterType.VALENCIA;
        } else if ("X-Pro II".equalsIgnoreCase(filterType)) {
            return FilterType.XPROII;
        } else if ("ToneCurve".equalsIgnoreCase(filterType)) {
            return FilterType.TONECURVE;
        } else if ("Beauty".equalsIgnoreCase(filterType)) {
            return FilterType.BEAUTY;
        } else if ("BlackCat".equalsIgnoreCase(filterType)) {
            return FilterType.BLACKCAT;
        } else if ("Cool".equalsIgnoreCase(filterType)) {
            return FilterType.COOL;
        } else if ("Emerald".equalsIgnoreCase(filterType)) {
            return FilterType.EMERALD;
        } else if ("Latte".equalsIgnoreCase(filterType)) {
            return FilterType.LATTE;
        } else if ("Nostalgia".equalsIgnoreCase(filterType)) {
            return FilterType.NOSTALGIA;
        } else if ("Sakura".equalsIgnoreCase(filterType)) {
            return FilterType.SAKURA;
        } else if ("Sketch".equalsIgnoreCase(filterType)) {
            return FilterType.SKETCH;
        } else if ("SkinWhiten".equalsIgnoreCase(filterType)) {
            return FilterType.SKINWHITEN;
        } else if ("WhiteCat".equalsIgnoreCase(filterType)) {
            return FilterType.WHITECAT;
        } else if ("Evergreen".equalsIgnoreCase(filterType)) {
            return FilterType.EVERGREEN;
        } else {
            return FilterType.NONE;
        }
    }
}
