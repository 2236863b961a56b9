/*
 * Carries the five values captured in CropFragment.onCreateView. When the aspect proceeds, it
 * unpacks them by index and calls CropFragment.onCreateViewAround.
 */
package com.calbedor.plugin.attention.imageeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CropFragmentOnCreateViewClosure extends AroundClosure {
    public CropFragmentOnCreateViewClosure(Object[] state) {
        super(state);
    }

    /**
     * The args parameter is ignored; everything comes from the captured state array, whose order
     * is fixed by onCreateView.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        CropFragment fragment = (CropFragment)state[0];
        LayoutInflater inflater = (LayoutInflater)state[1];
        ViewGroup container = (ViewGroup)state[2];
        Bundle savedInstanceState = (Bundle)state[3];
        JoinPoint joinPoint = (JoinPoint)state[4];
        return CropFragment.onCreateViewAround(fragment, inflater, container, savedInstanceState, joinPoint);
    }
}
