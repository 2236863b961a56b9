/*
 * Around-closure for AbstractAttentionFeedFragment view creation. The five values are captured at
 * construction as fragment, inflater, container, saved state and join point. When the closure
 * runs, it casts them back in that order and calls onCreateViewAround. The args passed to run are
 * ignored.
 */
package com.calbedor.plugin.attention.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbstractAttentionFeedFragmentOnCreateViewClosure extends AroundClosure { 
  public AbstractAttentionFeedFragmentOnCreateViewClosure ( Object[] args ) { 
    super ( args ); 
  } 
  /**
   * If the state order differs from the packing side, these casts throw ClassCastException.
   */
  public Object run ( Object[] args ) { 
    Object[] state = this . state ; 
    AbstractAttentionFeedFragment fragment = ( AbstractAttentionFeedFragment ) state [ 0 ]; 
    LayoutInflater inflater = ( LayoutInflater ) state [ 1 ]; 
    ViewGroup container = ( ViewGroup ) state [ 2 ]; 
    Bundle savedInstanceState = ( Bundle ) state [ 3 ]; 
    JoinPoint point = ( JoinPoint ) state [ 4 ]; 
     return AbstractAttentionFeedFragment . onCreateViewAround ( fragment , inflater , container , savedInstanceState, point ); 
  } 
}
