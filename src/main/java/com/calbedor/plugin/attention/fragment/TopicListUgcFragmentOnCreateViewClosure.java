/*
 * Around-closure for TopicListUgcFragment. It stores the fragment, inflater, container, saved
 * state and join point, and when run, casts each slot back by position and calls
 * onCreateViewAround.
 */
package com.calbedor.plugin.attention.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopicListUgcFragmentOnCreateViewClosure extends AroundClosure { 
  public TopicListUgcFragmentOnCreateViewClosure ( Object[] args ) { 
    super ( args ); 
  } 
  /**
   * Ignores args. It reads the state array captured at construction, whose order onCreateView
   * fixes.
   */
  public Object run ( Object[] args ) { 
    Object[] state = this . state ; 
    TopicListUgcFragment fragment = ( TopicListUgcFragment ) state [ 0 ]; 
    LayoutInflater inflater = ( LayoutInflater ) state [ 1 ]; 
    ViewGroup container = ( ViewGroup ) state [ 2 ]; 
    Bundle savedInstanceState = ( Bundle ) state [ 3 ]; 
    JoinPoint point = ( JoinPoint ) state [ 4 ]; 
     return TopicListUgcFragment . onCreateViewAround ( fragment , inflater , container , savedInstanceState, point ); 
  } 
}
