// Stand-in for the maker's UI analysis aspect (analytics is not rebuilt): its around advice on fragment view creation only proceeds.
package com.calbedor.uianalysis;

import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;

public class AHUIInjector {
    private static final AHUIInjector INSTANCE = new AHUIInjector();

    public static AHUIInjector aspectOf() {
        return INSTANCE;
    }

    /** Runs the join point (the fragment's own onCreateView body) and returns its view. */
    public View aroundAllFragmentCreateView(ProceedingJoinPoint joinPoint) {
        try {
            return (View) joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
